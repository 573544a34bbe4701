/*
 * Returns the activity's ViewModelStore for counts 0 and 2, and its default CreationExtras for 1
 * and any other value, such as 3 or -1.
 */
package callbacks

import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity

class PhoneVerificationStoreProvider(
    val baseActivity: PhoneVerificationActivity,
    val count: Int
) :
    () -> Any {
    override fun invoke(): Any =
        if (count == 0) baseActivity.viewModelStore
        else if (count == 1) baseActivity.defaultViewModelCreationExtras
        else if (count == 2) baseActivity.viewModelStore
        else baseActivity.defaultViewModelCreationExtras
}
