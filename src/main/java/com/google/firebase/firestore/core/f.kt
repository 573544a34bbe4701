/*
 * Turns a finished Firestore task into a SuccessState or ErrorState and passes it to the callback.
 * onComplete checks success first, whatever the kind; only then does [kind] pick the payload.
 */
package com.google.firebase.firestore.core

import chat2.RecentMessage
import chat2.ScreenTime
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import state.ErrorState
import state.SuccessState

/**
 * An app completion listener (R8 put it in this package) that hands [callback] the outcome: kind 2
 * a day's screen times (the ScreenTime list in the document's "screenTimes"), kind 3 a created
 * chat's id. A failed task gives an ErrorState.
 */
class f<T>(private val kind: Int, private val callback: Function1<*, *>, private val arg: Any?) : OnCompleteListener<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<T>) {
        val result = if (!task.isSuccessful) ErrorState(task.exception?.message) else when (kind) {
            // Any kind other than 2 takes the else branch and needs [arg] to be a RecentMessage.
            2 -> SuccessState(screenTimes(task.result as DocumentSnapshot))
            else -> SuccessState((arg as RecentMessage).chatId)
        }
        (callback as (Any?) -> Any?).invoke(result)
    }

    /** The day's list; none when the day has no document. */
    private fun screenTimes(snapshot: DocumentSnapshot): List<ScreenTime> {
        // A missing or non-list field gives an empty list, and entries that aren't maps are
        // dropped. So [{name: "a", duration: [5]}, 3] gives one ScreenTime("a", [5]).
        val list = snapshot.get("screenTimes") as? List<*> ?: return emptyList()
        return list.filterIsInstance<Map<*, *>>().map { ScreenTime(it["name"] as? String ?: "", it["duration"] as? List<*> ?: emptyList<Any>()) }
    }
}
