/*
 * Holds two context-fold lambdas chosen by a. Mode 0 adds an element to a CoroutineContext, and
 * mode 1 returns its Boolean accumulator unchanged, ignoring the element.
 */
package D3

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class z_2(arity: Int, @JvmField val a: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    companion object {
        @JvmField
        val b = z_2(2, 0)

        @JvmField
        val c = z_2(2, 1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any a other than 0 or 1 falls back to the same plus fold as mode 0.
        when (a) {
            0 -> {
                return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element); }
            1 -> {
                p2 as CoroutineContext.Element?
                return p1 as Boolean; }
            else -> { return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element); }
        }

    }
}
