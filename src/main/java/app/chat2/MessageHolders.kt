package app.chat2

import androidx.recyclerview.widget.RecyclerView
import databinding.MessagesBinding

/** A row for a message the friend sent. */
class TextMessageHolder(val binding: MessagesBinding) : RecyclerView.ViewHolder(binding.root)

/** A row for a message the signed-in user sent. */
class FriendMessageHolder(val binding: MessagesBinding) : RecyclerView.ViewHolder(binding.root)
