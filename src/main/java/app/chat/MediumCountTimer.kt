package app.chat

import android.os.CountDownTimer
import android.view.View
import com.app.screenlog.ui.wp.HomeWpActivity

/**
 * Counts up to [finalCount] over 4500 ms in 50 ms ticks, showing the value in
 * binding.mediumCountText; when done, shows binding.mediumCountDone and starts a
 * [ShortCountTimer] counting up to [shortCount].
 */
class MediumCountTimer(
    val finalCount: Int,
    val activity: HomeWpActivity,
    val shortCount: Int
) : CountDownTimer(4500L, 50L) {

    /**
     * There are 90 ticks, e.g. finalCount 6500 gives about 72.2 per tick.
     */
    val step: Double = finalCount / (4500.0 / 50.0)
    var normalizedProgress: Double = 0.0

    override fun onTick(millisUntilFinished: Long) {
        normalizedProgress += step
        val intermediate = normalizedProgress.toInt()
        val text = HomeWpActivity.formatCount(intermediate, activity)
        activity.binding.mediumCountText.text = text
    }

    override fun onFinish() {
        val finalText = HomeWpActivity.formatCount(finalCount, activity)
        activity.binding.mediumCountText.text = finalText
        activity.binding.mediumCountDone.visibility = View.VISIBLE
        ShortCountTimer(shortCount, activity).start()
    }
}
