/*
 * Creates MutableStateFlow holders of Any? values through z_2.a and exposes them read-only through
 * u_2, so observers cannot set values.
 */
package G3

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The state-flow builders under their shrunk names: z_2.a = MutableStateFlow, u_2 = asStateFlow. */
typealias y_2 = MutableStateFlow<Any?>

object z_2 {
    @JvmStatic
    fun a(value: Any?): y_2 = MutableStateFlow(value)
}

fun u_2(flow: y_2): StateFlow<Any?> = flow.asStateFlow()
