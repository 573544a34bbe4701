/*
 * Gives coroutine context types concrete names a Java crash handler can implement. l_2 forwards
 * every CoroutineContext call to the wrapped context, and j_2's handleException wraps the context
 * and calls dispatchUncaught.
 */
package l3

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// The coroutine context types PreHandlerCrashHandler (app/crash, Java) names, as real classes Java can see.

/** AbstractCoroutineContextElement. */
abstract class a_2(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key)

/** CoroutineContext, as the handler is handed it. */
class l_2(context: CoroutineContext) : CoroutineContext by context

/** CoroutineExceptionHandler: dispatchUncaught = handleException. */
interface j_2 : CoroutineExceptionHandler {
    @Throws(Exception::class)
    fun dispatchUncaught(context: l_2, error: Throwable)

    override fun handleException(context: CoroutineContext, exception: Throwable) = dispatchUncaught(l_2(context), exception)
}
