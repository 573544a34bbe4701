/*
 * A suspend block that the splash screen can launch in a coroutine; it ignores both the scope and
 * the continuation and simply hands HomeWpActivity to openNext.
 */
package splashflow

import com.app.screenlog.ui.splash.SplashActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The wp mode (home mode 1): on to its home screen (after onboarding). */
class SplashNavigation(
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.openNext(HomeWpActivity::class.java)
    }
}
