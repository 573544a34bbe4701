/*
 * No-op default for FriendAdapter.onItemSelected, so the adapter works before a handler is set.
 */
package app.friends

import chat2.RecentMessage

object EmptyItemCallback : (RecentMessage) -> Unit {
    override fun invoke(item: RecentMessage) {
    }
}
