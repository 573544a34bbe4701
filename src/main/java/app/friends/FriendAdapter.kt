/*
 * Shows recent chats, one row per RecentMessage, with the other participant's photo and name, the
 * last message and its time. A tap reports that participant and the chat id through onTagChosen. A
 * long press swaps the time for an accept button, which is recorded in selectedButton; tapping
 * that button calls onItemSelected and swaps back. RowClickListener and RowLongClickListener carry
 * that logic and read this adapter's fields.
 */
package app.friends

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FriendRowBinding
import chat2.RecentMessage
import chat2.formatMessageTime
import app.model.UserData
import data.PreferencesStore
import com.bumptech.glide.Glide

class FriendAdapter(
    val prefs: PreferencesStore,
) : RecyclerView.Adapter<FriendViewHolder>() {

    /**
     * Rows read this list by position; the adapter does not observe it, so changes show only after
     * the RecyclerView is notified.
     */
    var items: MutableList<RecentMessage> = arrayListOf()
    var onTagChosen: (UserData, String) -> Unit = EmptyTagCallback
    var onItemSelected: (RecentMessage) -> Unit = EmptyItemCallback
    /**
     * The accept button shown by the last long press, or null; rebinding compares it with each
     * row's button.
     */
    var selectedButton: Button? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.tvTime.text = formatMessageTime(item.timestamp)
        val adapter = holder.adapter
        val uid = adapter.prefs.currentUid()
        // Picks whichever of the first two config entries is not the current user. Example: a uid
        // equal to config[0].uid shows config[1]; any other uid shows config[0].
        val other = if (uid == item.config[0]?.uid) item.config[1] else item.config[0]
        val root: View = binding.root
        Glide.with(root).load(other?.photo).circleCrop().into(binding.ivPhoto)
        binding.tvName.text = other?.username
        binding.tvLast.text = item.recentMessage.text
        root.setOnClickListener(RowClickListener(holder, adapter, item, 0))
        root.setOnLongClickListener(RowLongClickListener(0, holder, adapter))
        binding.btnAccept.apply {
            setOnClickListener(RowClickListener(adapter, item, holder))
            // On rebind, only the button held in selectedButton may stay visible; any other row's
            // button is hidden.
            if (this != adapter.selectedButton) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Needs button, photo, last-message, name and time children under a LinearLayout root; the
     * first missing one throws a NullPointerException naming its resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131492949, parent, false)
        // Id of the child currently looked up, reported if it is missing
        var missingId = 2131296468
        val button = ViewBindings.findChildViewById<Button>(view, 2131296468)
        if (button != null) {
            missingId = 2131296741
            val photoView = ViewBindings.findChildViewById<ImageView>(view, 2131296741)
            if (photoView != null) {
                missingId = 2131296860
                val lastView = ViewBindings.findChildViewById<TextView>(view, 2131296860)
                if (lastView != null) {
                    missingId = 2131296878
                    val nameView = ViewBindings.findChildViewById<TextView>(view, 2131296878)
                    if (nameView != null) {
                        missingId = 2131296880
                        val timeView = ViewBindings.findChildViewById<TextView>(view, 2131296880)
                        if (timeView != null) {
                            val layout = view as LinearLayout
                            val rowBinding = FriendRowBinding(layout, button, photoView, lastView, nameView, timeView, 4)
                            return FriendViewHolder(this, rowBinding)
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }
}
