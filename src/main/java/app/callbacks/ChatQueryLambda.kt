/*
 * Filters a chat query result down to the chat between two users.
 */
package app.callbacks

import app.chat2.ChatViewModelHandler
import app.repository.AppRepositoryImp
import com.google.firebase.firestore.QuerySnapshot
import state.SuccessState

/**
 * Picks, from chats holding either user, the one whose members are both the signed-in user and
 * [friendUid]: hands [handler] its id, or "ChatNotFound". Kind 3 is the find-a-chat lookup.
 */
class ChatQueryLambda(
    private val handler: ChatViewModelHandler,
    private val friendUid: String,
    private val repository: AppRepositoryImp,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val me = repository.prefs.currentUid()
        // Documents without a list under members are skipped; when several chats match, the first
        // in snapshot order wins.
        val chat = (p1 as QuerySnapshot).documents.firstOrNull { doc ->
            (doc.get("members") as? List<*>)?.let { it.contains(me) && it.contains(friendUid) } == true
        }
        // With no match, the handler still gets a success, carrying ChatNotFound in place of an
        // id.
        handler(SuccessState(chat?.id ?: "ChatNotFound"))
    }
}
