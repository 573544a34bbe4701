/*
 * Shows an AlertDialog and reports the pressed button through the callback; closing it any other
 * way reports nothing.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A message with one or two buttons. With only [ok], pressing it answers true. With [cancel] too,
 * [cancel] is the action (answers true) and [ok] just closes (answers false).
 */
class ConfirmDialog(
    private val context: Context,
    private val title: String,
    private val description: String,
    private val ok: String,
    private val cancel: String? = null,
    private val callback: (Boolean) -> Unit,
) {
    fun show() {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(description)
        if (cancel == null) {
            builder.setPositiveButton(ok) { _, _ -> callback(true) }
        } else {
            // In the two-button form the labels are swapped onto the dialog's roles: [ok] sits on
            // the negative button and [cancel] on the positive.
            builder.setNegativeButton(ok) { _, _ -> callback(false) }
            builder.setPositiveButton(cancel) { _, _ -> callback(true) }
        }
        builder.show()
    }
}
