/*
 * Handles the chat list's three buttons with one class keyed by kind.
 */
package app.chat

import android.view.View
import com.app.screenlog.ui.wp.ChatListActivity
import dispatch.DispatchLambda

/** The wp chat list's buttons: 0 the timer and 2 the call to action open the paywall (DispatchLambda 7), 1 goes back. */
class ButtonClickListener(private val activity: ChatListActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Every kind but 1, not only 0 and 2, opens the paywall.
            1 -> activity.finish()
            else -> DispatchLambda(activity, 7).invoke(view)
        }
    }
}
