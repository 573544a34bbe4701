/*
 * Handles the three outcomes of a phone verification started from RegisterActivity, and each
 * callback first dismisses the activity's loading dialog. A sent code opens
 * PhoneVerificationActivity with the verification id, phone number, user name and any picked image
 * URI as extras. An instantly verified credential signs in through the activity's auth, and the
 * result continues in RegisterTaskListener mode 0. A failure is only logged.
 */
package register

import android.content.Intent
import android.util.Log
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

class PhoneVerificationCallbacks(private val activity: RegisterActivity, private val phoneNumber: String, private val userName: String): PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        activity.loadingDialog().dismiss()
        val intent = Intent(activity, PhoneVerificationActivity::class.java)
        intent.putExtra("verificationId", verificationId)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("userName", userName)
        // profileImageUri is lateinit and only set once a profile image was picked
        val imageUri = try {
            activity.profileImageUri
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // The image extra is left out rather than sent as null, so the next screen sees a missing
        // key when no image was picked.
        if (imageUri != null) {
            intent.putExtra("profileImageUri", imageUri.toString())
        }
        activity.startActivity(intent)
    }
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        activity.loadingDialog().dismiss()
        // RegisterTaskListener mode 0 casts its slots back in this order: the phone number, then
        // the user name, then the activity.
        activity.auth.signInWithCredential(credential)
            .addOnCompleteListener(activity, RegisterTaskListener(phoneNumber, userName, activity, 0))
    }
    override fun onVerificationFailed(e: FirebaseException) {
        activity.loadingDialog().dismiss()
        Log.e("TAG", "Verification failed: ${e.message}")
    }
}
