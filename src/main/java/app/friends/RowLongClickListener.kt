/*
 * Long-press handler that toggles a row between its action button and its normal content, keeping
 * the adapter's field for the selected button in step. Kind 0 serves FriendAdapter rows and swaps
 * btnAccept with the time. Other kinds serve FriendsAdapter rows and swap itemButton with
 * buttonMessage.
 */
package app.friends

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton
import app.friendshipstatus.FriendRowHolder
import app.friendshipstatus.FriendsAdapter

class RowLongClickListener(
    val kind: Int,
    val holder: Any,
    val adapter: Any,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                val holder = holder as FriendViewHolder
                val adapter = adapter as FriendAdapter
                val binding = holder.binding
                val btnAccept = binding.btnAccept
                val tvTime = binding.tvTime
                val previousBtn = adapter.selectedButton
                // A long press on the selected row undoes the selection; the adapter's field is
                // cleared only if it still refers to this button.
                if (btnAccept.visibility == View.VISIBLE) {
                    btnAccept.visibility = View.GONE
                    tvTime.visibility = View.VISIBLE
                    if (previousBtn == btnAccept) adapter.selectedButton = null
                } else {
                    // Hides the previously selected row's button and restores its time before
                    // taking the selection.
                    previousBtn?.visibility = View.GONE
                    (previousBtn?.parent as? View)?.findViewById<View>(R.id.txtChatTime)?.visibility = View.VISIBLE
                    btnAccept.visibility = View.VISIBLE
                    tvTime.visibility = View.GONE
                    adapter.selectedButton = btnAccept
                }
            }

            else -> {
                val friendsAdapter = holder as FriendsAdapter
                val rowHolder = adapter as FriendRowHolder
                // Only the friends filter supports selection; under any other filter nothing
                // changes, though the press is still consumed.
                if (friendsAdapter.filter == "friends") {
                    val binding = rowHolder.binding
                    val btnAccept = binding.itemButton
                    val btnMessage = binding.buttonMessage
                    val previousBtn = friendsAdapter.headerButton
                    if (btnAccept.visibility == View.VISIBLE) {
                        btnAccept.visibility = View.GONE
                        btnMessage.visibility = View.VISIBLE
                        if (friendsAdapter.headerButton == btnAccept) friendsAdapter.headerButton = null
                    } else {
                        // This is the same handover as kind 0: the previous button is hidden, and
                        // the btnOpenChat view found through its parent is shown again before this
                        // row takes the selection.
                        previousBtn?.visibility = View.GONE
                        (previousBtn?.parent as? View)?.findViewById<View>(R.id.btnOpenChat)?.visibility = View.VISIBLE
                        btnAccept.visibility = View.VISIBLE
                        btnMessage.visibility = View.GONE
                        friendsAdapter.headerButton = btnAccept
                    }
                }
            }
        }
        // Returning true consumes the long press, so the view does not also deliver a click for
        // it.
        return true
    }
}
