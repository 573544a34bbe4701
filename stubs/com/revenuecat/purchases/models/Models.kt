// Stand-in for RevenueCat's product models (com.revenuecat.purchases.models): a plain stand-in holding what the
// catalog file gives and the app reads.
package com.revenuecat.purchases.models

class StoreProduct internal constructor(
    val id: String, val price: Price, val period: Period?, val defaultOption: SubscriptionOption?,
)

class Price internal constructor(val formatted: String, val amountMicros: Long, val currencyCode: String)

class SubscriptionOption internal constructor(val pricingPhases: List<PricingPhase>)

class PricingPhase internal constructor(val price: Price)

class Period internal constructor(val value: Int, val unit: Unit) {
    enum class Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

    internal companion object {
        // ISO 8601 periods as stores give them: "P1W", "P1M", "P1Y", "P3D".
        fun parse(iso8601: String): Period {
            val match = Regex("P(\\d+)([DWMY])").matchEntire(iso8601) ?: return Period(0, Unit.UNKNOWN)
            val unit = when (match.groupValues[2]) { "D" -> Unit.DAY; "W" -> Unit.WEEK; "M" -> Unit.MONTH; else -> Unit.YEAR }
            return Period(match.groupValues[1].toInt(), unit)
        }
    }
}

class StoreTransaction internal constructor(val productIds: List<String>, val purchaseTime: Long)
