/*
 * Binding for the paywall layout, built only through inflate. Each child is found once at
 * construction and kept in a final field.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/** The subscription paywall's views (layout activity_paywall). */
class ActivityPaywallBinding private constructor(val root: FrameLayout) {
    /**
     * Fields initialise in order after root. A missing id throws before the later lookups run.
     */
    val closeButton: ImageView = ViewCompat.requireViewById(root, R.id.paywallClose)
    val priceText: TextView = ViewCompat.requireViewById(root, R.id.paywallPrice)
    val purchaseButton: MaterialButton = ViewCompat.requireViewById(root, R.id.paywallPurchase)
    val privacyText: TextView = ViewCompat.requireViewById(root, R.id.paywallPrivacy)
    val termsText: TextView = ViewCompat.requireViewById(root, R.id.paywallTerms)

    companion object {
        // The cast requires activity_paywall's root to be a FrameLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityPaywallBinding(inflater.inflate(R.layout.activity_paywall, null, false) as FrameLayout)
    }
}
