/*
 * Shows the home screen: today's date, a list of apps with their usage, and buttons whose clicks
 * go to HomeClickListener or to local handlers. Usage data can be read only after the usage-access
 * app op is allowed. For that reason onViewCreated opens the system settings screen when access is
 * missing, and the list is only refreshed after hasUsageAccess returns true. refreshAppList reads
 * the app list and shows it at once. At the same time it loads the Firestore document for the
 * current day under the signed-in user and hands the snapshot to ScreenTimeSnapshotHandler.
 * loadUserData runs on creation and on every resume; it passes the user id to
 * repository.observeUser and refreshes the friend-request icon.
 */
package app.callbacks

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.databinding.HomeBinding
import dialogs.PopupDialog
import dispatch.DispatchLambda
import app.friends.AppListAdapter
import listeners.SuccessListenerAdapter
import data.PreferencesStore
import app.repository.AppRepositoryImp
import app.repository.LoggingFailureListener
import state.LoadingState
import app.tasks.ScreenTimeSnapshotHandler
import app.usage.ScreenUtils
import com.app.screenlog.R
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.friendsStatics.FriendshipStaticsViewModel
import com.app.screenlog.ui.screen.home.fragment.viewModel.ScreenViewModel
import com.app.screenlog.ui.screen.register.RegisterActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : BaseFragment() {

    // View Binding
    var binding: HomeBinding? = null

    // ViewModels
    private lateinit var screenViewModel: ScreenViewModel
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the
     * fragment, not the activity; its screenTimesData feeds the StateHandler observer set up in
     * onCreateView.
     */
    lateinit var friendshipStaticsViewModel: FriendshipStaticsViewModel

    // Repository
    @Inject
    lateinit var repository: AppRepositoryImp
    @Inject
    lateinit var prefs: PreferencesStore

    // Adapter
    val adapter = AppListAdapter()
    lateinit var loadingDialog: PopupDialog

    /**
     * The day the card's date picker opens on (today while null); picking a day replaces it.
     */
    var calendar: Calendar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = HomeBinding.inflate(inflater, container, false)

        // ViewModel'i başlat
        screenViewModel = ViewModelProvider(this).get(ScreenViewModel::class.java)
        friendshipStaticsViewModel = ViewModelProvider(this).get(
            FriendshipStaticsViewModel::class.java
        )
        // Created with setCancelable(false) before any click handler can use it; it is lateinit,
        // so touching it before onCreateView throws.
        loadingDialog = PopupDialog(requireContext()).apply {
            setCancelable(false)
        }
        binding!!.apply {
            iconImage.setOnClickListener(HomeClickListener(this@HomeFragment, 0))

            refreshButton.setOnClickListener {
                refreshAppList()
            }

            settingsButton.setOnClickListener(HomeClickListener(this@HomeFragment, 2))

            cardView.setOnClickListener(HomeClickListener(this@HomeFragment, 1))
            seeAllButton.setOnClickListener(HomeClickListener(this@HomeFragment, 3))
            friendsButton.setOnClickListener(HomeClickListener(this@HomeFragment, 4))

            actionButton.setOnClickListener {
                // Only asks for access when it is missing; the returned value is only logged,
                // because the grant happens in system settings and onResume refreshes the list
                // once access is there.
                val isUsageAccessExists = hasUsageAccess()
                if (!isUsageAccessExists) {
                    val isGranted =
                        requestUsageStatsPermission(requireContext(), requireActivity())
                    Log.d("UsageStats", isGranted.toString())
                }
            }

            // Serves the empty state: with access it retries the refresh, without it it asks for
            // access again.
            emptyButton.setOnClickListener {
                if (hasUsageAccess()) {
                    refreshAppList()
                } else {
                    requestUsageStatsPermission(requireContext(), requireActivity())
                }
            }

            // RecyclerView ayarla
            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(true)
        }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so this
        // observer does not outlive the binding.
        friendshipStaticsViewModel.screenTimesData.observe(viewLifecycleOwner, FunctionObserver(StateHandler(this, 0), 0))

        val currentDate = Date()
        // The month name follows the device locale; the date is taken once at view creation and is
        // not updated on later resumes.
        val dateFormat =
            SimpleDateFormat("d MMMM, yyyy", Locale.getDefault()) // Tarih formatı
        val formattedDate = dateFormat.format(currentDate)

        binding!!.dateText.text = formattedDate

        loadUserData()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * onResume follows onViewCreated, so on first display the list is refreshed twice; after
     * returning from the settings screen, this is the call that loads the list once access was
     * granted.
     */
    override fun onResume() {
        super.onResume()
        loadUserData()
        if (hasUsageAccess()) {
            // İzin zaten verilmiş, uygulama listesini al
            refreshAppList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without access, the usage access settings screen is opened every time the view is
        // created.
        if (hasUsageAccess()) {
            // İzin zaten verilmiş, uygulama listesini al
            refreshAppList()
        } else {
            // İzin verilmemişse, izin sayfasına yönlendir
            Log.d("HomeFragment", "İzin yok, ayarlara yönlendiriliyor.")
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            startActivity(intent)
        }

    }

    /**
     * Kullanıcının uygulama kullanım verilerini çekip listeyi ve günlük ekran süresi kaydını güncelleyen işlem.
     */
    private fun refreshAppList() {
        // Without a signed-in uid nothing is read, and the empty state is shown instead of the
        // list.
        if (prefs.currentUid().isNotEmpty()) {
            val applist = ScreenUtils.getAppList(requireContext())
            Log.d("UsageStats", "Çekilen uygulama sayısı: ${applist.size}")
            // Marks the screen as loading before the Firestore read; the callback built from
            // screenViewModel is handed to both the success handler and LoggingFailureListener.
            screenViewModel.screenState.value = LoadingState
            val callback = DispatchLambda(screenViewModel, 2)
            val repo = screenViewModel.repository
            val screenTimes = repo.firestore.collection("users").document(repo.prefs.currentUid())
                .collection("screenTimes")
            // Günün başlangıcının epoch saniyesi belge kimliği olarak kullanılıyor
            val startOfDay = ZonedDateTime.now(ZoneId.systemDefault()).withHour(0).withMinute(0)
                .withSecond(0).withNano(0).toInstant().epochSecond.toDouble()
            // The "#.0" pattern with US symbols always gives one decimal digit and a dot in any
            // locale, e.g. a start-of-day value of 86400.0 becomes "86400.0", so the same day in
            // the same zone maps to the same document id.
            val documentId =
                DecimalFormat("#.0", DecimalFormatSymbols(Locale.US)).format(startOfDay)
            val document = screenTimes.document(documentId.toString())
            // The read is asynchronous; the list below is shown without waiting for it.
            document.get()
                .addOnSuccessListener(
                    SuccessListenerAdapter(
                        ScreenTimeSnapshotHandler(applist, document, callback, 1),
                        9
                    )
                )
                .addOnFailureListener(LoggingFailureListener(callback, 0))
            // An empty result shows the empty layout and its button; otherwise only the list is
            // visible.
            adapter.submitList(applist)
            if (applist.isNotEmpty()) {
                binding!!.emptyLayout.isVisible = false
                binding!!.emptyButton.isVisible = false
                binding!!.recyclerView.isVisible = true
            }else{
                binding!!.emptyLayout.isVisible = true
                binding!!.emptyButton.isVisible = true
                binding!!.recyclerView.isVisible = false
            }

        } else {
            binding!!.apply {
                emptyLayout.isVisible = true
                emptyButton.isVisible = true
                recyclerView.isVisible = false
            }

        }
    }

    /**
     * Kullanıcı verilerini yükleyen fonksiyon. Kullanıcıyı dinler ve kayıtlı veri varsa durum ikonunu günceller.
     */
    private fun loadUserData() {
        // ifEmpty { null } turns an empty uid into null, so observeUser is only called for a
        // signed-in user.
        prefs.currentUid().ifEmpty { null }?.let { userId ->
            repository.observeUser(userId, StateHandler(this, 1))
        }
        // The icon is refreshed from the stored user data only when some is saved.
        prefs.getUserData()?.let {
            updateStatusIcon()
        }

    }


    /**
     * checkOpNoThrow reports a denial as a mode instead of throwing; only MODE_ALLOWED counts as
     * granted, and any other mode, the default one included, returns false.
     */
    private fun hasUsageAccess(): Boolean {
        val appOps = requireContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val usageStatsMode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            requireContext().packageName
        )
        Log.d("UsageStats", "İzin durumu: ${usageStatsMode == AppOpsManager.MODE_ALLOWED}")
        return usageStatsMode == AppOpsManager.MODE_ALLOWED
    }


    /**
     * Access check logic
     */
    fun ensureAccess(): Boolean {
        // Premium is checked first, so a user who is neither premium nor registered is sent to the
        // premium screen; true comes back only when both checks pass.
        return when {
            !prefs.isPremium() -> {
                startActivity(Intent(requireContext(), Premium00Activity::class.java))
                false
            }

            prefs.currentUid().isEmpty() -> {
                startActivity(Intent(requireContext(), RegisterActivity::class.java))
                false
            }

            else -> true
        }
    }

    fun updateStatusIcon() {
        // Kullanıcı arkadaş/istek verilerine göre ikonu güncelle
        val user = prefs.getUserData()
        // A missing user counts as no requests and gets the outline icon; any pending request
        // switches it to the filled icon.
        val receivedRequests = user?.receivedRequests ?: emptyList()

        binding!!.iconImage.setImageResource(
            if (receivedRequests.isEmpty())
                R.drawable.outline_people_outline_24
            else
                R.drawable.outline_people_24
        )
    }


}
