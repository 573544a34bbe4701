// Stand-in for Firebase Auth phone sign-in (not served here): a plain sign-in stand-in, not the real client.
// verifyPhoneNumber makes a random 6-digit code (SecureRandom), logs it under tag "FirebaseAuth" as the SMS would
// carry it, and answers onCodeSent on the main looper; signInWithCredential succeeds only with the code sent for
// that verification id, else fails with a FirebaseException. The uid is derived from the phone number.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class FirebaseAuth private constructor() {
    // Nothing here is sent to the user in a language, so the code is only accepted.
    fun setLanguageCode(code: String) {}

    /**
     * The task comes back already complete and no signed-in user is kept, while Firebase completes
     * sign-in asynchronously and then sets the current user.
     */
    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val phone = PhoneAuthProvider.sent[credential.verificationId]?.takeIf { it.second == credential.smsCode }?.first
            ?: return Tasks.forException(FirebaseException("The sms verification code used to create the phone auth credential is invalid."))
        val uid = UUID.nameUUIDFromBytes(phone.toByteArray()).toString().replace("-", "")
        return Tasks.forResult(AuthResult(FirebaseUser(uid, phone)))
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }
        /**
         * No FirebaseApp is needed here, whereas Firebase's getInstance throws
         * IllegalStateException when the default app is not initialized.
         */
        @JvmStatic fun getInstance(): FirebaseAuth = shared
    }
}

class FirebaseUser internal constructor(val uid: String, val phoneNumber: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String?)

// The timeout and activity are accepted and not used: no code is read automatically here.
class PhoneAuthOptions private constructor(
    internal val phoneNumber: String, internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(@Suppress("unused") private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(
            requireNotNull(phoneNumber) { "You must specify a phone number." },
            requireNotNull(callbacks) { "You must specify callbacks on your PhoneAuthOptions." },
        )
    }

    companion object {
        @JvmStatic fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        // verification id -> (phone number, code sent)
        internal val sent = ConcurrentHashMap<String, Pair<String, String>>()
        private val random = SecureRandom()

        @JvmStatic fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val phone = options.phoneNumber
            val main = Handler(Looper.getMainLooper())
            if (!phone.matches(Regex("\\+[1-9]\\d{6,14}"))) {
                main.post { options.callbacks.onVerificationFailed(FirebaseException("The format of the phone number provided is incorrect.")) }
                return
            }
            val verificationId = UUID.randomUUID().toString()
            val code = "%06d".format(random.nextInt(1_000_000))
            sent[verificationId] = phone to code
            Log.i("FirebaseAuth", "SMS to $phone: $code is your verification code.")
            main.post { options.callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic fun getCredential(verificationId: String, code: String) = PhoneAuthCredential(verificationId, code)
    }
}
