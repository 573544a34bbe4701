/*
 * One class serves as a view holder or as a RevenueCat customer-info callback, depending on the
 * target passed in. root and onReceived each cast target to the type their kind needs.
 */
package bindings

import android.util.Log
import android.view.View
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import di.BaseInjectableActivity

/**
 * Two jobs under one name, picked by [kind]: 29 holds the splash layout's [root]; 4 is the billing
 * customer-info callback of an activity, which stores whether any entitlement is active
 * (prefs "isUserPremium").
 */
class ReverseProtoWriter(private val target: Any, val kind: Int) : ReceiveCustomerInfoCallback {
    val root: View get() = target as View

    override fun onReceived(customerInfo: CustomerInfo) {
        // An empty set of active entitlements stores false, so a lapsed subscription clears an
        // earlier true.
        val premium = customerInfo.entitlements.active.isNotEmpty()
        (target as BaseInjectableActivity).prefs.sharedPreferences.edit().putBoolean("isUserPremium", premium).apply()
    }

    override fun onError(error: PurchasesError) {
        // On error the stored flag is left unchanged.
        Log.e("SplashActivity", "getCustomerInfo error: $error")
    }
}
