/*
 * Wraps a flow so that each collect call gets its own fresh Ref, so consecutive repeats are
 * dropped per collector.
 */
package G3

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class f(
    val a: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val 몇 = Ref.ObjectRef<Any?>().apply { this.element = H3.r_2.a }

        a.collect(e(this, 몇, collector))
    }
}
