/*
 * A suspend block run from the splash screen that turns the view model's first settled state into
 * one navigation step through openNext. That step still sends users to onboarding first if they
 * have not finished it.
 */
package startup

import app.usage.ScreenUtils
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.permissions.TimePermissionsActivity
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.app.screenlog.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import splashflow.openNext
import state.LoadingState
import state.SuccessState

/**
 * Waits until the signed-in user's document has loaded or failed (SplashViewModel.uiState), then
 * leaves the splash screen: a found user goes home (or to the usage access screen without that
 * access), a missing one to registration.
 */
class SplashActivityLoad(
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // first suspends until a state other than LoadingState appears and then stops collecting,
        // so this navigates only once.
        val state = activity.viewModel.uiState.first { it !is LoadingState }
        activity.openNext(
            when {
                // Any non-success state, such as ErrorState, counts as having no user.
                state !is SuccessState<*> -> RegisterActivity::class.java
                ScreenUtils.hasUsageAccess(activity) -> HomeBaseActivity::class.java
                else -> TimePermissionsActivity::class.java
            }
        )
    }
}
