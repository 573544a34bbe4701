/*
 * Finishes phone sign-in. onCreate reads verificationId, phoneNumber and userName from the intent.
 * It connects the upload and register ViewModel states to PhoneVerificationStateObserver instances
 * 0 and 1, and hands the button to ClickHandler 2. verifyCode turns the typed code and the stored
 * verificationId into a PhoneAuthCredential and signs in with it; a successful sign-in with a user
 * opens HomeBaseActivity and finishes this screen. uploadProfileImage decodes the registration
 * photo from its content URI and passes the bitmap to SettingsViewModel. The lateinit fields are
 * set only in onCreate, so no other method may run before it.
 */
package com.app.screenlog.ui.screen.phoneVerifaction

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import app.activity.inject.ClickHandler
import app.callbacks.FunctionObserver2
import callbacks.PhoneVerificationStateObserver
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import di.BaseInjectableActivity
import com.app.screenlog.databinding.ActivityPhoneVerificationBinding
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.register.RegisterViewModel
import com.app.screenlog.ui.screen.settings.SettingsViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import state.LoadingState

/**
 * Checks the SMS code against the verificationId passed in the intent; after sign-in the user's
 * record is found or created and the app restarts at the splash screen.
 */
class PhoneVerificationActivity : BaseInjectableActivity() {
    lateinit var binding: ActivityPhoneVerificationBinding
    lateinit var auth: FirebaseAuth
    /**
     * These are filled in onCreate from the intent, and a missing extra becomes an empty string,
     * so each lateinit is initialized once onCreate has run.
     */
    lateinit var verificationId: String
    lateinit var phoneNumber: String
    lateinit var userName: String

    /**
     * Both ViewModels come from viewModels(), so they are scoped to this activity and survive
     * configuration changes.
     */
    val registerViewModel: RegisterViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        auth = FirebaseAuth.getInstance()

        // Get data from intent
        verificationId = intent.getStringExtra("verificationId") ?: ""
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        userName = intent.getStringExtra("userName") ?: ""

        // Observe ViewModel
        settingsViewModel.uploadState.observe(this, FunctionObserver2(3, PhoneVerificationStateObserver(this, 0)))

        registerViewModel.state.observe(this, FunctionObserver2(3, PhoneVerificationStateObserver(this, 1)))

        binding.button.setOnClickListener(ClickHandler(this, 2))

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Status bar yüksekliği kadar üst boşluk bırak
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePadding(top = statusBarInsets.top)
            insets
        }
    }

    /**
     * Starts uploading the photo picked at registration (extra "profileImageUri"); its result goes
     * to PhoneVerificationStateObserver 0. False when there is no photo to upload.
     */
    fun uploadProfileImage(): Boolean {
        // A missing extra ends here with false, before any stream is opened.
        val uri = intent.getStringExtra("profileImageUri")?.let(Uri::parse) ?: return false
        val bitmap = try {
            // use closes the stream after decoding. A null stream, a null decode result or any
            // thrown exception all lead to the false return below.
            contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
        } catch (e: Exception) {
            null
        } ?: return false
        settingsViewModel.uploadProfilePicture(bitmap)
        return true
    }

    private fun verifyCode() {
        val code = binding.editTextVerificationCode.text.toString()
        if (code.isEmpty()) {
            Toast.makeText(this, "Lütfen doğrulama kodunu girin.", Toast.LENGTH_SHORT).show()
            return
        }

        // Sets the language on the default FirebaseAuth instance, which is the same object held in
        // auth.
        FirebaseAuth.getInstance().setLanguageCode("tr")
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneAuthCredential(credential)
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // The listener is tied to this activity, so Firebase removes it when the activity stops
        // and a result arriving after that is not delivered here.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = task.result.user
                    // A successful task with a null user does nothing at all: no navigation and no
                    // toast.
                    user?.let {
                        val intent = Intent(this, HomeBaseActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    Toast.makeText(this, "Giriş başarısız.", Toast.LENGTH_SHORT).show()
                }
            }
    }
}
