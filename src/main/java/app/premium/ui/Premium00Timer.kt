/*
 * Counts down five seconds for one of five premium screens, then reveals that screen's close
 * button. The index picks which activity type the PurchaseActivity is cast to in onFinish. The
 * caller must call start(); onFinish runs about 5000 ms later.
 */
package app.premium.ui

import android.os.CountDownTimer
import android.view.View
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.premium.page.Premium01Activity
import com.app.screenlog.ui.premium.page.Premium02Activity
import com.app.screenlog.ui.premium.page.Premium03Activity
import com.app.screenlog.ui.premium.page.Premium04Activity
import premium.PurchaseActivity

class Premium00Timer(
    private val activity: PurchaseActivity,
    private val index: Int
) : CountDownTimer(5000, 1000) {

    override fun onTick(rem: Long) {
        when (index) {
            0 -> return
            1 -> return
            2 -> return
            3 -> return
            else -> return
        }
    }

    // Shows the close view of the premium page once the countdown ends
    override fun onFinish() {
        when (index) {
            // The cast throws ClassCastException if the index does not match the activity passed
            // in; index 4 or any other value expects Premium04Activity.
            0 -> (activity as Premium00Activity).binding.closeButton.visibility = View.VISIBLE
            1 -> (activity as Premium01Activity).binding.closeButton.visibility = View.VISIBLE
            2 -> (activity as Premium02Activity).binding.closeButton.visibility = View.VISIBLE
            3 -> (activity as Premium03Activity).binding.closeButton.visibility = View.VISIBLE
            else -> (activity as Premium04Activity).binding.closeButton.visibility = View.VISIBLE
        }
    }
}
