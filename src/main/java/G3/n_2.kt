/*
 * Collector wrapping downstream b in one of two modes chosen by constructor. Mode 0 forwards
 * values and, if downstream throws, stores the throwable in a shared Ref before rethrowing it.
 * Mode 1 runs a suspending action on each value before forwarding it.
 */
package G3

import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class n_2 : FlowCollector<Any?> {

    // 0: records an exception thrown downstream, 1: runs an action before emitting
    val a: Int
    val b: FlowCollector<Any?>
    val c: Serializable

    constructor(
        b: FlowCollector<Any?>,
        c: Ref.ObjectRef<Any?>
    ) {
        this.a = 0
        this.b = b
        this.c = c
    }

    constructor(
        b: FlowCollector<Any?>,
        action: suspend (Any?) -> Any?
    ) {
        this.a = 1
        this.b = b
        this.c = action as Serializable
    }

    override suspend fun emit(value: Any?) {
        if (a == 0) {
            try {
                b.emit(value)
            } catch (t: Throwable) {
                (c as Ref.ObjectRef<Any?>).element = t
                throw t
            }

        } else {
            val downstream = b
            (c as suspend (Any?) -> Any?).invoke(value)
            // Emits only after the action returns; if the action throws, this emit is skipped.
            downstream.emit(value)
        }
    }
}
