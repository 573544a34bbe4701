/*
 * Chooses the splash screen's exit from one stored flag, starts the chosen activity, and finishes
 * the splash screen so that pressing back does not return to it.
 */
package splashflow

import android.app.Activity
import android.content.Intent
import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity
import com.app.screenlog.ui.splash.SplashActivity

/** Leaves the splash screen for [next]; while onboarding is not finished ("isOnboardingFinish"), for onboarding. */
fun SplashActivity.openNext(next: Class<out Activity>) {
    val onboarded = prefs.sharedPreferences.getBoolean("isOnboardingFinish", false)
    startActivity(Intent(this, if (onboarded) next else OnBoardingActivity::class.java))
    finish()
}
