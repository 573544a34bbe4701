/*
 * Lazily returns the chat activity's default ViewModelProvider.Factory, used to create view models
 * scoped to that activity.
 */
package app.chat2

import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ui.screen.chat.ChatActivity

class ChatViewModelFactoryProvider(val activity: ChatActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
