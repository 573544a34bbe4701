/*
 * Returns, as a no-argument function, one of two RegisterActivity ViewModel inputs chosen by mode.
 * Modes 0 and 2 give its viewModelStore, while mode 1 and every other value give its default
 * creation extras.
 */
package register

import com.app.screenlog.ui.screen.register.RegisterActivity

class RegisterStoreProvider(private val activity: RegisterActivity, val mode: Int): Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                return activity.viewModelStore
            }
            1 -> {
                return activity.defaultViewModelCreationExtras
            }
            2 -> {
                return activity.viewModelStore
            }
            else -> {
                return activity.defaultViewModelCreationExtras
            }
        }
    }
}
