/*
 * Sorts RecentMessage chats newest first: b's effective time is compared with a's, which reverses
 * the natural order.
 */
package app.util

import chat2.RecentMessage

/** Orders chats; kind 5: the latest message first (the chat's own time when it has none). */
class SortComparator(private val kind: Int) : Comparator<RecentMessage> {
    override fun compare(a: RecentMessage, b: RecentMessage): Int =
        (b.recentMessage.timestamp ?: b.timestamp).compareTo(a.recentMessage.timestamp ?: a.timestamp)
}
