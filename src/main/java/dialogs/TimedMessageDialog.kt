/*
 * Shows a non-cancelable dialog that counts down and then runs its content once. show starts the
 * CountDownTimer, and each tick relabels the button. The timer's end and a tap both lead to
 * finish, where the done flag keeps the content from running twice.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.screenlog.R
import dispatch.DialogContent

/**
 * A message that goes on by itself: it shows [content]'s title and message with a button that
 * counts down three seconds; at zero, or on a tap, it closes and runs [content].
 */
class TimedMessageDialog(private val activity: Activity, private val content: DialogContent) : Dialog(activity) {
    private val button = Button(activity)
    private var done = false
    private val timer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Adding 999 rounds the seconds up, so 2400 ms left shows 3 and 1200 ms shows 2, never
            // 0.
            button.text = activity.getString(R.string.wp_dialog_continue_in, (millisUntilFinished + 999) / 1000)
        }

        override fun onFinish() = finish()
    }

    init {
        setCancelable(false)
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(activity).apply { text = content.title; textSize = 20f })
            addView(TextView(activity).apply { text = content.message; textSize = 16f })
            addView(button)
        })
        button.setOnClickListener { finish() }
    }

    override fun show() {
        super.show()
        timer.start()
    }

    private fun finish() {
        if (done) return
        done = true
        timer.cancel()
        if (isShowing) dismiss()
        // The content is skipped when the activity is already finishing, so nothing is started
        // from a closing screen.
        if (!activity.isFinishing) content()
    }
}
