/*
 * Drives two helpers around suspend blocks by hand. A block that really suspends in delay must
 * still deliver 42 to the outer continuation. A block that returns COROUTINE_SUSPENDED must leave
 * its completion untouched until the continuation it captured is resumed with a value.
 */
package m3

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.suspendCoroutine

class ContinuationCopiesTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun suspendLambdaBasesRunABlock() = runBlocking {
        // c_2 (on ContinuationImpl): runs a real suspend block in the caller's context, which suspends in delay.
        val block: suspend (Any?) -> Any? = { delay(10); 42 }
        // suspendCoroutine holds runBlocking until done is resumed. The cast passes the suspend
        // lambda as a plain function whose last argument is its continuation.
        val result = suspendCoroutine<Any?> { done -> c_2(done, done.context, block as (Any?, Any?) -> Any?, done).resumeWith(Result.success(Unit)) }
        assertEquals(42, result)

        // b_2 (restricted): the block suspends; resuming it with a value completes the coroutine with that value.
        var completed: Result<Any?>? = null
        var suspended: Continuation<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { completed = it }
        b_2(completion, completion) { _, cont -> suspended = cont as Continuation<Any?>; COROUTINE_SUSPENDED }.resumeWith(Result.success(Unit))
        assertEquals(null, completed)
        suspended!!.resumeWith(Result.success("done"))
        assertEquals(Result.success("done"), completed)
    }
}
