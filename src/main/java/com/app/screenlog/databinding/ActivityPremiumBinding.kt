/*
 * Binding for the layout that PremiumPageActivity shares across its pages. inflate creates the
 * FrameLayout root, and the fields look up every plan, price and action view once.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/** The paywall pages' views (layout activity_premium). */
class ActivityPremiumBinding private constructor(val root: FrameLayout) {
    val closeButton: ImageView = ViewCompat.requireViewById(root, R.id.premiumClose)
    val scrollView: ScrollView = ViewCompat.requireViewById(root, R.id.premiumScroll)
    /**
     * monthlyOption and yearlyOption are the plan rows whose backgrounds PremiumPageActivity
     * replaces to outline the chosen plan.
     */
    val monthlyOption: LinearLayout = ViewCompat.requireViewById(root, R.id.premiumMonthly)
    val monthlyPriceText: TextView = ViewCompat.requireViewById(root, R.id.premiumMonthlyPrice)
    val yearlyOption: LinearLayout = ViewCompat.requireViewById(root, R.id.premiumYearly)
    val yearlyPriceText: TextView = ViewCompat.requireViewById(root, R.id.premiumYearlyPrice)
    /**
     * selectedPlanText and planPriceText are blanked by resetSelection when no plan is chosen.
     */
    val selectedPlanText: TextView = ViewCompat.requireViewById(root, R.id.premiumSelectedPlan)
    val planPriceText: TextView = ViewCompat.requireViewById(root, R.id.premiumPlanPrice)
    val purchaseButton: MaterialButton = ViewCompat.requireViewById(root, R.id.premiumPurchase)
    val privacyText: TextView = ViewCompat.requireViewById(root, R.id.premiumPrivacy)
    val termsText: TextView = ViewCompat.requireViewById(root, R.id.premiumTerms)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false) as FrameLayout)
    }
}
