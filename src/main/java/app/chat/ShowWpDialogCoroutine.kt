package app.chat

import dispatch.DialogContent
import dialogs.TimedMessageDialog
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlinx.coroutines.delay

/**
 * Waits two seconds, then shows the dialog on [activity].
 */
internal suspend fun showWpDialogCoroutine(activity: HomeWpActivity) {
        // If the scope is cancelled during this wait, the dialog is never shown.
        delay(2000L)
        TimedMessageDialog(activity, DialogContent(activity, 2)).show()
    }
