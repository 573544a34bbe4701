package app.friends

import androidx.recyclerview.widget.RecyclerView
import app.binding.FriendRowBinding

/** A chat row of [adapter]. */
class FriendViewHolder(val adapter: FriendAdapter, val binding: FriendRowBinding) : RecyclerView.ViewHolder(binding.root)
