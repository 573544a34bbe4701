/*
 * Forwards a button click to one of the adapter's callbacks with the bound item: kind 0 means
 * accept, 1 means reject, 2 means message, and any other value means statics.
 */
package app.friendshipstatus

import android.view.View
import app.model.UserData

class ItemActionListener(
    private val owner: FriendsAdapter,
    private val item: UserData,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.onAcceptClick(item)
            1 -> owner.onRejectClick(item)
            2 -> owner.onMessageClick(item)
            else -> owner.onStaticsClick(item)
        }
    }
}
