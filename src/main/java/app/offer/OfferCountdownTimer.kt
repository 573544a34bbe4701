/*
 * Runs a CountDownTimer that ticks each second, with the mode set by which constructor is used.
 * The one-argument form waits 5 seconds silently, then makes delayedView visible. The two-argument
 * form shows the remaining minutes and seconds on each tick, and at the end sets both to "00" and
 * closes the activity. The timer does nothing until start() is called.
 */
package app.offer

import android.os.CountDownTimer
import android.view.View
import com.app.screenlog.ui.premium.specialoffer.SpecialOfferActivity

class OfferCountdownTimer private constructor(
    val kind: Int,
    val activity: SpecialOfferActivity,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {

    constructor(activity: SpecialOfferActivity) : this(0, activity, 5000)
    constructor(millisInFuture: Long, activity: SpecialOfferActivity) : this(1, activity, millisInFuture)

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {

            0 -> { }

            else -> {
                // For example, 125000 ms gives 125 s, so minute is 2 and second is 5, shown as
                // "02" and "05". Minutes are not capped at 59.
                val seconds = millisUntilFinished / 1000
                val second = seconds % 60
                val minute = seconds / 60

                activity.binding.minutesText.text= String.format("%02d", minute)
                activity.binding.secondsText.text = String.format("%02d", second)
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                activity.binding.delayedView.visibility = View.VISIBLE
            }

            else -> {
                activity.binding.minutesText.text = "00"
                activity.binding.secondsText.text = "00"
                activity.finish()
            }
        }
    }
}
