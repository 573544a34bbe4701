/*
 * Observes UiState values for the phone verification screen and drives the activity from them:
 * loading shows its loading dialog, a qualifying success restarts the app at SplashActivity, and
 * an error dismisses the dialog. The count chooses the variant; count 0 shows errors in a toast,
 * while other counts only log them. Any argument that is not a UiState makes the cast throw.
 */
package callbacks

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.app.screenlog.R
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity
import com.app.screenlog.ui.splash.SplashActivity
import state.ErrorState
import state.LoadingState
import state.SuccessState
import state.UiState

/**
 * With count 0, any SuccessState restarts at SplashActivity. With other counts, only the exact
 * messages "SuccessRegister" (after uploading a picked photo) and "SuccessLogin" restart, and
 * "userFound" is only logged.
 */
class PhoneVerificationStateObserver(
    val baseActivity: PhoneVerificationActivity,
    val count: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        if (count == 0) {
            val state = arg as UiState<*>
            when (state) {
                is LoadingState -> {
                    baseActivity.loadingDialog().show()
                }

                is SuccessState -> {
                    baseActivity.loadingDialog().dismiss()
                    val intent =
                        Intent(
                            baseActivity,
                            SplashActivity::class.java
                        )
                    // CLEAR_TASK with NEW_TASK empties the current task before starting the splash
                    // screen, so back cannot return here; finish() also ends this activity.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(
                        baseActivity,
                        intent,
                        null
                    )
                    baseActivity.finish()

                }

                is ErrorState -> {
                    baseActivity.loadingDialog().dismiss()
                    // The toast text is the localized error prefix, a colon and the state's
                    // message.
                    Toast.makeText(
                        baseActivity,
                        "${baseActivity.getString(R.string.toast_profile_update_error)}: ${state.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            val state = arg as UiState<*>
            when (state) {
                is LoadingState -> {
                    baseActivity.loadingDialog().show()
                }

                is SuccessState -> {
                    // && binds before ||, so this is (SuccessRegister and uploadProfileImage()
                    // returns false) or SuccessLogin; uploadProfileImage is only called for
                    // SuccessRegister, and when it returns true this observer neither dismisses
                    // the dialog nor restarts.
                    if (state.value == "SuccessRegister" && !baseActivity.uploadProfileImage() || state.value == "SuccessLogin") {
                        baseActivity.loadingDialog().dismiss()
                        val intent =
                            Intent(
                                baseActivity,
                                SplashActivity::class.java
                            )
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        ContextCompat.startActivity(
                            baseActivity,
                            intent,
                            null
                        )
                        baseActivity.finish()
                    }
                    // No success value other than the two restart cases dismisses the loading
                    // dialog.
                    if (state.value == "userFound") {
                        Log.d("TAG", "initObservers() called ${state.value}")
                    }
                }

                is ErrorState -> {
                    baseActivity.loadingDialog().dismiss()
                    Log.d("TAG", "initUi: ${state.message}")
                }
            }
        }
    }
}
