/*
 * Holds a sent-message row's root and its two text views. inflate builds it from item_message_sent
 * without attaching it to [parent].
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.app.screenlog.R

/** View binding of a chat message row ([index] 20): the time and the text. */
class MessagesBinding(val root: View, private val v1: View, private val v2: View, val index: Int) {
    /**
     * These getters cast the stored views on each access.
     */
    val timeText: TextView get() = v1 as TextView
    val messageText: TextView get() = v2 as TextView

    companion object {
        /** A row for a message the signed-in user sent. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MessagesBinding {
            val view = inflater.inflate(R.layout.item_message_sent, parent, false)
            return MessagesBinding(
                view,
                ViewBindings.findChildViewById<TextView>(view, R.id.txtMessageTime)!!,
                ViewBindings.findChildViewById<TextView>(view, R.id.txtMessage)!!,
                20
            )
        }
    }
}
