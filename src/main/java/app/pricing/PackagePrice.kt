/*
 * Holds one package's id, an optional price and a daily price.
 */
package app.pricing

data class PackagePrice(
    val packageId: String,
    val price: String?,
    val dailyPrice: String
)
