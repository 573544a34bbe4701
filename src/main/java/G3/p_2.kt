package G3

import kotlinx.coroutines.flow.Flow

/** Flow, as the launchIn lambda (j_2) names it. */
typealias p_2 = Flow<Any?>
