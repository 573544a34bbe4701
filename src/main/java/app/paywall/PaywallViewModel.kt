/*
 * Runs the one-plan subscription screen: onCreate lays out edge to edge, asks the billing library
 * for offerings and wires the buttons. The offerings answer arrives later through the success
 * callback, which may set currentPackage. A purchase tap passes whatever package is ready, along
 * with the configured id, on to PurchaseActivity.
 */
package app.paywall

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import app.callbacks.RepositoryCallback
import com.app.screenlog.R
import com.app.screenlog.databinding.ActivityPaywallBinding
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import dispatch.DispatchLambda
import insets.WindowInsetsListener
import premium.PurchaseActivity
import services.AppServices

/**
 * The subscription paywall (an activity, whatever its name says): one plan, the monthly package,
 * with its price per day; RepositoryCallback mode 6 fills [currentPackage] and the price text.
 */
class PaywallViewModel : PurchaseActivity() {
    lateinit var binding: ActivityPaywallBinding
    lateinit var currentPackage: Package

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(11))

        // No price config, or no id within it, leaves an empty package id.
        val packageId = AppServices.priceConfig()?.monthlyPackageId() ?: ""
        // The first callback takes the error and the second the offerings; both run after onCreate
        // returns.
        Purchases.sharedInstance.getOfferingsWith(DispatchLambda(this, 24), RepositoryCallback(6, this, packageId))

        binding.closeButton.setOnClickListener { finish() }
        binding.privacyText.setOnClickListener { open("https://legal.example/privacy") }
        binding.termsText.setOnClickListener { open("https://legal.example/terms") }
        binding.purchaseButton.setOnClickListener {
            // The isInitialized check avoids UninitializedPropertyAccessException when the tap
            // comes before the offerings arrive.
            if (::currentPackage.isInitialized) packageType = currentPackage
            purchasePackage(packageId)
        }
    }

    /**
     * A device with no browser gets a toast instead of a crash.
     */
    private fun open(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.error_open_url), Toast.LENGTH_SHORT).show()
        }
    }
}
