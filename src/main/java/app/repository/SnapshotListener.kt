/*
 * Adapts Firestore snapshot events for three listeners, with kind choosing how the value and the
 * untyped fields are read. Kind 0 watches one user document. It maps the document to UserData,
 * saves it to prefs, publishes it on userFlow and reports success. Kind 1 watches a messages
 * query. It turns only newly added documents into ChatResponse objects through Gson, drops any the
 * user deleted for themselves, and reports them as a batch. Any other kind watches chat rooms. It
 * maps documents to RecentMessage, hides rooms whose latest message the user deleted, and sorts
 * the rest. Every listener error is reported as an ErrorState.
 */
package app.repository

import android.util.Log
import app.chat2.ChatViewModelHandler
import chat2.ChatResponse
import chat2.RecentMessage
import app.model.UserData
import state.ErrorState
import state.SuccessState
import app.util.OnItemAction
import app.util.RoomDeleteCallback
import app.util.SortComparator
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson

@Suppress("UNCHECKED_CAST")
class SnapshotListener<T> private constructor(
    private val kind: Int,
    private val callback: Any,
    private val context: Any
) : EventListener<T> {
    /**
     * Used for kinds 1 and above: context must be the user id string, and callback must match the
     * kind's expected type.
     */
    constructor(callback: Any, context: String, kind: Int) : this(kind, callback, context)

    /**
     * Always builds kind 0, with the repository as context so prefs and userFlow can be updated.
     */
    constructor(callback: OnItemAction, repository: AppRepositoryImp) : this(0, callback, repository)

    override fun onEvent(value: T?, e: FirebaseFirestoreException?) {
        when (kind) {
            0 -> {
                val snapshot = value as DocumentSnapshot?
                val cb = callback as OnItemAction
                val repository = context as AppRepositoryImp
                when {
                    e != null -> {
                        cb(ErrorState(e.message ?: "Unknown error"))
                    }

                    // A document that does not exist falls through to the error below rather than
                    // clearing userFlow.
                    snapshot != null && snapshot.exists() -> {
                        try {
                            val user = snapshot.toObject(UserData::class.java)
                            if (user != null) {
                                // Prefs are saved before userFlow is updated and the callback runs,
                                // so the stored copy is already current when listeners react.
                                repository.prefs.saveUserData(user)
                                repository.userFlow.value = user
                                Log.d("AppRepositoryImp", "Flow updated with: $user")
                                cb(SuccessState(user))
                            } else {
                                cb(ErrorState("User data is null"))
                            }
                        } catch (parseError: Exception) {
                            cb(ErrorState(parseError.message ?: "Parse error"))
                        }
                    }

                    else -> {
                        cb(ErrorState("Snapshot is null or does not exist"))
                    }
                }
            }

            1 -> {
                val snapshot = value as QuerySnapshot?
                val cb = callback as ChatViewModelHandler
                val userId = context as String
                if (e != null) {
                    Log.e("ChatRepositoryImp", "Error in Firestore listener: ", e)
                    cb(ErrorState(e.localizedMessage ?: "Unknown error"))
                    return
                }

                // An empty result sends nothing, so the handler sees no update instead of an empty
                // list.
                if (snapshot == null || snapshot.isEmpty) {
                    Log.d("ChatRepositoryImp", "No new messages or value is null")
                    return
                }

                try {
                    val messages = ArrayList<ChatResponse>()
                    val gson = Gson()

                    for (dc in snapshot.documentChanges) {
                        // Only additions are reported; modified or removed messages are ignored,
                        // so edits to the delete list after arrival do not hide a message already
                        // shown.
                        if (dc.type == DocumentChange.Type.ADDED) {
                            // The document map goes through a Gson tree, so values are converted
                            // by Gson's rules rather than Firestore's own mapper.
                            val json = gson.toJsonTree(dc.document.data)
                            val message = gson.fromJson(json, ChatResponse::class.java)
                            // Skip messages this user has deleted for themselves
                            if (message.delete?.contains(userId) == true) {
                                continue
                            }
                            messages.add(message)
                        }
                    }

                    // A batch whose added messages were all filtered out sends no callback.
                    if (messages.isNotEmpty()) {
                        cb(SuccessState(messages))
                    }

                } catch (processingError: Exception) {
                    Log.e("ChatRepositoryImp", "Error processing Firestore snapshot", processingError)
                    cb(ErrorState("Error processing data"))
                }
            }

            else -> {
                val snapshot = value as QuerySnapshot?
                val cb = callback as (Any?) -> Unit
                val userId = context as String
                // A listener error is passed on as an error; a null snapshot gives an empty
                // success list, the same as having no rooms.
                if (snapshot != null && e == null) {
                    // Documents that fail to map are dropped, so one bad room does not fail the
                    // whole list.
                    val rooms = snapshot.documents.mapNotNull { docSnap ->
                        try {
                            docSnap.toObject(RecentMessage::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                    }.filter { recentMsg ->
                        !(recentMsg.recentMessage.delete?.contains(userId) == true)
                    }.sortedWith(SortComparator(5))

                    cb(SuccessState(rooms))
                } else if (e != null) {
                    cb(ErrorState(e.localizedMessage ?: "Error loading chats"))
                } else {
                    cb(SuccessState(emptyList<RecentMessage>()))
                }
            }
        }
    }
}
