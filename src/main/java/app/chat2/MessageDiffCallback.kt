package app.chat2

import androidx.recyclerview.widget.DiffUtil
import chat2.ChatResponse

object MessageDiffCallback : DiffUtil.ItemCallback<ChatResponse>() {
    override fun areItemsTheSame(oldItem: ChatResponse, newItem: ChatResponse): Boolean {
        // Messages from the same sender count as the same item; content equality then decides
        // whether the row rebinds.
        return oldItem.senderId == newItem.senderId
    }

    override fun areContentsTheSame(oldItem: ChatResponse, newItem: ChatResponse): Boolean {
        return oldItem == newItem
    }
}
