/*
 * Supplies the finished-scan dialog's texts, read from resources on each access, and its action.
 * Calling it with any kind but 2 throws IllegalArgumentException; kind 2 starts ChatListActivity
 * on top of [activity].
 */
package dispatch

import android.app.Activity
import android.content.Intent
import com.app.screenlog.R
import com.app.screenlog.ui.wp.ChatListActivity

/**
 * What a TimedMessageDialog says and does when it is done, by kind; kind 2 is the end of the wp
 * scan: the chats were found, and the decoded chat list opens.
 */
class DialogContent(private val activity: Activity, private val kind: Int) : () -> Unit {
    val title: String
        get() = activity.getString(R.string.wp_dialog_title)
    val message: String
        get() = activity.getString(R.string.wp_dialog_message)

    override fun invoke() {
        require(kind == 2) { "No dialog content of kind $kind" }
        activity.startActivity(Intent(activity, ChatListActivity::class.java))
    }
}
