/*
 * Binds ChatEntry rows for the wp chat list. The owner replaces or changes items and must notify
 * the adapter, since nothing here does. The premium check runs on every bind, so a change in
 * premium status shows once rows rebind.
 */
package chat

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.screenlog.R
import data.PreferencesStore
import model.ChatEntry

/**
 * The wp chat list's rows: avatar, masked name, time and the last message,
 * shown decoded for a premium user and masked otherwise. A tap hands the row to [onItemClick].
 */
class WpChatAdapter(private val context: Context, private val prefs: PreferencesStore) :
    RecyclerView.Adapter<WpChatAdapter.RowHolder>() {

    var items: ArrayList<ChatEntry> = ArrayList()
    /**
     * The default does nothing, so rows take taps but do nothing until a handler is set.
     */
    var onItemClick: (ChatEntry) -> Unit = {}

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if item_wp_chat lacks one of these ids, so the failure comes when
         * the holder is created, not at bind.
         */
        val avatar: ImageView = ViewCompat.requireViewById(view, R.id.wpChatAvatar)
        val name: TextView = ViewCompat.requireViewById(view, R.id.wpChatName)
        val time: TextView = ViewCompat.requireViewById(view, R.id.wpChatTime)
        val message: TextView = ViewCompat.requireViewById(view, R.id.wpChatMessage)
        val pinned: View = ViewCompat.requireViewById(view, R.id.wpChatPinned)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_wp_chat, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.avatar.setImageResource(item.avatar)
        holder.name.text = item.keyChar
        holder.time.text = item.time
        holder.pinned.visibility = if (item.isPinned) View.VISIBLE else View.GONE
        // Order matters: a deleted message shows the deleted text even to premium users. Only
        // after that does premium choose the decoded text over maskedText.
        val text = when {
            item.isMessageDeleted -> context.getString(R.string.wp_message_deleted)
            prefs.isPremium() -> item.text
            else -> item.maskedText
        }
        // wp_message_you takes the chosen text as its format argument, so the user's own deleted
        // messages get the prefix too.
        holder.message.text = if (item.isFromUser) context.getString(R.string.wp_message_you, text) else text
        // The typeface is set both ways because holders are recycled. Without the NORMAL branch, a
        // reused row would stay italic.
        holder.message.setTypeface(null, if (item.isMessageDeleted) Typeface.ITALIC else Typeface.NORMAL)
        // The listener is replaced on each bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
