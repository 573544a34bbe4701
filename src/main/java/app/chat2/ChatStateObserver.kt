/*
 * Reacts to chat UiState values, with the kind choosing which flow it follows. Kind 0 follows
 * sending: success clears the input, and an error dismisses the loading dialog and logs. Kind 1
 * follows chat creation: it shows the dialog while loading, and on success stores the new document
 * id, marks the chat as existing, starts loading messages, then sends the typed text as the first
 * message. Other kinds hand message lists to the adapter.
 */
package app.chat2

import android.util.Log
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import chat2.ChatResponse
import com.app.screenlog.ui.screen.chat.ChatActivity
import state.UiState
import state.ErrorState
import state.LoadingState
import state.SuccessState
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ChatStateObserver(
    val activity: ChatActivity,
    val kind: Int,
): (UiState<*>) -> Unit {
    override fun invoke(value: UiState<*>) {
        when (kind) {
            0 -> {
                when (value) {
                    is LoadingState -> Unit
                    is ErrorState -> {
                        activity.loadingDialog().dismiss()
                        Log.e("ChatActivity", "initUi: ${value.message}")
                    }

                    is SuccessState -> {
                        activity.binding.messageInput.text.clear()
                    }
                }
            }

            1-> {
                when (value) {
                    is LoadingState -> {
                        activity.loadingDialog().show()
                    }

                    is ErrorState -> {
                        activity.loadingDialog().dismiss()
                        Log.e("ChatActivity", "initUi: ${value.message}")
                    }

                    is SuccessState -> {
                        activity.loadingDialog().dismiss()
                        // The success value must be a String document id; any other type throws
                        // ClassCastException.
                        activity.documentId=value.value as String
                        // With chatHistory set, later send clicks go straight to sendMessage
                        // instead of creating a new chat document.
                        activity.chatHistory= true
                        activity.viewModel.loadMessages(activity.documentId)
                        val now = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US)).format(
                            ChatActivity.nowEpochSeconds()
                        ).toDouble()
                        // The input is read here, before any kind-0 success clears it, so the
                        // first message carries the text the user typed.
                        val payload = ChatResponse(
                            arrayListOf(),
                            "text",
                            activity.currentSession().uid(),
                            activity.binding.messageInput.text.toString(),
                            now,
                        )
                        activity.viewModel.sendMessage(activity.documentId,payload)
                    }
                }
            }
            else -> {
                when (value) {
                    is LoadingState -> Unit
                    is ErrorState -> {
                        Log.e("ChatActivity", "Hata: ${value.message}")
                    }
                    is SuccessState -> {
                        Log.d("ChatActivity", "Güncellenmiş Mesajlar: ${value.value}")
                        val messages = value.value as List<ChatResponse>
                        // Scrolling runs in the commit callback so the new rows exist first. An
                        // empty list is skipped because size - 1 would be -1.
                        activity.messagesAdapter.submitList(messages) {
                            if (messages.isNotEmpty()) {
                                activity.binding.messagesList.scrollToPosition(messages.size - 1)
                            }
                        }
                    }
                }
            }
        }
    }
}
