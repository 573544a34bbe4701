/*
 * Collects a name, a country and a phone number, plus an optional profile photo, and starts the
 * SMS sign-in. A photo comes either from the gallery through pickImageLauncher, whose result goes
 * to RegisterResultCallback 0, or from the camera. A camera thumbnail is written to the cache as a
 * PNG and shared through FileProvider into profileImageUri. The country field opens its picker
 * through RegisterClickListener 0 and countryLauncher. The save button runs saveUserData, which
 * checks for empty fields before RegisterClickListener 2 takes over. handlePhoneAuthResult turns a
 * signed-in Firebase user into UserData for RegisterViewModel.findUserByPhone, whose state, like
 * the upload state, is observed by RegisterStateObserver.
 */
package com.app.screenlog.ui.screen.register

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import di.BaseInjectableActivity
import com.app.screenlog.databinding.ActivityRegisterBinding
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.settings.SettingsViewModel
import com.app.screenlog.utils.countryPicker.CountryPickerView as CountryPicker
import com.app.screenlog.utils.PhoneValidator
import app.callbacks.FunctionObserver2
import register.RegisterClickListener
import register.RegisterResultCallback
import register.RegisterStateObserver
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import images.ImageLoader as ImageHelper
import app.model.UserData
import state.LoadingState
import java.io.File
import java.io.FileOutputStream

class RegisterActivity : BaseInjectableActivity() {

    lateinit var binding: ActivityRegisterBinding
    private lateinit var imageHelper: ImageHelper
    /**
     * Set only once a photo has been chosen; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileImageUri: Uri
    lateinit var auth: FirebaseAuth
    lateinit var countrySelector: CountryPicker
    val phoneValidator = PhoneValidator()

    val registerViewModel: RegisterViewModel by viewModels()
    val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        // countryLauncher is a property initializer, so it is already registered when onCreate
        // runs even though it is declared further down.
        countrySelector = CountryPicker(this, binding.selectCountry, binding.imgFlag, countryLauncher)
        binding.selectCountry.setOnClickListener(RegisterClickListener(this, 0))
        imageHelper = ImageHelper(this)
        auth = FirebaseAuth.getInstance()

        settingsViewModel.uploadState.observe(this, FunctionObserver2(3, RegisterStateObserver(this, 0)))

        registerViewModel.state.observe(this, FunctionObserver2(3, RegisterStateObserver(this, 1)))

        binding.card.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        binding.picker.setOnClickListener {
            takePictureLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        }

        binding.button.setOnClickListener {
            saveUserData()
        }

        // Listeners could be set before this call because inflate already built the views; this
        // only attaches that view tree to the window.
        setContentView(binding.root)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Pads the root by the status bar height only, and returns the insets unconsumed so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePadding(top = statusBarInsets.top)
            insets
        }
    }

    /**
     * Every call writes the same cacheDir file, so a new photo replaces the previous one. PNG is
     * lossless, so the quality value 100 is ignored. getUriForFile throws IllegalArgumentException
     * unless a provider with the authority packageName plus ".fileprovider" covers the cache
     * directory.
     */
    fun saveProfileImage(bitmap: Bitmap): Uri {
        val imageFile = File(cacheDir, "profile_image.png")
        FileOutputStream(imageFile).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        return FileProvider.getUriForFile(this,
            "$packageName.fileprovider", imageFile)
    }

    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent(), RegisterResultCallback(this, 0)::onActivityResult)

    private val countryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RegisterResultCallback(this, 1)::onActivityResult)

    /**
     * Reads the camera result only on RESULT_OK; a cancelled capture leaves the current photo
     * untouched.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail bitmap under "data"; a
            // missing or non-Bitmap extra leaves profileImageUri unchanged.
            val imageBitmap = result.data?.extras?.get("data") as? Bitmap
            imageBitmap?.let {
                profileImageUri = saveProfileImage(it)
                imageHelper.loadImageWhithCircleCrop(profileImageUri, binding.icon)
            }
        }
    }

    /**
     * A failed task and a successful one without a user both show the same toast. The username is
     * read untrimmed from editTextName, while uid and phone come from the Firebase user, and an
     * absent phone number is stored as an empty string.
     */
    private fun handlePhoneAuthResult(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val user = task.result.user
            user?.let {
                val userData = UserData(
                    uid = it.uid,
                    phone = it.phoneNumber ?: "",
                    username = binding.editTextName.text.toString()
                )

                registerViewModel.findUserByPhone(userData)

            } ?: Toast.makeText(this, "Giriş başarısız.", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Giriş başarısız.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fields are checked in the order name, country text, typed number, and the first empty one
     * shows its toast and stops. Each value is trimmed first, so whitespace-only input, such as a
     * name of two spaces, counts as empty.
     */
    private fun saveUserData() {
        val name = binding.editTextName.text.toString().trim()
        val phoneNumber = binding.selectCountry.text.toString().trim()
        val code = binding.editTextPhoneNumer.text.toString().trim()

        if (name.isEmpty()) {
            Toast.makeText(this, "Lütfen adınızı girin.", Toast.LENGTH_SHORT).show()
            return
        }

        if (phoneNumber.isEmpty()) {
            Toast.makeText(this, "Lütfen GSM numarası girin.", Toast.LENGTH_SHORT).show()
            return
        }

        if (code.isEmpty()) {
            Toast.makeText(this, "Lütfen GSM numarası alanını girin.", Toast.LENGTH_SHORT).show()
            return
        }

        // The number is checked against the selected country, then the SMS code is sent.
        RegisterClickListener(this, 2).onClick(binding.button)
    }
}
