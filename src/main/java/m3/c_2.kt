/*
 * Same one-shot step as b_2, but completion and an explicit CoroutineContext go to the superclass;
 * the block receives c and this, so its suspension resumes here.
 */
package m3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class c_2(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val b: (Any?, Any?) -> Any?,
    val c: Continuation<Any?>
) : n3.c_2(completion, context) {
    var a = 0

    // Runs the block on the first resumption; the second one only passes the result on.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = a
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // Label 2 marks completion, so any later resumption reaches the throw above.
            a = 2
            return result.getOrThrow()
        }
        a = 1
        // A failure passed to the first resumption rethrows here, before the block is invoked.
        result.getOrThrow()
        return b.invoke(c, this)
    }
}
