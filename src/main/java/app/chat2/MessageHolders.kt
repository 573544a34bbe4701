package app.chat2

import androidx.recyclerview.widget.RecyclerView
import databinding.MessagesBinding

/** A row for a message the friend sent. */
class ReceivedMessageHolder(val binding: MessagesBinding) : RecyclerView.ViewHolder(binding.root)

/** A row for a message the signed-in user sent. */
class SentMessageHolder(val binding: MessagesBinding) : RecyclerView.ViewHolder(binding.root)
