package app.chat

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.app.screenlog.R
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlinx.coroutines.launch

/**
 * Counts up to [finalCount] over 11000 ms in 50 ms ticks, showing the value in
 * binding.progressCountText and binding.progressCountHeader and the elapsed share in
 * binding.progressBar; when done, sets the status text and launches [revealWpCoroutine].
 */
class ProgressCountTimer(
    val finalCount: Int,
    val activity: HomeWpActivity
) : CountDownTimer(11000L, 50L) {

    /**
     * There are 220 ticks, e.g. finalCount 11000 gives 50 per tick.
     */
    val step: Double = finalCount / (11000.0 / 50.0)
    var normalizedProgress: Double = 0.0
    var elapsedMs: Long = 0L

    override fun onTick(millisUntilFinished: Long) {
        normalizedProgress += step
        // Elapsed time is counted per tick, not read from millisUntilFinished, so missed ticks
        // make the bar lag.
        elapsedMs += 50L

        val intermediate = normalizedProgress.toInt()
        val text = HomeWpActivity.formatCount(intermediate, activity)
        activity.binding.progressCountText.text = text
        activity.binding.progressCountHeader.text = text
        // For example, 5500 ms elapsed gives 50.
        activity.binding.progressBar.progress = ((elapsedMs.toFloat() / 11000L.toFloat()) * 100).toInt()
    }

    override fun onFinish() {
        // Forced to 100 because counted ticks may not reach it.
        activity.binding.progressBar.progress = 100
        val msg = activity.getString(R.string.foret_scret_qoute)
        activity.binding.statusText.text = msg
        activity.lifecycleScope.launch { revealWpCoroutine(activity) }
    }
}
