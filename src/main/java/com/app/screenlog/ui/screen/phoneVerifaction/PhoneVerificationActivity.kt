package com.app.screenlog.ui.screen.phoneVerifaction

import android.content.Intent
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
 * Checks the SMS code against the verificationId passed in the intent and opens HomeBaseActivity
 * after sign-in.
 */
class PhoneVerificationActivity : BaseInjectableActivity() {
    private lateinit var binding: ActivityPhoneVerificationBinding
    private lateinit var auth: FirebaseAuth
    private lateinit var verificationId: String
    private lateinit var phoneNumber: String
    private lateinit var userName: String

    private val registerViewModel: RegisterViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        auth = FirebaseAuth.getInstance()

        // Get data from intent
        verificationId = intent.getStringExtra("verificationId") ?: ""
        // Missing extras become empty strings, so these lateinit fields are always set and reading
        // them never throws.
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        userName = intent.getStringExtra("userName") ?: ""

        // Observe ViewModel
        settingsViewModel.uploadState.observe(this) { state ->
            when (state) {
                is LoadingState.Success -> {
                    // Upload success and register success both lead home and close this screen;
                    // failures only show a toast and keep the user here.
                    val intent = Intent(this, HomeBaseActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                is LoadingState.Failure -> {
                    Toast.makeText(this, "Yükleme başarısız!", Toast.LENGTH_SHORT).show()
                }
                is LoadingState.Loading -> {
                    // Yükleme işlemi başlayabilir
                }
            }
        }

        registerViewModel.state.observe(this) { state ->
            when (state) {
                is LoadingState.Success -> {
                    val intent = Intent(this, HomeBaseActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                is LoadingState.Failure -> {
                    Toast.makeText(this, "Kaydetme başarısız!", Toast.LENGTH_SHORT).show()
                }
                is LoadingState.Loading -> {
                    // Yükleme işlemi başlayabilir
                }
            }
        }

        binding.button.setOnClickListener {
            verifyCode()
        }

        enableEdgeToEdge()
        // Content draws behind the system bars; the insets listener below adds the status bar
        // height as top padding.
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

    private fun verifyCode() {
        val code = binding.editTextVerificationCode.text.toString()
        // Only an empty field is rejected here; the code's format is left for Firebase to check.
        if (code.isEmpty()) {
            Toast.makeText(this, "Lütfen doğrulama kodunu girin.", Toast.LENGTH_SHORT).show()
            return
        }

        // Sets the language for messages Firebase Auth sends or returns after this call.
        FirebaseAuth.getInstance().setLanguageCode("tr")
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneAuthCredential(credential)
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // Activity-scoped listener: it is removed when the activity stops, so a result arriving
        // after that is not handled.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = task.result.user
                    // A successful task with a null user neither navigates nor shows a toast.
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
