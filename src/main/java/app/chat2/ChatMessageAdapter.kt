/*
 * Shows a ChatResponse list in a RecyclerView, diffed by MessageDiffCallback. Text messages whose
 * sender equals currentUser.currentUid() get view type 2, and every other message gets 0. Type 0
 * builds a ReceivedMessageHolder from the custom_message layout, while type 2 and any other type
 * build a SentMessageHolder from an inflated MessagesBinding. Binding fills the message text and
 * its formatted time.
 */
package app.chat2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import chat2.ChatResponse
import chat2.formatMessageTime
import com.app.screenlog.R
import databinding.MessagesBinding
import data.PreferencesStore

class ChatMessageAdapter(val currentUser: PreferencesStore) : ListAdapter<ChatResponse, RecyclerView.ViewHolder>(MessageDiffCallback) {

    private val users = HashMap<String, Any>()
    /** The friend's photo URL, for rows that show who wrote. */
    var userPhoto = ""

    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        // 2: text message sent by the current user, 0: any other message
        return when {
            // A non-text message from the current user also falls to type 0, so it renders like a
            // received one.
            message!!.senderId == currentUser.currentUid() && message.messageType == "text" -> {
                2
            }
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.custom_message, parent, false)
                // The binding is assembled by hand: two child TextViews are looked up in order.
                // missingId tracks which lookup failed so the exception can name that resource.
                var missingId = 2131296859
                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131296859)
                if (firstText != null) {
                    missingId = 2131296860
                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131296860)
                    if (secondText != null) {
                        return ReceivedMessageHolder(MessagesBinding(view as LinearLayout, firstText, secondText, 20))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Type 2 and any unknown type both inflate the messages layout into a
            // SentMessageHolder.
            2 -> {
                val binding = MessagesBinding.inflate(inflater, parent)
                SentMessageHolder(binding)
            }
            else -> {
                val binding = MessagesBinding.inflate(inflater, parent)
                SentMessageHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ReceivedMessageHolder -> {
                // Both holders require a non-null item and timestamp. A message without a
                // timestamp throws here instead of showing an empty time.
                val message = getItem(position)!!
                holder.binding.timeText.text = formatMessageTime(message.timestamp!!)
                holder.binding.messageText.text = message.text
            }
            is SentMessageHolder -> {
                val message = getItem(position)
                holder.binding.messageText.text = message!!.text
                holder.binding.timeText.text = formatMessageTime(message.timestamp!!)
            }
        }
    }
}
