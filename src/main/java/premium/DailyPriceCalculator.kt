/*
 * Success callback for an offerings fetch. For each requested id, in input order, it finds the
 * package in the "default" offering and derives a per-day price from the formatted price and the
 * period length. It appends one PackagePrice per id to the shared list. An id with no package, or
 * no non-empty default offering, gets "Empty Price" for both strings. The filled list then goes to
 * the owner's onDailyPrices.
 */
package premium

import android.util.Log
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.models.PricingPhase
import h3.l_2
import app.pricing.PackagePrice
import java.util.Locale

class DailyPriceCalculator(
    private val productIds: List<String>,
    private val owner: PurchaseActivity,
    private val results: ArrayList<PackagePrice>
) : (Offerings) -> Unit {

    override fun invoke(offerings: Offerings) {
        val validPackages = offerings.get("default")?.availablePackages?.takeIf(List<Package>::isNotEmpty)

        productIds.forEach { id ->
            val pkg = validPackages?.firstOrNull { it.identifier == id }

            if (pkg != null) {
                val priceStr = (l_2.b0(pkg.product.defaultOption!!.pricingPhases) as PricingPhase).price.formatted
                val type = pkg.product.period?.unit?.name ?: ""
                // A missing or unknown period unit counts as a week.
                val days = when (type) {
                    "WEEK" -> 7
                    "MONTH" -> 30
                    "YEAR" -> 365
                    else -> 7
                }

                // Splits the formatted price into its currency symbol and number, accepting both
                // "1.234,56" and "1,234.56" separators, then formats the price per day
                val daily = try {
                    // For "€9,99" the symbol is "€" and numeric is "9,99", read as 9.99 by the
                    // comma-only branch below.
                    val symbol = Regex("[0-9.,\\s]").replace(priceStr, "").trim()
                    val numeric = Regex("[^0-9.,]").replace(priceStr, "")
                    val price = if (numeric.contains(",") && numeric.indexOf(".") < numeric.indexOf(",")) {
                        numeric.replace(".", "").replace(",", ".").toDouble()
                    } else if (numeric.contains(".") && numeric.contains(",")
                        && numeric.indexOf(",") < numeric.indexOf(".")
                    ) {
                        numeric.replace(",", "").toDouble()
                    } else if (numeric.contains(",") && !numeric.contains(".")) {
                        numeric.replace(",", ".").toDouble()
                    } else if (numeric.contains(".") && numeric.length - numeric.lastIndexOf(".") > 3) {
                        numeric.replace(".", "").toDouble()
                    } else {
                        numeric.toDouble()
                    }
                    // Truncates to cents rather than rounding. 9.99 / 30 = 0.333, times 100 gives
                    // 33.3, toInt gives 33, so the result is "€0.33".
                    symbol + String.format(Locale.getDefault(), "%.2f", (price / days * 100).toInt() / 100.0)
                } catch (e: Exception) {
                    Log.e("calculateDailyPrice", "Error: " + e.message, e)
                    // On any parse failure, such as an empty numeric part, the full formatted
                    // price is used as the daily text.
                    priceStr
                }

                results.add(PackagePrice(id, priceStr, daily))
            } else {
                results.add(PackagePrice(id, "Empty Price", "Empty Price"))
            }
        }
        owner.onDailyPrices(results)
    }
}
