/*
 * Turns a failed Task into an ErrorState for a callback, first logging the exception with [kind]
 * in the message; the ErrorState's message may be null.
 */
package com.google.firebase.appcheck.internal

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import state.ErrorState

/** An app failure listener (R8 put it in this package): hands [handler] an ErrorState with the failure's message. */
class b_2(private val handler: Function1<*, *>, private val kind: Int) : OnFailureListener {
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        Log.w("TaskFailure", "Task $kind failed", e)
        (handler as (Any?) -> Any?).invoke(ErrorState(e.message))
    }
}
