package app.chat2

import androidx.recyclerview.widget.DiffUtil
import chat2.ChatResponse

object MessageDiffCallback : DiffUtil.ItemCallback<ChatResponse>() {
    override fun areItemsTheSame(oldItem: ChatResponse, newItem: ChatResponse): Boolean {
        // A message is its sender and its timestamp; content equality then decides whether the
        // row rebinds.
        return oldItem.senderId == newItem.senderId && oldItem.timestamp == newItem.timestamp
    }

    override fun areContentsTheSame(oldItem: ChatResponse, newItem: ChatResponse): Boolean {
        return oldItem == newItem
    }
}
