/*
 * Acts as a serializable callback. It forwards a non-null state to one of SettingsViewModel's
 * streams, picked by the index fixed at construction. The stream is looked up on each call, and a
 * null state posts nothing.
 */
package ui.settings

import com.app.screenlog.ui.screen.settings.SettingsViewModel
import java.io.Serializable

/**
 * Hands a settings operation's UiState to one of [viewModel]'s streams: 0 profileState (username,
 * account deletion), 1 uploadState (photo upload), any other index uploadResult (photo removal).
 */
class StateSetter(private val viewModel: SettingsViewModel, private val index: Int) : (Any?) -> Unit, Serializable {
    override fun invoke(state: Any?) {
        val stream = when (index) {
            0 -> viewModel.profileState
            1 -> viewModel.uploadState
            else -> viewModel.uploadResult
        }
        state?.let { stream.postValue(it) }
    }
}
