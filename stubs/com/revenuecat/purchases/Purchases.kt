// Stand-in for RevenueCat's Purchases client (the real library is kept off the class path): a plain stand-in.
// Offerings come from catalog.json beside this file (a class-path resource), prices formatted with
// NumberFormat.getCurrencyInstance. Answers arrive on the main looper.
// Every purchase answers unpaid (onError with userCancelled = false, StoreProblemError) unless a test set the outcome:
//     Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.PAID   (or CANCELLED; UNPAID is the default)
// The setting stays for the process (reset it after the test). A paid purchase grants the catalog's entitlement, and
// getCustomerInfo answers it as active from then on in this process; before that no entitlement is active.
// Setting UNPAID again (the reset after a test) also takes back what was granted.
package com.revenuecat.purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOption
import org.json.JSONObject
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

enum class TestPurchaseResult { UNPAID, PAID, CANCELLED }

class Purchases private constructor() {
    @Volatile var testPurchaseResult = TestPurchaseResult.UNPAID
        set(value) {
            field = value
            if (value == TestPurchaseResult.UNPAID) synchronized(granted) { granted.clear() }
        }
    private val granted = mutableSetOf<String>()
    private val main = Handler(Looper.getMainLooper())

    /**
     * The answer always goes to onReceived, so onError is never called in this stub, unlike
     * RevenueCat, which calls onError when customer info can't be fetched.
     */
    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        main.post { callback.onReceived(customerInfo()) }
    }

    internal fun answer(block: () -> Unit) { main.post { block() } }

    internal fun customerInfo() = synchronized(granted) {
        CustomerInfo(EntitlementInfos(granted.associateWith { EntitlementInfo(it, true) }))
    }

    internal fun grant(entitlement: String) = synchronized(granted) { granted += entitlement }

    companion object {
        /**
         * The instance is created on first use without any configure call, while RevenueCat's
         * sharedInstance throws until Purchases.configure has run.
         */
        val sharedInstance: Purchases by lazy { Purchases() }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Any? = {}, onSuccess: (Offerings) -> Any?) {
    val catalog = runCatching { Catalog.load() }
    answer {
        catalog.fold({ onSuccess(it.offerings) }, { onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "No catalog: ${it.message}")) })
    }
}

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Any? = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Any?,
) {
    val outcome = testPurchaseResult
    answer {
        when (outcome) {
            TestPurchaseResult.PAID -> {
                grant(Catalog.load().entitlement)
                val transaction = StoreTransaction(listOf(purchaseParams.packageToPurchase.product.id), System.currentTimeMillis())
                onSuccess(transaction, customerInfo())
            }
            TestPurchaseResult.CANCELLED -> onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Purchase was cancelled."), true)
            TestPurchaseResult.UNPAID -> onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "The store is not available here; nothing was bought."), false)
        }
    }
}

class PurchaseParams private constructor(val activity: Activity, val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(activity, packageToPurchase)
    }
}

class Offerings internal constructor(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String) = all[identifier]
}

class Offering internal constructor(val identifier: String, val availablePackages: List<Package>) {
    fun getPackage(identifier: String) = availablePackages.firstOrNull { it.identifier == identifier }
        ?: throw NoSuchElementException("No package with identifier $identifier")
}

class Package internal constructor(val identifier: String, val product: StoreProduct)

enum class PurchasesErrorCode { StoreProblemError, PurchaseCancelledError, ConfigurationError }

class PurchasesError(val code: PurchasesErrorCode, val message: String) {
    override fun toString() = "PurchasesError(code=$code, message='$message')"
}

class CustomerInfo internal constructor(val entitlements: EntitlementInfos)

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active get() = all.filterValues { it.isActive }
}

class EntitlementInfo internal constructor(val identifier: String, val isActive: Boolean)

private class Catalog(val offerings: Offerings, val entitlement: String) {
    companion object {
        fun load(): Catalog {
            val text = Purchases::class.java.getResourceAsStream("catalog.json")!!.bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            val all = json.getJSONObject("offerings").let { o ->
                o.keys().asSequence().associateWith { id ->
                    val items = o.getJSONArray(id)
                    Offering(id, (0 until items.length()).map { product(items.getJSONObject(it)) })
                }
            }
            return Catalog(Offerings(all[json.optString("current")], all), json.getString("entitlement"))
        }

        private fun product(item: JSONObject): Package {
            val currency = item.getString("currency")
            val micros = item.getLong("amountMicros")
            val formatted = NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }
                .format(BigDecimal.valueOf(micros, 6))
            val price = Price(formatted, micros, currency)
            val period = Period.parse(item.getString("period"))
            val product = StoreProduct(item.getString("productId"), price, period, SubscriptionOption(listOf(PricingPhase(price))))
            return Package(item.getString("identifier"), product)
        }
    }
}
