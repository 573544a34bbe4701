/*
 * Hides a chat for one user: on invoke it adds the recipient's uid to the recent message's delete
 * list, then writes the whole chat map back and reports through a TaskCompleteHandler in mode 2.
 */
package app.repository

import app.util.RoomDeleteCallback
import chat2.RecentMessage
import com.google.firebase.firestore.FirebaseFirestore
import com.google.android.gms.tasks.Task
import callbacks.TaskCompleteHandler

class ChatUpdateCallback(
    val updatedChat: RecentMessage,
    val recipientUid: String,
    val firestore: FirebaseFirestore,
    val onResult: RoomDeleteCallback
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        // The list is created when null so the add below cannot fail.
        if (updatedChat.recentMessage.delete == null) {
            updatedChat.recentMessage.delete = mutableListOf()
        }
        // The check stops the uid being added twice when this runs more than once.
        if (!updatedChat.recentMessage.delete.contains(recipientUid)) {
            updatedChat.recentMessage.delete.add(recipientUid)
        }
        (firestore.collection("chats").document(updatedChat.chatId).update(updatedChat.toMap()) as Task<Any>)
            .addOnCompleteListener(TaskCompleteHandler(onResult, 2))
        return Unit
    }
}
