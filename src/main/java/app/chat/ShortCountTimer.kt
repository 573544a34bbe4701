package app.chat

import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlinx.coroutines.launch

/**
 * Counts up to [finalCount] over 1800 ms in 50 ms ticks, showing the value in
 * binding.shortCountText; when done, shows binding.shortCountDone and launches
 * [showWpDialogCoroutine] on the activity's lifecycleScope.
 */
class ShortCountTimer(
    val finalCount: Int,
    val activity: HomeWpActivity
) : CountDownTimer(1800L, 50L) {

    /**
     * There are 36 ticks, e.g. finalCount 200 gives about 5.56 per tick. Ticks can be missed, so
     * onFinish writes the exact finalCount.
     */
    val step: Double = finalCount / (1800.0 / 50.0)
    var normalizedProgress: Double = 0.0

    override fun onTick(millisUntilFinished: Long) {
        normalizedProgress += step
        // Truncates toward zero, so the shown value never runs ahead of the target.
        val intermediate = normalizedProgress.toInt()
        val text = HomeWpActivity.formatCount(intermediate, activity)
        activity.binding.shortCountText.text = text
    }

    override fun onFinish() {
        val finalText = HomeWpActivity.formatCount(finalCount, activity)
        activity.binding.shortCountText.text = finalText
        activity.binding.shortCountDone.visibility = View.VISIBLE
        activity.lifecycleScope.launch { showWpDialogCoroutine(activity) }
  }
}
