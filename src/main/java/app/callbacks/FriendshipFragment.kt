/*
 * Shows a list of friends' statuses and handles looking up a user by phone number with a country
 * picker. onCreateView inflates the layout, makes sure every required child view is present, and
 * wraps them in a FriendshipItemBinding-style holder before creating the view models, dialog,
 * picker and image loader. It then wires the click listeners and LiveData observers and loads the
 * friends. loadFriends attaches the adapter and asks FriendshipStatusViewModel to load users for
 * the stored friend IDs. onResume repeats that load whenever stored user data exists.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.friendshipstatus.FriendsAdapter
import app.model.UserData
import binding.FriendItemBinding
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusViewModel
import com.app.screenlog.ui.screen.home.fragment.viewModel.UserViewModel
import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.app.screenlog.utils.PhoneValidator
import com.app.screenlog.utils.countryPicker.CountryPickerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import app.defaults.DefaultFriends
import dialogs.PopupDialog
import images.ImageLoader
import javax.inject.Inject
import data.PreferencesStore

@AndroidEntryPoint
class FriendshipFragment : BaseFragment() {


    /**
     * Stays null until onCreateView assigns it, and every later use force-unwraps it, so
     * loadFriends or the click handlers throw if they run before the view exists.
     */
    var binding: FriendItemBinding? = null

    private lateinit var viewModel: FriendshipStatusViewModel
    /**
     * Created once per fragment instance and reattached to each new RecyclerView in loadFriends,
     * so it outlives any single view.
     */
    val adapter = FriendsAdapter()
    lateinit var dialog: PopupDialog
    /**
     * Registered when the fragment is constructed, because result launchers must be registered
     * before the fragment is started.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionDispatcher(this, 0)::onActivityResult)


    @Inject
    lateinit var prefs: PreferencesStore
    private var countryPicker: CountryPickerView? = null


    private lateinit var imageLoader: ImageLoader
    lateinit var userViewModel: UserViewModel
    val phoneValidator = PhoneValidator()
    /**
     * Throws NullPointerException if read before onCreateView creates the picker.
     */
    val countrySelector: CountryPickerView get() = countryPicker!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout and look up each required child view, failing on the first one missing
        val rootView = inflater.inflate(2131492943, container, false)
        // Builds, but does not throw, an exception that names the missing view through
        // getResourceName, so a failure reports the resource name rather than a bare integer.
        val missing = { id: Int ->
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, 2131296360)
            ?: throw missing(2131296360)
        val label = ViewBindings.findChildViewById<TextView>(rootView, 2131296447)
            ?: throw missing(2131296447)
        val card = ViewBindings.findChildViewById<MaterialCardView>(rootView, 2131296448)
            ?: throw missing(2131296448)
        val flagImage = ViewBindings.findChildViewById<ImageView>(rootView, 2131296449)
            ?: throw missing(2131296449)
        val editText = ViewBindings.findChildViewById<EditText>(rootView, 2131296738)
            ?: throw missing(2131296738)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, 2131296764)
            ?: throw missing(2131296764)
        val textView = ViewBindings.findChildViewById<TextView>(rootView, 2131296767)
            ?: throw missing(2131296767)
        // Only checked for presence; the toolbar is not passed into the binding.
        ViewBindings.findChildViewById<Toolbar>(rootView, 2131296920)
            ?: throw missing(2131296920)
        binding = FriendItemBinding(
            rootView as FrameLayout,
            button,
            label,
            card,
            flagImage,
            editText,
            recyclerView,
            textView,
            2
        )
        // Scoped to the fragment rather than its view, so the view model survives view recreation
        // while the observers below are registered again for each new view.
        viewModel = ViewModelProvider(this).get(FriendshipStatusViewModel::class.java)
        // The dialog is built non-cancelable, so the user cannot dismiss it on their own.
        dialog = PopupDialog(requireContext()).apply {
            setCancelable(false)
        }

        userViewModel = ViewModelProvider(this)[UserViewModel::class.java]


        // The picker opens the country list through this fragment's launcher.
        countryPicker = CountryPickerView(requireContext(), binding!!.countryCode, binding!!.flagImage, activityLauncher)

        imageLoader = ImageLoader(requireContext())

        // Each click builds a fresh ClickListener; the integer argument selects the handler, 0 for
        // the card and 1 for the button.
        binding!!.card.setOnClickListener {
            ClickListener(this, 0).onClick(it)
        }


        binding!!.button.setOnClickListener {
            ClickListener(this, 1).onClick(it)
        }

        // These observers follow the view's lifecycle, so they stop once this view is destroyed.
        userViewModel.lookupState.observe(viewLifecycleOwner, FunctionObserver2(3, UserStateHandler(this, 3)))
        userViewModel.sendRequestState.observe(viewLifecycleOwner, FunctionObserver2(2, UserStateHandler(this, 2)))

        viewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver2(4, UserStateHandler(this, 4)))

        loadFriends()


        // The !== check compares the reference with null, so it behaves the same as != null here.
        if (prefs.loadUserData()!==null){
            loadFriends()
        }
        return binding!!.root
    }
    /**
     * Reloads on each resume so the list reflects any friends changed elsewhere, for example after
     * returning from Settings.
     */
    override fun onResume() {
        super.onResume()

        if (prefs.loadUserData()!==null){
            loadFriends()
        }
    }


    private fun openSettings() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))

    }


    private fun loadFriends() {
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@FriendshipFragment.adapter
        }


        // The callback is replaced on every load, so the last assignment wins; each tap passes the
        // tapped item to a UserStateHandler built with 1.
        adapter.onStaticsClick = { item ->
            UserStateHandler(this, 1)(item)
        }

        // Falls back to DefaultFriends when there is no stored user data or its friends value is
        // null.
        val friendIds = prefs.loadUserData()?.friends ?: DefaultFriends


        viewModel.loadUsers(friendIds)


    }



    /**
     * Lets callers outside the class open Settings through the private method.
     */
    companion object {
        /** Opens Settings, where the friends and requests lists are. */
        fun openSettings(fragment: FriendshipFragment) = fragment.openSettings()
    }
}
