/*
 * Turns a chat deletion's UiState into the status text of MessagesViewModel, logging errors with
 * the kind number.
 */
package app.util

import android.util.Log
import com.app.screenlog.ui.screen.home.fragment.viewModel.MessagesViewModel
import state.ErrorState
import state.LoadingState

/** Reports a chat deletion on [viewModel]'s status: a progress message while it runs, none once it ends. */
class RoomDeleteCallback(private val viewModel: MessagesViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        if (state is ErrorState) Log.e("MessagesViewModel", "Chat $kind not deleted: ${state.message}")
        // Any state that is not loading clears the status, success and error included.
        viewModel.status.value = if (state is LoadingState) "Deleting chat…" else null
    }
}
