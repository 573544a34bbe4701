/*
 * Inflates fragment_messages and holds its three state views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.screenlog.R

/** View binding of the chats page: a loading state, the chat list and an empty state. */
class MessagesBinding(val root: View, val loadingLayout: View, val recyclerView: RecyclerView, val emptyLayout: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessagesBinding {
            // Inflates unattached, still passing parent so its layout params apply, then adds the
            // view itself when asked; a null parent means no attaching at all.
            val view = inflater.inflate(R.layout.fragment_messages, parent, false)
            if (attachToParent) parent?.addView(view)
            // Each lookup uses !!, so a missing id throws NullPointerException.
            return MessagesBinding(
                view,
                view.findViewById<View>(R.id.loadingLayout)!!,
                view.findViewById<RecyclerView>(R.id.recyclerView)!!,
                view.findViewById<View>(R.id.emptyLayout)!!
            )
        }
    }
}
