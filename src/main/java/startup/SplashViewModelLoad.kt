/*
 * A suspend block that reports to SplashViewModel, through navigationEvent, whether the session
 * and config accessors in AppServices are available.
 */
package startup

import com.app.screenlog.ui.splash.SplashViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import services.AppServices

/**
 * The splash screen's load: posts navigationEvent true once the app's settings (session, config)
 * are in hand, else false after a short wait, which makes the splash screen run this again.
 */
class SplashViewModelLoad(
    private val model: SplashViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ready = AppServices.session() != null && AppServices.config() != null
        // The wait comes before false is posted, which spaces each repeated attempt one second
        // apart.
        if (!ready) delay(RETRY_DELAY_MS)
        model.navigationEvent.postValue(ready)
    }

    private companion object {
        const val RETRY_DELAY_MS = 1000L
    }
}
