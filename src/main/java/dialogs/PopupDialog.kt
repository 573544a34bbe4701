/*
 * Builds a plain progress Dialog in code. show(message) sets the text before showing, so the same
 * popup can be reused with new messages.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small progress popup: a spinner and an optional message. */
class PopupDialog(context: Context) : Dialog(context) {
    private val messageView = TextView(context)

    init {
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // These paddings are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(messageView)
        })
    }

    fun show(message: String?) {
        messageView.text = message
        show()
    }
}
