/*
 * Click listener whose kind decides what its untyped fields hold and what a click does. Kinds 0
 * and 1 serve FriendAdapter rows: kind 0 handles the row itself and kind 1 its accept button. Any
 * other kind serves a FriendsAdapter row's item button.
 */
package app.friends

import android.view.View
import android.widget.Button
import android.widget.TextView
import chat2.RecentMessage
import app.friendshipstatus.FriendRowHolder
import app.friendshipstatus.FriendsAdapter
import app.model.UserData

class RowClickListener(
    val holder: Any,
    val adapter: Any,
    val item: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Builds kind 1, the accept-button listener, and reorders its arguments for the primary
     * constructor.
     */
    constructor(adapter: FriendAdapter, item: RecentMessage, holder: FriendViewHolder) : this(holder, adapter, item, 1)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val holder = holder as FriendViewHolder
                val adapter = adapter as FriendAdapter
                val item = item as RecentMessage
                // Row taps count only while the accept button is hidden; other!! throws when the
                // chosen participant is null.
                if (holder.binding.btnAccept.visibility != View.VISIBLE) {
                    val uid = adapter.prefs.currentUid()
                    val other = if (uid == item.config[0]?.uid) item.config[1] else item.config[0]
                    adapter.onTagChosen(other!!, item.chatId)
                }
            }

            1 -> {
                val adapter = adapter as FriendAdapter
                val item = item as RecentMessage
                val holder = holder as FriendViewHolder
                // Reports the item first, then leaves selection by hiding the button, showing the
                // time and clearing selectedButton if it was this row's button.
                adapter.onItemSelected(item)
                val binding = holder.binding
                binding.btnAccept.visibility = View.GONE
                binding.tvTime.visibility = View.VISIBLE
                if (adapter.selectedButton == binding.btnAccept) adapter.selectedButton = null
            }

            else -> {
                // In this branch, holder carries the FriendsAdapter, adapter the UserData and item
                // the row holder.
                val friendsAdapter = holder as FriendsAdapter
                val user = adapter as UserData
                val rowHolder = item as FriendRowHolder
                friendsAdapter.onItemClick(user)
                val binding = rowHolder.binding
                binding.itemButton.visibility = View.GONE
                if (friendsAdapter.headerButton == binding.itemButton) friendsAdapter.headerButton = null
            }
        }
    }
}
