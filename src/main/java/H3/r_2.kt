/*
 * Supplies flow helpers: r_2.a is a sentinel object, r_2.b runs a block on a value inside another
 * context, q_2 discards whatever it collects, and y_2 forwards each value to a downstream
 * collector.
 */
package H3

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// kotlinx.coroutines.flow.internal members the G3 copies call; the library keeps them internal.

/** a = NULL (the "no value yet" symbol); b = withContextUndispatched, run on the public withContext. */
object r_2 {
    /**
     * A fresh Any() is equal only to itself, so it can never be confused with a real value, null
     * included.
     */
    @JvmField val a = Any()

    suspend fun b(context: CoroutineContext, value: Any?, countOrElement: Any?, block: suspend (Any?) -> Unit) = withContext(context) { block(value) }
}

/** NopCollector: a drops every value. */
object q_2 { @JvmField val a = FlowCollector<Any?> {} }

/** The emitRef lambda of UndispatchedContextCollector: emits each value downstream. */
class y_2(private val downstream: FlowCollector<Any?>, completion: Continuation<*>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = downstream.emit(value)
}
