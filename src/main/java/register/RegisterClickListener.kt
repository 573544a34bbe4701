/*
 * One click handler serves three views of RegisterActivity, chosen by mode. Mode 0 opens the
 * country code screen through the country selector's launcher. Mode 1 launches the picker for any
 * image type. Any other value validates the typed number and starts Firebase phone verification,
 * whose results come back through PhoneVerificationCallbacks.
 */
package register

import android.content.Intent
import android.view.View
import com.app.screenlog.ui.countryCode.CountryCodeActivity
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit

class RegisterClickListener(private val activity: RegisterActivity, val mode: Int): View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 -> {
                val intent = Intent(activity.countrySelector.context, CountryCodeActivity::class.java)
                activity.countrySelector.launcher.launch(intent)
            }
            1 -> {
                activity.pickImageLauncher.launch("image/*")
            }
            else -> {
                val phoneNumber = activity.binding.editTextPhoneNumer.text.toString().trim()
                val countryCode = activity.binding.selectCountry.text.toString().trim()
                // Validation uses the selector's chosen country code, which is null when nothing
                // is picked. On failure the error is shown on the phone field and no request is
                // sent.
                val validationResult = activity.phoneValidator.isValid(phoneNumber, activity.countrySelector.selectedItem?.code)
                if (!validationResult) {
                    activity.binding.editTextPhoneNumer.error = "Invalid phone number"
                } else {
                    // The full number is the selected-country text followed by the phone field,
                    // with all spaces removed. For example, "+90" and "532 123 45 67" give
                    // "+905321234567".
                    val formatted = (countryCode + phoneNumber).replace(" ", "")
                    val userName = activity.binding.editTextName.text.toString()
                    // The dialog shown here is dismissed by whichever PhoneVerificationCallbacks
                    // method fires.
                    activity.loadingDialog().show()
                    val options = PhoneAuthOptions.newBuilder(activity.auth)
                        .setPhoneNumber(formatted)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(PhoneVerificationCallbacks(activity, formatted, userName))
                        .build()
                    PhoneAuthProvider.verifyPhoneNumber(options)
                }
            }
        }
    }
}
