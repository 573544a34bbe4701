/*
 * Behaves like RegisterDefaultFactoryProvider: a no-argument function that returns the activity's
 * default ViewModel factory at call time.
 */
package register

import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ui.screen.register.RegisterActivity

class RegisterFactoryProvider(private val activity: RegisterActivity): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
