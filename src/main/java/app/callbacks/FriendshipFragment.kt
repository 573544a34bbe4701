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
import com.app.screenlog.utils.countryPicker.CountryPickerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import defaults.DefaultFriends
import dialogs.PopupDialog
import images.ImageLoader
import javax.inject.Inject
import data.PreferencesStore

@AndroidEntryPoint
class FriendshipFragment : BaseFragment2() {


    private var binding: FriendItemBinding? = null

    private lateinit var viewModel: FriendshipStatusViewModel
    private val adapter = FriendsAdapter()
    private var progressDialog: PopupDialog? = null
    /**
     * Registered when the fragment is constructed, because result launchers must be registered
     * before the fragment is started. A result arriving after the view is gone is dropped.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (binding == null) return@registerForActivityResult
                // Only rebuilds a picker that already exists, rebinding it to the current label
                // and flag views.
                countryPicker?.let {
                    countryPicker =
                        CountryPickerView(requireContext(), binding!!.label, binding!!.flagImage, activityLauncher)
                }
            }
        }


    @Inject
    lateinit var prefs: PreferencesStore
    private var countryPicker: CountryPickerView? = null


    private lateinit var imageLoader: ImageLoader
    private lateinit var userViewModel: UserViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout and look up each required child view, failing on the first one missing
        val rootView = inflater.inflate(2131492943, container, false)
        // Builds, but does not throw, the error; the message uses the resource name rather than
        // the bare ID.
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
        // The toolbar is only checked for presence; the binding is not given it.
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
        viewModel = ViewModelProvider(this).get(FriendshipStatusViewModel::class.java)
        // Not cancelable, so the user cannot dismiss it while a user request is loading.
        progressDialog = PopupDialog(requireContext()).apply {
            setCancelable(false)
        }

        userViewModel = ViewModelProvider(this)[UserViewModel::class.java]


        // Gets the same launcher so that a returned result can recreate it against this view.
        countryPicker = CountryPickerView(requireContext(), binding!!.label, binding!!.flagImage, activityLauncher)

        imageLoader = ImageLoader(requireContext())

        binding!!.card.setOnClickListener {
            openSettings()
        }


        binding!!.button.setOnClickListener {
            loadFriends()
        }

        // These observers use the activity as owner, so they stay registered after this fragment's
        // view is destroyed.
        userViewModel.userState.observe(requireActivity(), ::handleUserState)
        userViewModel.userInfo.observe(requireActivity(), ::handleUserInfo)

        viewModel.loadingState.observe(requireActivity(), ::handleLoadingState)

        loadFriends()


        if (prefs.loadUserData()!==null){
            loadFriends()
        }
        return binding!!.root
    }
    override fun onResume() {
        super.onResume()

        // Reloads on every resume, but only once user data has been saved.
        if (prefs.loadUserData()!==null){
            loadFriends()
        }
    }


    private fun openSettings() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))

    }


    /**
     * Resets the layout manager and adapter on each call, so repeated calls are harmless.
     */
    private fun loadFriends() {
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@FriendshipFragment.adapter
        }


        adapter.onRejectClick = { item ->

        }

        // Without saved user data, the list falls back to DefaultFriends.
        val friendIds = prefs.loadUserData()?.friends ?: DefaultFriends


        viewModel.loadUsers(friendIds)


    }


    //*************************** OBSERVERS **********************************************************************//

    private fun handleUserState(state: UserState) {
        when (state) {
            is UserState.Idle -> progressDialog!!.idle()
            is UserState.Loading -> progressDialog!!.show()
            is UserState.Error -> {
                progressDialog!!.gone()
                showToast(message = state.message)
            }

            is UserState.Success<*> -> {
                showToast(message = state.data.toString())
                // A successful user update refreshes the list.
                loadFriends()
            }
        }
    }

    /**
     * A null profile is ignored. The email is saved as empty, and the country name falls back to
     * the raw code when no name is found for it.
     */
    private fun handleUserInfo(data: UserProfile?) {
        data?.let { userProfile ->
            val userCountryCode = userProfile.country
            val calculatedName = CountryNameUtils.getCountryName(userCountryCode)

            // Update UI
            countryPicker?.updateDefaultCountry(userCountryCode)

            // Save to Prefs
            prefs.saveUserData(
                UserData(
                    userId = userProfile.id,
                    email = "",
                    displayName = userProfile.displayName,
                    countryName = calculatedName.ifEmpty { userCountryCode },
                    countryCode = userCountryCode
                )
            )
            loadFriends()
        }
    }

    private fun handleLoadingState(isLoading: Boolean) {
        // Guards against updates that arrive while no view exists, since the observer outlives the
        // view.
        if (view != null) {

            // Hidden first and shown again only while loading, so a false value always leaves it
            // hidden.
            binding!!.progressBar.gone()
            if (isLoading) binding!!.progressBar.show()
        }

    }


}
