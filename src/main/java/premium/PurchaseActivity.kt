/*
 * Base for purchase screens, built on the RevenueCat shared instance. collectDailyPrices returns
 * its list at once. DailyPriceCalculator fills that list when offerings arrive and then calls
 * onDailyPrices, so subclasses read prices there. selectPackage fetches offerings through separate
 * callbacks. purchasePackage needs packageType assigned beforehand. The success handler needs
 * prefs initialized, because it writes the premium flags through it.
 */
package premium

import android.widget.Toast
import app.callbacks.RepositoryCallback as PackageSelectionCallback
import app.callbacks.ResultHandler as PurchaseErrorCallback
import com.app.screenlog.R
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import dispatch.DispatchLambda as OfferingsErrorCallback
import app.pricing.PackagePrice
import data.PreferencesStore

abstract class PurchaseActivity : BaseActivity() {
    companion object{
        const val DEFAULT_FLAGS = 0
    }

    lateinit var packageType: Package
    lateinit var prefs : PreferencesStore

    fun collectDailyPrices(productIds: List<String>): ArrayList<PackagePrice> {
        val results = arrayListOf<PackagePrice>()

        Purchases.sharedInstance.getOfferingsWith(
            onError = PurchaseErrorLogger,
            onSuccess = DailyPriceCalculator(productIds, this, results)
        )

        // This list is still empty when returned.
        return results
    }

    /** Called once DailyPriceCalculator has filled the list collectDailyPrices returned. */
    open fun onDailyPrices(prices: List<PackagePrice>) {}


    fun selectPackage(getPackage: String) {
        Purchases.sharedInstance.getOfferingsWith(
            onError = OfferingsErrorCallback(this, 24),
            onSuccess = PackageSelectionCallback(7, this, getPackage)
        )
    }

    fun purchasePackage(selectedPurchaseId : String) {
        // packageType is lateinit. Without this check, reading it first would throw. Instead the
        // user gets a toast and no purchase starts.
        if (!::packageType.isInitialized) {
            Toast.makeText(this, this.getString(R.string.purchase_error_select_option), Toast.LENGTH_SHORT).show()
            return
        }

        val pkgValue = packageType

        val params = PurchaseParams.Builder(this, pkgValue).build()

        // On success, selectedPurchaseId is passed on as the purchase description used in the
        // analytics event.
        Purchases.sharedInstance.purchaseWith(
            params,
            onError = PurchaseErrorCallback(this, 2),
            onSuccess =  PurchaseSuccessHandler(this, selectedPurchaseId)
        )

    }
}
