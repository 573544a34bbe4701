/*
 * Returns the phone verification activity's default ViewModelProvider.Factory each time it is
 * invoked, reading it lazily from the activity.
 */
package callbacks

import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity

class PhoneVerificationFactoryProvider(val baseActivity: PhoneVerificationActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = baseActivity.defaultViewModelProviderFactory
}
