/*
 * Adapts a Kotlin function to a Task success listener; the function is cast at call time, so it
 * must accept T.
 */
package listeners

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a Task's result to a one-argument function; [kind] only tells the call sites apart. */
class SuccessListenerAdapter<T>(private val function: (Nothing) -> Any?, val kind: Int = 0) : OnSuccessListener<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: T) {
        (function as (T) -> Any?).invoke(result)
    }
}
