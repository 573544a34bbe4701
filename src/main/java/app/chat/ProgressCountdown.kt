/*
 * Drives the scan screen's timed phase: start resets the views, then two timers run side by side.
 */
package app.chat

import android.os.CountDownTimer
import android.view.View
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * Starts the wp scan: shows the scanning part, starts the 11-second ProgressCountTimer, and over the
 * same time shows [messages] one after the other in the status text, keeping the share of the time
 * gone by in [progress] (0 to 1).
 */
class ProgressCountdown(
    private val activity: HomeWpActivity,
    private val progress: Ref.FloatRef,
    private val messages: List<String>
) {
    fun start() {
        with(activity.binding) {
            scanningLayout.visibility = View.VISIBLE
            resultsLayout.visibility = View.GONE
            countersLayout.visibility = View.GONE
            mediumCountDone.visibility = View.GONE
            shortCountDone.visibility = View.GONE
            progressBar.progress = 0
        }
        // Draws a new random whole number from 10000 up to 19999 on each start.
        ProgressCountTimer(Random.nextInt(10000, 20000), activity).start()
        // With four messages the step is 2750 ms; an empty list divides by zero and throws
        // ArithmeticException.
        val step = DURATION / messages.size
        object : CountDownTimer(DURATION, step) {
            override fun onTick(millisUntilFinished: Long) {
                progress.element = 1f - millisUntilFinished.toFloat() / DURATION
                // At 8000 ms left with four messages, 3000 / 2750 gives index 1; the clamp keeps
                // late ticks on the last message.
                val index = ((DURATION - millisUntilFinished) / step).toInt().coerceIn(0, messages.size - 1)
                activity.binding.statusText.text = messages[index]
            }

            override fun onFinish() {
                // Ticks rarely land exactly on zero, so onFinish sets the full value.
                progress.element = 1f
            }
        }.start()
    }

    private companion object {
        const val DURATION = 11000L
    }
}
