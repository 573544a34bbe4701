/*
 * Adapts coroutine calls to fixed entry points: H_2.w launches a block in a given scope, H_2.C
 * hands a state back unchanged, S_2 holds the Default and IO dispatchers, and m_2 names a
 * unit-valued cancellable continuation.
 */
package D3

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The coroutine builders under their shrunk names: w = launch (mask: which arguments are defaults). */
object H_2 {
    /**
     * A null context or start falls back to EmptyCoroutineContext and DEFAULT, which keeps the
     * scope's own context and schedules the block at once.
     */
    @JvmStatic
    fun w(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /** unboxState: no state is boxed in the copies, so it comes back as it is. */
    @JvmStatic
    fun C(state: Any?): Any? = state
}

/** The dispatchers: a = Default, b = IO. */
object S_2 {
    @JvmField val a = Dispatchers.Default
    @JvmField val b = Dispatchers.IO
}

typealias m_2 = CancellableContinuation<Unit>
