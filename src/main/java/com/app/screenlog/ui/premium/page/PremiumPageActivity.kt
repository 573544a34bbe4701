/*
 * Base activity of the numbered paywall pages. onCreate inflates the shared layout and fills both
 * prices from the app's price config. It then hides the close button and starts its timer. Finally
 * it wires six controls to the subclass's listener and preselects the monthly plan through that
 * same listener. The chosen plan lives in selectedLabel and in the outlined option backgrounds.
 * resetSelection clears both, while highlightOption changes only the outlines.
 */
package com.app.screenlog.ui.premium.page

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import app.premium.ui.Premium00Timer
import app.premium.ui.PremiumThemeColor
import com.app.screenlog.R
import com.app.screenlog.databinding.ActivityPremiumBinding
import com.app.screenlog.ui.premium.specialoffer.SpecialOfferActivity
import insets.WindowInsetsListener
import premium.PurchaseActivity
import services.AppServices
import java.util.Locale

/**
 * What the five paywall pages share: a monthly and a yearly plan, a buy button, the legal links and
 * a close button that appears after five seconds (Premium00Timer). [page] is the page's number;
 * [listener] gives the page's own click listener for an index (0 close, 1 privacy, 2 terms, 3 buy,
 * 4 monthly, 5 yearly).
 */
abstract class PremiumPageActivity(private val page: Int) : PurchaseActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPremiumBinding
    /** The package id of the chosen plan, "" when none is chosen. */
    var selectedLabel = ""
    /**
     * The labels and hints are filled in onCreate and stay empty before it runs.
     */
    var monthlyLabel = ""
    var yearlyLabel = ""
    var monthlyHint = ""
    var yearlyHint = ""

    abstract fun listener(index: Int): View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // WindowInsetsListener kind 11 handles the insets for this root, which matter once content
        // is drawn edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(11))

        // priceConfig may be null. monthlyHint and yearlyHint then fall back to "", because
        // perMonth finds no number in an empty string.
        val prices = AppServices.priceConfig()
        monthlyLabel = getString(R.string.premium_monthly)
        yearlyLabel = getString(R.string.premium_yearly)
        monthlyHint = prices?.monthlyPrice() ?: ""
        yearlyHint = perMonth(prices?.yearlyPrice() ?: "")
        binding.monthlyPriceText.text = monthlyHint
        // The yearly row shows the full yearly price with its per-month figure. "$59.99" yields
        // "$5.00" as the second argument.
        binding.yearlyPriceText.text = getString(R.string.premium_yearly_price, prices?.yearlyPrice(), yearlyHint)

        // INVISIBLE rather than GONE keeps the button's space, so nothing shifts when it appears.
        binding.closeButton.visibility = View.INVISIBLE
        Premium00Timer(this, page).start()
        // Each control gets its own listener instance. listener(4) is asked for again below for
        // the preselection, so it yields a second monthly listener.
        binding.closeButton.setOnClickListener(listener(0))
        binding.privacyText.setOnClickListener(listener(1))
        binding.termsText.setOnClickListener(listener(2))
        binding.purchaseButton.setOnClickListener(listener(3))
        binding.monthlyOption.setOnClickListener(listener(4))
        binding.yearlyOption.setOnClickListener(listener(5))
        // The monthly plan starts chosen, so the buy button has a package.
        listener(4).onClick(binding.monthlyOption)
    }

    /** Outlines the plan at [position] (0 monthly, 1 yearly) in [color]. */
    fun highlightOption(position: Int, color: Int = PremiumThemeColor.COLORLIGHT.outline) {
        // A position other than 0 or 1 clears both outlines. The default color is the light
        // theme's outline.
        outline(binding.monthlyOption, if (position == 0) color else null)
        outline(binding.yearlyOption, if (position == 1) color else null)
    }

    /**
     * Picks the option by the constant's ordinal: the first constant outlines monthly, the second
     * yearly, and any later one clears both.
     */
    fun highlightOption(color: PremiumThemeColor) = highlightOption(color.ordinal, color.outline)

    /** Forgets the chosen plan. */
    fun resetSelection() {
        selectedLabel = ""
        outline(binding.monthlyOption, null)
        outline(binding.yearlyOption, null)
        // Both plan texts are blanked so no stale price stays on screen.
        binding.selectedPlanText.text = ""
        binding.planPriceText.text = ""
    }

    /** Leaves the paywall for the special offer, which closes itself once its window is over. */
    fun routeFromOffer() {
        // Finishing after the start means back from the special offer does not return to this
        // paywall.
        startActivity(Intent(this, SpecialOfferActivity::class.java))
        finish()
    }

    private fun outline(option: LinearLayout, color: Int?) {
        // Each call builds a new drawable, so each option's outline is separate. The 16 dp corners
        // are converted to pixels with the display density.
        option.background = GradientDrawable().apply {
            cornerRadius = 16 * resources.displayMetrics.density
            setColor(0xFFFFFFFF.toInt())
            // An unchosen option gets a 1 dp light-grey stroke, a chosen one a 3 dp stroke in the
            // given color. At density 2.0 that is 2 px and 6 px.
            setStroke(((if (color == null) 1 else 3) * resources.displayMetrics.density).toInt(), color ?: 0xFFCCCCCC.toInt())
        }
    }

    /** A yearly price as a price per month: "$59.99" gives "$5.00". */
    private fun perMonth(price: String): String {
        // Takes the first number and allows a comma decimal: "59,99 €" gives "59,99". With no
        // digits, the price comes back unchanged.
        val number = Regex("[0-9]+([.,][0-9]+)?").find(price)?.value ?: return price
        val value = number.replace(',', '.').toDoubleOrNull() ?: return price
        // The number is swapped in place, keeping the currency and spacing. Locale.US forces a
        // dot, so 59.99 / 12 = 4.999 gives "5.00".
        return price.replace(number, String.format(Locale.US, "%.2f", value / 12))
    }
}
