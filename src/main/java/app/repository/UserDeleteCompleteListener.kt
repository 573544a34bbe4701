/*
 * Runs after the profile-photo delete task and continues account cleanup whatever that task's
 * result. It queues arrayRemove updates on the shared WriteBatch. These take this user's id off
 * each friend's friends list, each sent-request target's receivedRequests and each
 * received-request sender's sentRequests. It then reads the chats collection and passes the result
 * to a CleanupStepCompleteListener of kind 0. No commit happens here; the batch is handed on for
 * later steps.
 */
package app.repository

import app.model.UserData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import ui.settings.StateSetter

class UserDeleteCompleteListener<T>(
    private val user: UserData?,
    private val firestore: FirebaseFirestore,
    private val batch: WriteBatch,
    private val userId: String,
    private val callback: StateSetter,
    private val userDocument: DocumentReference
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        // The photo result is only logged, so a failed delete does not stop the cleanup.
        if (task.isSuccessful) {
            println(":white_check_mark: Profil fotoğrafı silindi")
        } else {
            println(":warning: Profil fotoğrafı silinemedi: ${task.exception?.localizedMessage}")
        }
        // A null user or null list skips that group of updates without error.
        user?.friends?.forEach { friendId ->
            batch.update(
                firestore.collection("users").document(friendId),
                "friends", FieldValue.arrayRemove(userId)
            )
        }
        user?.sentRequests?.forEach { targetId ->
            batch.update(
                firestore.collection("users").document(targetId),
                "receivedRequests", FieldValue.arrayRemove(userId)
            )
        }
        user?.receivedRequests?.forEach { targetId ->
            batch.update(
                firestore.collection("users").document(targetId),
                "sentRequests", FieldValue.arrayRemove(userId)
            )
        }
        // The whole chats collection is read, and the next step filters it by whether the chat id
        // contains the user id.
        val chatsRef = firestore.collection("chats")
        chatsRef.get().addOnCompleteListener(
            CleanupStepCompleteListener(
                callback,
                userDocument,
                userId,
                firestore,
                batch
            )
        )
    }
}
