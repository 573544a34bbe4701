/*
 * Provides continuation bases for suspend-function state machines. A subclass implements
 * invokeSuspend. resumeWith runs it and then either waits, when it returns COROUTINE_SUSPENDED, or
 * passes the value or thrown error on to completion. The restricted variant pins the context to
 * EmptyCoroutineContext, and CompletedContinuation fails on any use.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// The kotlin.coroutines.jvm.internal bases the copies extend; the stdlib keeps them internal.

/** Mirrors BaseContinuationImpl: a resume runs invokeSuspend and, unless it suspended, hands its outcome to completion. */
abstract class BaseContinuationImpl(val completion: Continuation<Any?>?) : Continuation<Any?>, java.io.Serializable {
    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {}

    override fun resumeWith(result: Result<Any?>) {
        // runCatching turns a throw from invokeSuspend into a failed Result, so completion sees
        // the exception instead of the caller of resumeWith.
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        releaseIntercepted()
        completion!!.resumeWith(outcome)
    }
}

/** Mirrors RestrictedContinuationImpl: no context of its own (restricted suspension). */
abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    /**
     * Refuses a completion that carries any context, since this continuation reports an empty one.
     */
    init { require(completion == null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" } }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}

typealias g = RestrictedContinuationImpl

/** Mirrors CompletedContinuation: what a released continuation points at. */
object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) = error("This continuation is already complete")
}
