/*
 * Turns UiState values emitted to RegisterActivity into loading-dialog changes and decides when
 * the screen closes. A loading state shows the dialog in every mode. In mode 0 an error shows a
 * toast with the unknown-error text followed by the state's message. In other modes an error is
 * only logged. A matching success then either finishes at once or, when a saved profile image
 * decodes, hands the bitmap to the settings view model's uploadProfilePicture and keeps the
 * activity open.
 */
package register

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.app.screenlog.R
import com.app.screenlog.ui.screen.register.RegisterActivity
import state.ErrorState
import state.LoadingState
import state.SuccessState
import state.UiState

/**
 * Mode 0 finishes the activity on any success. Other modes act only on the success message
 * "SuccessRegister" or "SuccessLogin" and may upload the profile image first.
 */
class RegisterStateObserver(val activity: RegisterActivity, val mode: Int):
    (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (mode) {
            0 -> {
                // A null value matches no branch and falls through to the empty else.
                val uiState = p0?.let { it as UiState<*> }
                when (uiState) {
                    is LoadingState -> activity.loadingDialog().show()
                    is ErrorState -> {
                        activity.loadingDialog().dismiss()
                        var messageStringId =
                            R.string.error_unknown
                        Toast.makeText(activity, activity.getString(messageStringId) + ": " + uiState.message, Toast.LENGTH_SHORT).show()
                    }
                    is SuccessState -> {
                        activity.loadingDialog().dismiss()
                        activity.finish()
                    }
                    else -> {}
                }
            }
            else -> {
                val uiState = p0?.let { it as UiState<*> }
                when (uiState) {
                    is LoadingState -> activity.loadingDialog().show()
                    is ErrorState -> {
                        activity.loadingDialog().dismiss()
                        Log.e("TAG", "initUi: ${uiState.message}")
                    }
                    is SuccessState -> {
                        // For any other success value the dialog is left showing and nothing else
                        // happens.
                        if (uiState.value == "SuccessRegister" || uiState.value == "SuccessLogin") {
                            activity.loadingDialog().dismiss()
                            // Reading the lateinit profileImageUri before it is set throws.
                            // runCatching maps that to Uri.EMPTY, whose string form is empty, so
                            // hasImage is false.
                            val uri = runCatching { activity.profileImageUri }.getOrDefault(Uri.EMPTY)
                            val hasImage = uri.toString().isNotEmpty()
                            if (hasImage) {
                                val bitmap = try {
                                    activity.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                // When the upload starts, this observer does not finish the
                                // activity. A stream or decode failure finishes it instead.
                                if (bitmap != null) {
                                    activity.settingsViewModel.uploadProfilePicture(bitmap)
                                } else {
                                    activity.finish()
                                }
                            }
                            if (!hasImage) {
                                activity.finish()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
