/*
 * Lambda that supplies the activity's default ViewModelProvider.Factory on demand, reading it at
 * each call rather than once.
 */
package callbacks

import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity

class PhoneVerificationCreationFactory(val baseActivity: PhoneVerificationActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = baseActivity.defaultViewModelProviderFactory
}
