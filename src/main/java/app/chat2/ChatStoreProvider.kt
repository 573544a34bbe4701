/*
 * Lazily supplies the activity's ViewModelStore for kind 0, or its default creation extras for any
 * other kind.
 */
package app.chat2

import com.app.screenlog.ui.screen.chat.ChatActivity

class ChatStoreProvider(
    val activity: ChatActivity,
    val kind: Int,
): () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
