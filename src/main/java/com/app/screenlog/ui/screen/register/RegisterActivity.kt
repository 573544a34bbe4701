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
import com.app.screenlog.utils.countryPicker.CountryPicker
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import image.ImageHelper
import app.model.UserData
import model.UserStatus
import state.LoadingState
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDateTime

class RegisterActivity : BaseInjectableActivity() {

    private lateinit var binding: ActivityRegisterBinding
    private lateinit var imageHelper: ImageHelper
    private var photoUri: Uri? = null
    private lateinit var auth: FirebaseAuth
    private lateinit var countryPicker: CountryPicker

    private val registerViewModel: RegisterViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        // takePictureLauncher is a property initializer, so it is already registered when onCreate
        // runs even though it is declared further down.
        countryPicker = CountryPicker(this, binding.selectCountry, binding.icon, takePictureLauncher)
        imageHelper = ImageHelper(this)
        auth = FirebaseAuth.getInstance()

        settingsViewModel.uploadState.observe(this) { state ->
            when (state) {
                is LoadingState.Success -> {
                    val intent = Intent(this, HomeBaseActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                is LoadingState.Failure -> {
                    Toast.makeText(this, "Yükleme başarısız!", Toast.LENGTH_SHORT).show()
                }
                is LoadingState.Loading -> {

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

                }
            }
        }

        binding.card.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        binding.picker.setOnClickListener {
            takePictureLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        }

        binding.button.setOnClickListener {
            saveUserData()
        }

        // setContentView comes after the observers and click listeners; they only need binding,
        // which already exists.
        setContentView(binding.root)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePadding(top = statusBarInsets.top)
            insets
        }
    }

    fun saveProfileImage(bitmap: Bitmap): Uri {
        // Fixed name: each capture overwrites the previous image in the cache directory.
        val imageFile = File(cacheDir, "profile_image.png")
        // PNG is lossless, so the quality value 100 has no effect.
        FileOutputStream(imageFile).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(this,
            "$packageName.fileprovider", imageFile)
    }

    /**
     * registerForActivityResult must be called before the activity is started; property
     * initializers run during construction, which meets that.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // A null uri means the picker was cancelled; the earlier photo and photoUri stay as
            // they were.
            imageHelper.loadImageWhithCircleCrop(uri, binding.icon)
            photoUri = uri
        }
    }

    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail bitmap under "data"; a
            // missing or non-Bitmap extra leaves photoUri unchanged.
            val imageBitmap = result.data?.extras?.get("data") as? Bitmap
            imageBitmap?.let {
                photoUri = saveProfileImage(it)
                imageHelper.loadImageWhithCircleCrop(photoUri, binding.icon)
            }
        }
    }

    private fun handlePhoneAuthResult(task: Task<AuthResult>) {
        // A failed sign-in or a null user ends here without any message.
        if (task.isSuccessful) {
            val user = task.result.user
            user?.let {
                // With no picked or captured photo, userImage is the literal "default_image_url";
                // timestamps are ISO-8601 local date-times with no zone.
                val userData = UserData(
                    uid = it.uid,
                    phone = it.phoneNumber ?: "",
                    name = binding.editTextName.text.toString(),
                    countryCode = binding.selectCountry.text.toString(),
                    userImage = photoUri?.toString() ?: "default_image_url",
                    fcmToken = "",
                    isBlocked = false,
                    isProfileCompleted = true,
                    isPrivate = false,
                    isPhoneVerified = true,
                    isSuspended = false,
                    status = UserStatus(status = "online", lastSeen = LocalDateTime.now().toString()),
                    followerIds = emptyList<String>(),
                    followingIds = emptyList<String>(),
                    followerCount = 0,
                    followingCount = 0,
                    lastOnlineTime = LocalDateTime.now().toString(),
                    show = false
                )

                registerViewModel.findUserByPhone(userData)

            }
        }
    }

    private fun saveUserData() {
        val name = binding.editTextName.text.toString().trim()
        val phoneNumber = binding.selectCountry.text.toString().trim()
        val code = binding.editTextPhoneNumer.text.toString().trim()

        // Checks run in order and stop at the first empty field, so at most one toast appears.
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

        // Example: country "+90" and number "+5321112233" give "+905321112233"; only "+"
        // characters are removed, inner spaces stay.
        val phoneNumerFix = code.replace("+", "")
        val fullPhoneNumber = "$phoneNumber$phoneNumerFix"
        val credential = PhoneAuthProvider.getCredential(fullPhoneNumber, code)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task -> handlePhoneAuthResult(task) }
    }
}
