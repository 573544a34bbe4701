/*
 * Builds the day-start string on Dispatchers.IO, then resumes in the caller's context. It passes
 * that string and activity.uid to the view model's fetchScreenTimes.
 */
package app.valraro

import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class LoadValraRoCoroutine(
    public final val activity: ValraRoActivity,
) {
    public suspend fun run() {
        val dayStartDate =
            withContext(Dispatchers.IO) { DayStartFormatCoroutine(activity).run() }
        activity.viewModel.fetchScreenTimes(activity.uid, dayStartDate)
    }
}
