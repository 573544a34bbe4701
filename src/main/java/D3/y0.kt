/*
 * Declares abstract shapes for job internals that Java callers reach. y0 exposes a job's state,
 * its start step and its completion handlers, while h0, w_2 and k_2 mark job states and cancel
 * handlers. V_2 and s0_2 are completion callbacks, and the remaining declarations give library
 * types fixed names.
 */
package D3

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

// The kotlinx.coroutines types the D3 copies and app/crash name. Where the library keeps one internal it is mirrored here.

/** Mirrors JobSupport's members the select function references call: z = state, M = startInternal, invokeOnCompletion. */
abstract class y0 {
    abstract fun z(): Any?
    abstract fun M(state: Any?): Int
    abstract fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): DisposableHandle
}

/** Mirrors Incomplete: a job state that is not final yet. */
interface h0

/** Mirrors CompletedExceptionally: a = the cause. */
open class w_2(@JvmField val a: Throwable)

/** Mirrors CancelHandler. */
interface k_2

/** Mirror the select completion handlers of onAwait (V_2) and onJoin (s0_2); the select they resumed was shrunk away. */
class V_2(@JvmField val a: y0) : (Throwable?) -> Unit { override fun invoke(cause: Throwable?) {} }
/**
 * Both handlers ignore their cause, null or not, so invoking them changes nothing.
 */
class s0_2 : (Throwable?) -> Unit { override fun invoke(cause: Throwable?) {} }

typealias E_2 = CoroutineScope

/** CoroutineExceptionHandler's key (a), DisposableHandle (U_2) and Runnable (L0_2), as real types for the Java copies. */
object D_2 { @JvmField val a = CoroutineExceptionHandler.Key }
interface U_2 : DisposableHandle
/**
 * A fun interface, so a Kotlin lambda converts to L0_2 and can be passed wherever a Runnable is
 * expected.
 */
fun interface L0_2 : Runnable
