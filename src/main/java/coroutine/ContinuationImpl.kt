/*
 * Continuation base that holds a coroutine context and caches the continuation produced by that
 * context's interceptor. intercepted() builds the cached value on first use; releaseIntercepted()
 * gives a wrapper back to the interceptor and then sets the cache to CompletedContinuation.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl : BaseContinuationImpl {
    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    private val _context: CoroutineContext?

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Throws when the context is null, as happens when the single-argument constructor gets a null
     * completion.
     */
    override val context: CoroutineContext
        get() = _context!!

    /**
     * Without an interceptor in the context this falls back to this; either way the result is
     * stored and reused.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
                ?: this)
                .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing goes back to the interceptor when no wrapper was made or it returned this
        // itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
