/*
 * Has the same shape as SplashNavigation: a suspend block whose only step is openNext with
 * RegisterActivity, so an unfinished onboarding still comes before registration.
 */
package splashflow

import com.app.screenlog.ui.screen.register.RegisterActivity
import com.app.screenlog.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Screen-log mode with no signed-in user: on to registration (after onboarding). */
class SplashRedirect(
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.openNext(RegisterActivity::class.java)
    }
}
