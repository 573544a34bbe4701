package app.friendshipstatus

import androidx.recyclerview.widget.RecyclerView
import binding.FriendItemBinding

/** A friend (or request) row of [adapter]. */
class FriendRowHolder(val adapter: FriendsAdapter, val binding: FriendItemBinding) : RecyclerView.ViewHolder(binding.root)
