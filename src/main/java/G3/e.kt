/*
 * Collector behind two flow operators, chosen by constructor. Mode 0 forwards a value only when it
 * differs from the last forwarded one, kept in a shared Ref. Mode 1 hands each value to H3.r_2.b
 * with the stored context, a value derived from it and a wrapped downstream.
 */
package G3

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class e : FlowCollector<Any?> {

    // 0: passes on only values that differ from the previous one, 1: emits downstream within the given context
    val a: Int
    val b: Any
    val c: Any?
    val d_2: Any

    constructor(
        b: f,
        c: Ref.ObjectRef<Any?>,
        d_2: FlowCollector<Any?>
    ) {
        this.a = 0
        this.b = b
        this.c = c
        this.d_2 = d_2
    }

    constructor(
        downstream: FlowCollector<Any?>,
        b: CoroutineContext
    ) {
        this.a = 1
        this.b = b
        this.c = I3.a_2.m(b)
        this.d_2 = H3.y_2(downstream, null)
    }

    override suspend fun emit(value: Any?) {
        if (a == 0) {
            val state = c as Ref.ObjectRef<Any?>
            val previousValue = state.element
            // The first value always passes, since the Ref starts at the H3.r_2.a marker; after
            // that k_2.a decides, so 1, 1, 2 forwards 1 and 2.
            if (previousValue === H3.r_2.a || !k_2.a.invoke(previousValue, value)) {
                state.element = value
                (d_2 as FlowCollector<Any?>).emit(value)
            }
        } else {
            H3.r_2.b(b as CoroutineContext, value, c, d_2 as H3.y_2)
        }
    }
}
