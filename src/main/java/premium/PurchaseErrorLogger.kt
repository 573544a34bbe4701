/*
 * Offerings error callback that only logs the error at debug level.
 */
package premium

import android.util.Log
import com.revenuecat.purchases.PurchasesError

object PurchaseErrorLogger : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        Log.d("FetchPremiumPrices", "Error: $error")
    }
}
