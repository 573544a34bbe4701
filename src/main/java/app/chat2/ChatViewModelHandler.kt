/*
 * Feeds UiState results into the chat view model, with the kind choosing the target. Kind 0 merges
 * loaded messages into pendingMessages and posts the whole list to loadState, and passes errors
 * and loading straight through. Kind 1 sets sendStatus, kind 2 sets messages, and any other kind
 * sets sendState.
 */
package app.chat2

import chat2.ChatResponse
import com.app.screenlog.ui.screen.chat.ChatViewModel
import state.UiState
import state.ErrorState
import state.LoadingState
import state.SuccessState

class ChatViewModelHandler(
    val viewModel: ChatViewModel,
    val kind: Int,
): (UiState<*>) -> Unit {
    override fun invoke(value: UiState<*>) {
        when (kind) {
            0 -> {
                val current = value
                when (current) {
                    is SuccessState -> {
                        // Incoming messages are deduplicated by timestamp alone. If 10.5 and 11.0
                        // are held and 11.0 and 12.0 arrive, only 12.0 is added, and the same
                        // happens to a different sender's message with an equal timestamp.
                        if (viewModel.pendingMessages.isEmpty()) viewModel.pendingMessages.addAll(current.value as Collection<ChatResponse>)
                        else viewModel.pendingMessages.addAll((current.value as Iterable<ChatResponse>).filter { new ->
                            viewModel.pendingMessages.none { it.timestamp == new.timestamp }
                        })
                        // toList posts a snapshot, so later additions to pendingMessages do not
                        // change a list observers already hold.
                        viewModel.loadState.postValue(SuccessState(viewModel.pendingMessages.toList()))
                    }

                    is ErrorState -> {
                        viewModel.loadState.postValue(current)
                    }

                    is LoadingState -> {
                        viewModel.loadState.postValue(LoadingState)
                    }
                }
            }
            1 -> {
                viewModel.sendStatus.value=value
            }
            2 -> {
                viewModel.messages.value=value
            }
            else -> {
                viewModel.sendState.value=value
            }
        }
    }
}
