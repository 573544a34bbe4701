/*
 * Posts the UiState of a friend-request step into one of two UserViewModel fields, picked once by
 * the kind given at construction.
 */
package app.request

import com.app.screenlog.ui.screen.home.fragment.viewModel.UserViewModel
import state.UiState

/** Posts a friend-request step's state on [viewModel]: kind 0 the send result, any other kind the phone lookup. */
class FriendRequestCallback(private val viewModel: UserViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        when (kind) {
            // A null or non-UiState value makes this cast throw.
            0 -> viewModel.sendRequestState.value = state as UiState<*>
            else -> viewModel.lookupState.value = state as UiState<*>
        }
    }
}
