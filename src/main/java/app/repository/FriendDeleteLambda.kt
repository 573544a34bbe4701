/*
 * Acts as a single-argument callback with two uses, chosen by constructor. Kind 0 receives the
 * current user's snapshot and reads its friends list. It then fetches the other user's document
 * and hands that snapshot to a FriendRemovalLambda, which edits both friends lists. Kind 1
 * receives a chat's messages query result. It adds the user id to each message's delete list
 * inside a WriteBatch, commits the batch and continues with ChatUpdateCallback. Errors in both
 * paths reach the caller's callback as an ErrorState.
 */
package app.repository

import chat2.ChatResponse
import chat2.RecentMessage
import app.friendshipstatus.ViewModelUpdater
import state.ErrorState
import app.util.OnItemAction
import app.util.RoomDeleteCallback
import listeners.SuccessListenerAdapter
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch

class FriendDeleteLambda private constructor(
    private val kind: Int, private val callback: Any, private val userId: String,
    private val firestore: Any?, private val userReference: Any?, private val batch: Any?
) : OnItemAction {

    constructor(
        callback: RoomDeleteCallback, userId: String, firestore: FirebaseFirestore,
        recentMessage: RecentMessage, batch: WriteBatch
    ) : this(1, callback, userId, firestore, recentMessage, batch)

    /**
     * For kind 0, the firestore field holds the repository and the batch field holds the friend's
     * document reference.
     */
    constructor(
        callback: ViewModelUpdater,
        repository: AppRepositoryImp,
        userId: String,
        userReference: DocumentReference,
        friendReference: DocumentReference
    ) : this(0, callback, userId, repository, userReference, friendReference)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val data = (value as DocumentSnapshot).data
                // The safe cast gives null when the field is absent or not a list, and that null
                // becomes the error below.
                val friends = data?.get("friends") as? List<*>
                val cb = callback as ViewModelUpdater
                if (friends == null) {
                    cb(ErrorState("User friends data not found"))
                } else {
                    // The userId here is the friend's id, so this reads the friend's own user
                    // document.
                    val task: Task<DocumentSnapshot> = (firestore as AppRepositoryImp)
                        .firestore.collection("users").document(userId).get()
                    val userRef = userReference as DocumentReference
                    val friendRef = batch as DocumentReference
                    val friendId = userId
                    val repository = firestore as AppRepositoryImp
                    val onFriendSnapshot = FriendRemovalLambda(cb, repository, friends, userRef, friendRef, friendId)
                    task.addOnSuccessListener(SuccessListenerAdapter(onFriendSnapshot, 13))
                        .addOnFailureListener(CallbackFailureListener(cb, 1))
                }
                return Unit
            }

            else -> {
                val snapshot = value as QuerySnapshot?
                val cb = callback as RoomDeleteCallback
                // A null or empty result is reported as an error instead of committing an empty
                // batch.
                if (snapshot != null && !snapshot.isEmpty) {
                    val documents = snapshot.documents.iterator()
                    val writeBatch = batch as WriteBatch
                    val db = firestore as FirebaseFirestore
                    val uid = userId
                    val recent = userReference as RecentMessage
                    while (documents.hasNext()) {
                        val document = documents.next()
                        // A document that maps to null is skipped and gets no update.
                        val message = document.toObject(ChatResponse::class.java) ?: continue
                        if (message.delete == null) {
                            message.delete = ArrayList()
                        }
                        // The id is added only once, so a message already deleted for this user is
                        // left out of the batch.
                        if (!message.delete!!.contains(uid)) {
                            message.delete!!.add(uid)
                            val updateRef = db.collection("chats").document(recent.chatId)
                                .collection("messages").document(document.id)
                            // The whole updated list is written, replacing the field rather than
                            // merging into it.
                            writeBatch.update(updateRef, "delete", message.delete)
                        }
                    }
                    // The commit runs even if every message was skipped, and its success is what
                    // triggers ChatUpdateCallback.
                    val task: Task<Void> = writeBatch.commit()
                    val onCommitted = ChatUpdateCallback(recent, uid, db, cb)
                    task.addOnSuccessListener(SuccessListenerAdapter(onCommitted, 20))
                        .addOnFailureListener(FailureHandler(cb, 1))
                } else {
                    cb(ErrorState("Mesajlar bulunamadı"))
                }
                return Unit
            }
        }
    }
}
