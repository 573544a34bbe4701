package com.app.screenlog.ui.screen.permissions

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import di.BaseInjectableActivity
import com.app.screenlog.databinding.ActivityTimePermisionsBinding
import com.app.screenlog.ui.screen.home.HomeBaseActivity

/**
 * Lets the user open the usage access settings, then opens HomeBaseActivity once the grant is seen
 * on return.
 */
class TimePermissionsActivity : BaseInjectableActivity() {

    private lateinit var binding: ActivityTimePermisionsBinding
    /**
     * Set only after the settings screen was opened, so the first onResume after onCreate skips
     * the check.
     */
    var awaitingUsageAccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimePermisionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Kullanım izni istemek için buton kullanımı
        binding.button.setOnClickListener {
            // Kullanıcı izni isteyecek, ancak erişim izni açma işlevi değil.
            // Kullanım izni ayarları ekranı açacağız.
            startActivity(Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS))
            awaitingUsageAccess = true  // İzin verilmek üzere bekliyoruz
        }

        // Kenarlıkları etkinleştiriyoruz
        enableEdgeToEdge()

        // İçeriği eksiksiz bir şekilde göstermek için
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Status bar ve navigation bar ikonlarının görünümünü ayarlayın
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // false gives light icons, meant for a dark bar background.
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Status bar yüksekliği kadar üst boşluk bırak
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePadding(top = statusBarInsets.top)
            // Returned unconsumed so child views still receive the insets.
            insets
        }
    }

    /**
     * Returning from the settings screen lands here, the only point where a new grant can be seen.
     */
    override fun onResume() {
        super.onResume()
        // Kullanım izni kontrolünü sadece izin beklenirken yapalım
        if (awaitingUsageAccess) {
            checkUsageAccess(false)
        }
    }

    /**
     * Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and any other mode are
     * treated as no access. Without access the settings screen opens again only when
     * [reopenSettings] is true; a return from it without a grant stays on this screen.
     */
    fun checkUsageAccess(reopenSettings: Boolean = true) {
        val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            packageName
        )
        val hasPermission = mode == AppOpsManager.MODE_ALLOWED
        Log.d("UsageStats", "İzin durumu: $hasPermission")

        if (hasPermission) {
            val intent = Intent(this, HomeBaseActivity::class.java)
            startActivity(intent)
            finish() // Bu ekranı kapat
        } else if (reopenSettings) {
            Log.d("UsageStats", "İzin yok, ayarlara yönlendiriliyor.")
            startActivity(Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
    }
}
