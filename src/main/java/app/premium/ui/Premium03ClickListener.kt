/*
 * Handles taps on the Premium03Activity screen, and the index given at construction decides what a
 * tap does. Index 0 leaves through routeFromOffer, 1 and 2 open legal pages, and 3 buys the plan
 * stored in selectedLabel. Index 4 picks the monthly plan and any other index the yearly one. Both
 * plan handlers update selectedLabel, the highlight, the plan summary and the price line, and the
 * yearly one also scrolls the page to its end.
 */
package app.premium.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import services.AppServices
import app.premium.ui.PremiumThemeColor as PremiumColorStyle
import com.app.screenlog.R
import com.app.screenlog.ui.premium.page.Premium03Activity

class Premium03ClickListener(
    private val activity: Premium03Activity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Unlisted indices, such as 5 or -1, behave as a yearly tap.
        when (index) {
            0 -> KillActivity()
            1 -> OpenPrivacyPolicy()
            2 -> OpenTermsOfService()
            3 -> {
                // The purchase uses selectedLabel as the last plan tap left it.
                activity.selectPackage(activity.selectedLabel)
                activity.purchasePackage(activity.selectedLabel)
            }
            4 -> MonthlyClick()
            else -> YearlyClick()
        }
    }

    private fun KillActivity() {
        // Closing goes through routeFromOffer instead of finish.
        activity.routeFromOffer()
    }

    private fun OpenPrivacyPolicy() {
        // startActivity throws when nothing can view the link; the catch turns that into an
        // err_found message.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://legal.example/privacy")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                activity.getString(R.string.err_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun OpenTermsOfService() {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://legal.example/terms")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                activity.getString(R.string.err_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun MonthlyClick() {
        // The reset comes first, so the light highlight is applied afterwards.
        activity.resetSelection()
        activity.highlightOption(PremiumColorStyle.COLORLIGHT)
        activity.selectedLabel = AppServices.priceConfig()!!.monthlyPackageId()
        activity.selectPackage(AppServices.priceConfig()!!.monthlyPackageId())
        // The summary reads as monthlyLabel followed by the monthly price in parentheses; a null
        // price from the safe call shows as the text null.
        activity.binding.selectedPlanText.text = "${activity.monthlyLabel} (${AppServices.priceConfig()?.monthlyPrice()})"
        activity.binding.planPriceText.text = "${activity.monthlyHint}/${activity.getString(R.string.price_month)}"
    }

    private fun YearlyClick() {
        // post lets fullScroll run after the UI work already queued, so it scrolls to the real
        // bottom.
        activity.binding.scrollView.post {
            activity.binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }

        activity.highlightOption(PremiumColorStyle.COLORBLACK)
        activity.selectedLabel = AppServices.priceConfig()!!.yearlyPackageId()
        activity.selectPackage(AppServices.priceConfig()!!.yearlyPackageId())
        activity.binding.selectedPlanText.text = "${activity.yearlyLabel} (${AppServices.priceConfig()?.yearlyPrice()})"
        // The yearly price line pairs yearlyHint with the same price_month string used by the
        // monthly line.
        activity.binding.planPriceText.text = "${activity.yearlyHint}/${activity.getString(R.string.price_month)}"
    }

}
