/*
 * Settings screen for the user's profile, friend and request counts, and a set of navigation
 * buttons. onCreate builds the binding from explicit view lookups and subscribes three observers
 * to view-model fields. It then gives each button its own SettingsClickListener carrying a
 * distinct integer. User data reaches the screen on two paths, both ending in updateUi: the
 * session's cached data through updateVisibility (in onCreate and onResume), and data the base
 * class passes to onUserLoaded. Whether the session uid is empty decides if the friend and request
 * views are shown. The image picker result goes to an ActionDispatcher registered when the
 * activity is constructed.
 */
package com.app.screenlog.ui.screen.settings

import insets.WindowInsetsListener
import app.callbacks.ActionDispatcher
import app.callbacks.FunctionObserver2
import app.activity.inject.InjectableActivity
import J.SettingsClickListener
import J.StateObserver
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultCallback
import android.net.Uri
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import l.SettingsBinding
import app.model.UserData

/**
 * Kullanıcı ayarlarını ve profil işlemlerini yöneten Activity.
 */
@AndroidEntryPoint
class SettingsActivity : InjectableActivity(1) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * viewModels() creates the view model lazily on first access, which happens in onCreate after
     * super.onCreate.
     */
    val viewModel: SettingsViewModel by viewModels()
    lateinit var binding: SettingsBinding
    var isLoading = false

    /**
     * registerForActivityResult must be called before the activity is started; as a property
     * initializer it runs during construction, which satisfies that. GetContent delivers a Uri, or
     * null when the user cancels, to ActionDispatcher(this, 2).
     */
    val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ActionDispatcher(this, 2) as ActivityResultCallback<Uri?>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent; the root is cast to FrameLayout below, so the layout's root
        // must be a FrameLayout or a ClassCastException is thrown.
        val view = layoutInflater.inflate(2131492908, null, false)

        // Finds a required child view or reports the id that is missing
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val removePhotoButton = requiredView<ImageView>(2131296357)
        val changePhotoButton = requiredView<ImageView>(2131296362)
        val friendsButton = requiredView<LinearLayout>(2131296363)
        val addFriendsButton = requiredView<LinearLayout>(2131296366)
        val sentRequestsButton = requiredView<LinearLayout>(2131296373)
        requiredView<TextView>(2131296454)
        val receivedRequestsButton = requiredView<LinearLayout>(2131296467)
        val privacyPolicyButton = requiredView<LinearLayout>(2131296515)
        val editUsernameButton = requiredView<TextView>(2131296535)
        val avatarImage = requiredView<ImageView>(2131296583)
        val howItWorksButton = requiredView<LinearLayout>(2131296589)
        val addFriendsSection = requiredView<LinearLayout>(2131296608)
        val friendsSection = requiredView<LinearLayout>(2131296609)
        val receivedRequestsSection = requiredView<LinearLayout>(2131296610)
        val sentRequestsSection = requiredView<LinearLayout>(2131296611)
        val supportButton = requiredView<LinearLayout>(2131296612)
        val root = view as FrameLayout
        val requestsSection = requiredView<TextView>(2131296737)
        val aboutButton = requiredView<LinearLayout>(2131296753)
        val usageAccessButton = requiredView<LinearLayout>(2131296761)
        val friendsCountText = requiredView<TextView>(2131296768)
        val phoneText = requiredView<TextView>(2131296769)
        val permissionsButton = requiredView<LinearLayout>(2131296808)
        val receivedRequestsCountText = requiredView<TextView>(2131296857)
        val sentRequestsCountText = requiredView<TextView>(2131296877)
        val logoutButton = requiredView<LinearLayout>(2131296897)
        requiredView<Toolbar>(2131296920)
        val usernameText = requiredView<EditText>(2131296944)
        // Arguments are positional, and many share a type (LinearLayout, TextView), so swapping
        // two would still compile but bind the wrong view to a field.
        binding = SettingsBinding(
            root, removePhotoButton, changePhotoButton, friendsButton, addFriendsButton, sentRequestsButton, receivedRequestsButton, privacyPolicyButton,
            editUsernameButton, avatarImage, howItWorksButton, addFriendsSection, friendsSection, receivedRequestsSection, sentRequestsSection, supportButton,
            requestsSection, aboutButton, usageAccessButton, friendsCountText, phoneText, permissionsButton, receivedRequestsCountText, sentRequestsCountText,
            logoutButton, usernameText
        )
        setContentView(root)

        // The three observers wrap StateObserver for this activity with integers 0, 1 and 2, one
        // per view-model field.
        viewModel.profileState.observe(this, FunctionObserver2(4, StateObserver(this, 0)))

        viewModel.uploadState.observe(this, FunctionObserver2(4, StateObserver(this, 1)))

        viewModel.uploadResult.observe(this, FunctionObserver2(4, StateObserver(this, 2)))

        // Click Listeners
        binding.friendsButton.setOnClickListener(SettingsClickListener(this, 6))

        binding.sentRequestsButton.setOnClickListener(SettingsClickListener(this, 11))

        binding.receivedRequestsButton.setOnClickListener(SettingsClickListener(this, 12))

        binding.addFriendsButton.setOnClickListener(SettingsClickListener(this, 13))

        binding.privacyPolicyButton.setOnClickListener(SettingsClickListener(this, 0))

        binding.howItWorksButton.setOnClickListener(SettingsClickListener(this, 1))

        binding.aboutButton.setOnClickListener(SettingsClickListener(this, 2))

        binding.usageAccessButton.setOnClickListener(SettingsClickListener(this, 3))

        binding.permissionsButton.setOnClickListener(SettingsClickListener(this, 4))

        binding.supportButton.setOnClickListener(SettingsClickListener(this, 5))

        binding.logoutButton.setOnClickListener(SettingsClickListener(this, 7))

        binding.editUsernameButton.setOnClickListener(SettingsClickListener(this, 8))

        binding.removePhotoButton.setOnClickListener(SettingsClickListener(this, 9))

        binding.changePhotoButton.setOnClickListener(SettingsClickListener(this, 10))

        // Runs once here and again in onResume, which follows onCreate.
        updateVisibility()

        // Guest sessions get no logout button; this check runs only in onCreate, so a session
        // change while the screen stays open does not update it.
        if (currentSession().isGuest()) binding.logoutButton.visibility = View.GONE
        else binding.logoutButton.visibility = View.VISIBLE

        // Cutout/Notch Support
        enableEdgeToEdge()
        // With decor fitting off, content draws behind the system bars; insets then reach the root
        // view through WindowInsetsListener(7) below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // false means the status and navigation bar icons are drawn light.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        val listener = WindowInsetsListener(7)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener)
    }

    /**
     * Hook called by the base class with user data; it redraws through updateUi and may overwrite
     * values written earlier from the session cache.
     */
    override fun onUserLoaded(userData: UserData) {
        Log.d("SettingsActivity", "onUserDataUpdated called with: $userData")
        updateUi(userData)
    }

    override fun onResume() {
        super.onResume()
        updateVisibility() 
    }

    /**
     * First fills the UI from cached data when the session has any, then toggles eight views as
     * one group: an empty uid hides all of them and any other uid shows all of them, so a uid of
     * "" leaves every friend and request view GONE.
     */
    fun updateVisibility() {
        // Önce yerel veriyle güncelle
        currentSession().userData()?.let { updateUi(it) }

        // Bu görünümler kayıtlı kullanıcı kimliği boşken gizlenir
        if (currentSession().uid().isEmpty()) {
            binding.sentRequestsButton.visibility = View.GONE
            binding.receivedRequestsButton.visibility = View.GONE
            binding.addFriendsButton.visibility = View.GONE
            binding.friendsSection.visibility = View.GONE
            binding.requestsSection.visibility = View.GONE
            binding.sentRequestsSection.visibility = View.GONE
            binding.receivedRequestsSection.visibility = View.GONE
            binding.addFriendsSection.visibility = View.GONE
        } else {
            binding.sentRequestsButton.visibility = View.VISIBLE
            binding.receivedRequestsButton.visibility = View.VISIBLE
            binding.addFriendsButton.visibility = View.VISIBLE
            binding.friendsSection.visibility = View.VISIBLE
            binding.requestsSection.visibility = View.VISIBLE
            binding.receivedRequestsSection.visibility = View.VISIBLE
            binding.sentRequestsSection.visibility = View.VISIBLE
            binding.addFriendsSection.visibility = View.VISIBLE
        }
    }

    private fun updateUi(userData: UserData) {
        Log.d("SettingsActivity", "Updating UI with: $userData")
        // Each count shows the list size, or "0" when the list is null; for example, a friends
        // list with three entries shows "3".
        binding.friendsCountText.text = userData.friends?.size?.toString() ?: "0"
        binding.sentRequestsCountText.text = userData.sentRequests?.size?.toString() ?: "0"
        binding.receivedRequestsCountText.text = userData.receivedRequests?.size?.toString() ?: "0"
        
        binding.usernameText.text = userData.username
        binding.phoneText.text = userData.phone
        
        // An empty photo skips the load, so the ImageView keeps whatever it last showed;
        // centerCrop scales the image to fill the view, then circleCrop clips it to a circle.
        if (userData.photo.isNotEmpty()) {
            Glide.with(binding.root).load(userData.photo).centerCrop().circleCrop().into(binding.avatarImage)
        }
    }
}
