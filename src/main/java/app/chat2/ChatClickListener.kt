/*
 * Handles clicks on the chat screen, with the kind deciding the action. Kind 0 opens
 * ValraRoActivity for the chat partner, kind 1 closes the screen, and any other kind sends the
 * typed text. If a chat document already exists (chatHistory), the message goes through the view
 * model's sendMessage. Otherwise a new chat document is built from both users' profiles and
 * written to the "chats" Firestore collection, and a ChatViewModelHandler of kind 2 receives the
 * outcome. The kind-0 path and the first-message path both need currentUser to be set, or the `!!`
 * throws.
 */
package app.chat2

import android.content.Intent
import android.view.View
import android.widget.EditText
import chat2.ChatResponse
import chat2.RecentMessage
import com.app.screenlog.ui.screen.chat.ChatActivity
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import state.LoadingState

class ChatClickListener(
    val activity: ChatActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val intent = Intent(activity, ValraRoActivity::class.java).apply {
                    putExtra("uid", activity.currentUser!!.uid)
                }
                activity.startActivity(intent)
            }
            1 -> activity.finish()
            else -> {
                val now = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US)).format(
                    ChatActivity.nowEpochSeconds()
                ).toDouble()
                if (activity.chatHistory) {
                    val payload = ChatResponse(
                        arrayListOf(),
                        "text",
                        activity.currentSession().uid(),
                        activity.binding.messageInput.text.toString(),
                        now
                    )
                    activity.viewModel.sendMessage(activity.documentId, payload)
                } else {
                    // Sorting the two uids gives both users the same chat id whoever writes first,
                    // so "b" and "a" become "a_b".
                    val participants = listOf(activity.currentSession().uid(), activity.currentUser!!.uid).sorted()
                    val chatId = participants.joinToString("_")
                    // The profile copies have friends and both request lists nulled, so those
                    // fields are not stored in the chat's config.
                    val myPublicProfile = activity.currentSession().userData()!!.copy(
                        friends = null,
                        receivedRequests = null,
                        sentRequests = null,
                    )
                    val friendPublicProfile = activity.currentUser!!.copy(
                        friends = null,
                        receivedRequests = null,
                        sentRequests = null,
                    )
                    val message = RecentMessage(
                        config = arrayListOf(myPublicProfile, friendPublicProfile),
                        chatId = chatId,
                        delete = arrayListOf(),
                        members = listOf(activity.currentSession().uid(), activity.currentUser!!.uid),
                        recentMessage = RecentMessage.SendMessage(
                            delete = arrayListOf(),
                            messageType = "text",
                            senderId = activity.currentSession().uid(),
                            text = activity.binding.messageInput.text.toString(),
                            timestamp = now,
                        ),
                        timestamp = now,
                    )
                    val viewModel = activity.viewModel
                    // Setting LoadingState before the write lets observers of messages show
                    // progress until the completion listener reports back.
                    viewModel.messages.value = LoadingState
                    val onComplete = ChatViewModelHandler(viewModel, 2)
                    val repository = viewModel.repository
                    // set writes the whole document under the shared chat id, replacing any
                    // existing content. The completion listener carries both the handler and the
                    // message.
                    repository.firestore.collection("chats").document(message.chatId).set(message.toMap())
                        .addOnCompleteListener(com.google.firebase.firestore.core.f(3, onComplete, message))
                }
            }
        }
    }
}
