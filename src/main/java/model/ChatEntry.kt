package model

/**
 * One row of the wp chat list: the contact's masked name, the message text and its masked form
 * (shown until the user is premium), the avatar drawable, the time, and the message's flags.
 */
data class ChatEntry(
    val keyChar: String,
    val text: String,
    val maskedText: String,
    val avatar: Int,
    val time: String,
    val isFromUser: Boolean,
    val isPinned: Boolean,
    val isMessageDeleted: Boolean,
    val isPleaseRetry: Boolean = false,
    val isVoiceMessage: Boolean = false
)
