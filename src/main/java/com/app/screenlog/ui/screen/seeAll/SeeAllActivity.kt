/*
 * Shows the list returned by ScreenUtils.getAppList, but only once the app holds the usage-stats
 * app-op. onCreate inflates the layout by hand, builds the binding and attaches one long-lived
 * adapter to the RecyclerView. It then either loads data or opens the system usage-access screen.
 * onResume checks the permission again, so data appears after the user grants access and comes
 * back. Leaving the screen goes through navigateBack from the back icon, or through a registered
 * back-press callback.
 */
package com.app.screenlog.ui.screen.seeAll

import insets.WindowInsetsListener
import app.friends.AppListAdapter
import I.BackPressCallback
import I0.SeeAllBinding
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import di.BaseInjectableActivity
import app.usage.ScreenUtils

class SeeAllActivity : BaseInjectableActivity(){

    /**
     * One adapter instance lives as long as the activity, so each reload calls submitList on the
     * object the RecyclerView already holds.
     */
    private val adapter = AppListAdapter()
    /**
     * Assigned in onCreate; loadUsageStats and the click listener read it, so calling them before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var binding : SeeAllBinding

    companion object{const val DEFAULT_CODE = 0}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent and attachToRoot false; the root is cast to FrameLayout
        // below, so the layout's root must be a FrameLayout or the cast throws ClassCastException.
        val view = layoutInflater.inflate(2131492907, null, false)

        // Finds a required child view or reports the id that is missing
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = requiredView<ImageView>(2131296357)
        val root = view as FrameLayout
        val recyclerView = requiredView<RecyclerView>(2131296765)
        requiredView<Toolbar>(2131296920)
        binding = SeeAllBinding(root, backButton, recyclerView, 16)
        setContentView(root)

        // secondView is the RecyclerView handed to the binding; setHasFixedSize tells it that
        // adapter changes do not alter its own size, so it need not re-measure itself.
        with(binding.secondView as RecyclerView) {
            adapter = this@SeeAllActivity.adapter
            setHasFixedSize(true)
        }

        // Check permission and load stats
        if (hasUsagePermission()) {
            loadUsageStats()
        } else {
            Log.d("UsageStats", "İzin yok, ayarlara yönlendiriliyor.")
            // The user returns from this system screen through onResume, which repeats the
            // permission check and loads data if access was granted.
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }

        // Click listeners
        with(binding) {
            (firstView as ImageView).setOnClickListener {
                navigateBack()
            }
        }

        // Back button handling
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, DEFAULT_CODE))

        // Cutout/Notch Support
        enableEdgeToEdge()
        // Set after enableEdgeToEdge so content drawn behind the status bar shows through.
        window.statusBarColor = Color.TRANSPARENT

        // Light icons on the system bars
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        val listener = WindowInsetsListener(5)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener)
    }

    override fun onResume() {
        super.onResume()
        if (hasUsagePermission()) loadUsageStats()
    }

    // ---------------- PERMISSION ----------------
    private fun hasUsagePermission(): Boolean {
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED all yield false.
        val appOps = getSystemService(APP_OPS_SERVICE) as android.app.AppOpsManager
        val mode = appOps.checkOpNoThrow(
            android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            packageName
        )
        val hasPermission = mode == android.app.AppOpsManager.MODE_ALLOWED
        Log.d("UsageStats", "İzin durumu: $hasPermission")
        return hasPermission
    }

    // ---------------- LOAD DATA ----------------
    private fun loadUsageStats() {
        Log.d("UsageStats", "İzin var, veriler çekiliyor.")

        // Runs on the calling thread, which is the main thread when called from onCreate or
        // onResume.
        val stats = ScreenUtils.getAppList(this)

        Log.d("UsageStats", "Çekilen uygulama sayısı: ${stats.size}")

        // An empty result hides the list; a later non-empty result shows it again.
        adapter.submitList(stats)

        // Empty state kontrolü
        (binding.secondView as RecyclerView).visibility =
            if (stats.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * When the manifest declares a parent, CLEAR_TOP together with SINGLE_TOP brings an existing
     * parent instance forward instead of stacking a new one; with no parent, only finish runs. Any
     * exception is logged, and the activity still finishes.
     */
    fun navigateBack() {
        try {
            // Use parent activity from manifest
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent != null) {
                upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(upIntent)
            }
            finish()
        } catch (e: Exception) {
            Log.e("SeeAllActivity", "Error navigating back: ${e.message}")
            finish()
        }
    }
}
