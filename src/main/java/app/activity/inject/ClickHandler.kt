/*
 * Routes View clicks to one of several screens or dialogs. kind picks the case, and target is cast
 * to the class that case expects, so a mismatched pair fails with ClassCastException at click
 * time. The cases finish onboarding and choose the next screen, start a usage-access check, submit
 * a phone verification code to Firebase, navigate back, or cancel or dismiss a dialog or popup.
 * Kinds 7 to 10 and any other unlisted value fall through to the FriendshipStatusActivity case.
 */
package app.activity.inject

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.app.screenlog.ui.countryCode.CountryCodeActivity
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity
import com.app.screenlog.ui.screen.permissions.TimePermissionsActivity
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity
import com.app.screenlog.ui.screen.seeAll.SeeAllActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.firebase.auth.PhoneAuthProvider
import services.AppServices
import callbacks.TaskCompleteHandler

class ClickHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener


{
    override fun onClick(view: View) {

        when (kind) {
            0 -> {
                val a = target as OnBoardingActivity
                // Only page 2 finishes onboarding. Any other page is incremented and redrawn, so
                // page 0 becomes 1.
                if (a.page == 2) {
                    // Finish onboarding

                    val pref = a.prefs.sharedPreferences
                    // The flag is saved before the next screen is chosen, and apply writes it
                    // asynchronously.
                    pref.edit().putBoolean("isOnboardingFinish", true).apply()
                    val currentUser = AppServices.session()
                    // homeMode 0 leads to the usage-stats screens and homeMode 1 to
                    // HomeWpActivity. A null session or any other mode leaves the activity open
                    // with only the flag saved.
                    if (currentUser?.homeMode() == 0) {
                        val appOps = a
                            .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                        val mode = appOps.checkOpNoThrow(
                            AppOpsManager.OPSTR_GET_USAGE_STATS,
                            Process.myUid(),
                            a.packageName
                        )
                        // Only MODE_ALLOWED counts as granted, so default, ignored or errored
                        // modes all send the user to TimePermissionsActivity.
                        val granted = mode == AppOpsManager.MODE_ALLOWED

                        android.util.Log.d("UsageStats", "İzin durumu: $granted")

                        if (!granted) {
                            val intent = Intent(
                                a,
                                TimePermissionsActivity::class.java
                            )
                            a.startActivity(intent)

                        } else {

                            val intent = Intent(a, HomeBaseActivity::class.java)
                            a.startActivity(intent)

                        }
                        // Only the mode 0 path finishes this activity; the mode 1 path starts
                        // HomeWpActivity but leaves onboarding on the back stack.
                        a.finish()
                    } else if (AppServices.session()?.homeMode() == 1) {
                        val intent = Intent(a, HomeWpActivity::class.java)
                        a.startActivity(intent)
                    }
                } else {
                    a.page++
                    a.updatePage()
                }
            }
            1 -> {
                val a = target as TimePermissionsActivity
                a.awaitingUsageAccess = true
                a.checkUsageAccess()
            }
            2 -> {
                val a = target as PhoneVerificationActivity
                val code = a.binding.editTextVerificationCode.text.toString().trim()
                // A blank or whitespace-only code does nothing. Otherwise the sign-in listener is
                // scoped to the activity, and the loading dialog is shown while the task runs.
                if (code.isNotEmpty()) {
                    val credential =
                        PhoneAuthProvider.getCredential(a.verificationId, code)
                    a.auth.signInWithCredential(credential)
                        .addOnCompleteListener(a, TaskCompleteHandler(a, 0))
                    a.loadingDialog().show()
                }
            }
            3 -> {
                val a = target as SeeAllActivity
                a.navigateBack()
            }
            4 -> {
                val a = target as WebDialog
                a.cancel()
            }
            5 -> {
                val a = target as DeviceAuthDialog
                a.dismiss()
            }
            6 -> {
                val a = target as ToolTipPopup
                a.dismiss()
            }
            11 -> {
                val a = target as CountryCodeActivity
                a.finish()
            }
            else -> {
                val a = target as FriendshipStatusActivity
                a.finish()
            }
        }
    }
}
