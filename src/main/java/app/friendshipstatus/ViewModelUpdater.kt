/*
 * Stores a UiState into one of the FriendshipStatusViewModel's fields, chosen by kind: 0 sets
 * friendsList, 1 sets requestsList and 2 sets loadingState, while any other value, such as 3, sets
 * sentRequestsList.
 */
package app.friendshipstatus

import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusViewModel
import state.UiState

class ViewModelUpdater(
    private val viewModel: FriendshipStatusViewModel,
    private val kind: Int
) : (UiState<*>) -> Unit {

    override fun invoke(state: UiState<*>) {
        when (kind) {
            0 -> viewModel.friendsList.value = state
            1 -> viewModel.requestsList.value = state
            2 -> viewModel.loadingState.value = state
            else -> viewModel.sentRequestsList.value = state
        }
    }
}
