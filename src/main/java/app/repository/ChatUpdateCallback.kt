package app.repository

import callbacks.RoomDeleteCallback
import chat2.RecentMessage
import com.google.firebase.firestore.FirebaseFirestore
import callbacks.TaskCompleteHandler

class ChatUpdateCallback(
    val updatedChat: RecentMessage,
    val recipientUid: String,
    val firestore: FirebaseFirestore,
    val onResult: RoomDeleteCallback
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        if (updatedChat.recentMessage.userIds == null) {
            updatedChat.recentMessage.userIds = mutableListOf()
        }
        if (!updatedChat.recentMessage.userIds.contains(recipientUid)) {
            updatedChat.recentMessage.userIds.add(recipientUid)
        }
        firestore.collection("chats").document(updatedChat.chatId).update(updatedChat.toMap())
            .addOnCompleteListener(TaskCompleteHandler(onResult, 2))
        return Unit
    }
}
