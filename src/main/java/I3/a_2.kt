/*
 * Counts the ThreadContextElement entries of a coroutine context by folding from zero: a context
 * holding two such elements answers 2, boxed as Any.
 */
package I3

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** kotlinx.coroutines.internal members the G3 copies call: m = threadContextElements (how many the context holds). */
object a_2 {
    @JvmStatic
    fun m(context: CoroutineContext): Any = context.fold(0) { n, e -> if (e is ThreadContextElement<*>) n + 1 else n }
}
