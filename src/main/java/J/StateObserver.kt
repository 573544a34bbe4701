/*
 * Each instance watches one state, chosen by index; a state that is neither loading, success nor
 * error is ignored.
 */
package J

import android.widget.Toast
import com.app.screenlog.R
import com.app.screenlog.ui.screen.settings.SettingsActivity
import state.SuccessState
import state.UiState

/**
 * Shows a settings operation's UiState: 0 profileState (username saved, or "DeleteAccount", which
 * restarts the app), 1 uploadState (new photo), 2 uploadResult (photo removed). Loading shows the
 * loading dialog; a result closes it and is told in a toast.
 */
class StateObserver(private val activity: SettingsActivity, private val index: Int) : (Any?) -> Unit {

    override fun invoke(state: Any?) {
        when (state) {
            is UiState.Loading -> activity.loadingDialog().show()
            is SuccessState<*> -> {
                activity.loadingDialog().dismiss()
                // Only index 0 checks for DeleteAccount, and the early return skips the toast
                // because restartApp finishes the activity.
                if (index == 0 && state.value == "DeleteAccount") {
                    SettingsClickListener.restartApp(activity)
                    return
                }
                // Index 2 resets the avatar to the placeholder before the toast, while index 1
                // only shows the toast.
                if (index == 2) activity.binding.avatarImage.setImageResource(R.drawable.ic_app_placeholder)
                Toast.makeText(activity, state.value.toString(), Toast.LENGTH_SHORT).show()
            }
            is UiState.Error -> {
                activity.loadingDialog().dismiss()
                // The error's message fills the format argument of toast_settings_error.
                Toast.makeText(activity, activity.getString(R.string.toast_settings_error, state.message), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
