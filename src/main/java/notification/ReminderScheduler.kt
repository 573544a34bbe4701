/*
 * Turns a fixed list of eight reminders into one-time WorkManager requests, each delayed by its
 * own offset from the moment of scheduling and carrying its id, title and body as input data for
 * ReminderWorker. Before enqueueing, it copies the wp login number from PreferencesStore into
 * NotificationPrefs, which is the value the worker checks before it posts anything. Each request
 * gets a unique name built from its id, so the eight reminders never replace one another.
 */
package notification

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.app.screenlog.R
import data.PreferencesStore
import java.util.concurrent.TimeUnit

/**
 * Schedules the wp reminders (ids 1001 to 1008, 20 minutes to a day after now) as unique
 * WorkManager works, and keeps the tracked number in NotificationPrefs/phone_number while they wait.
 */
class ReminderScheduler(private val context: Context) {

    /**
     * Builds the list anew on each call, reading titles and bodies from string resources in the
     * current locale. Delays are in milliseconds; for example, 85 * 60 * 1000 = 5,100,000 for id
     * 1004.
     */
    fun schedules(): List<NotificationSchedule> = listOf(
        NotificationSchedule(1001, context.getString(R.string.title_10_minutes), context.getString(R.string.msg_10_minutes), 20 * 60 * 1000L),
        NotificationSchedule(1002, context.getString(R.string.title_30_minutes), context.getString(R.string.msg_30_minutes), 30 * 60 * 1000L),
        NotificationSchedule(1003, context.getString(R.string.title_50_minutes), context.getString(R.string.msg_50_minutes), 50 * 60 * 1000L),
        NotificationSchedule(1004, context.getString(R.string.title_85_minutes), context.getString(R.string.msg_85_minutes), 85 * 60 * 1000L),
        NotificationSchedule(1005, context.getString(R.string.title_155_minutes), context.getString(R.string.msg_155_minutes), 155 * 60 * 1000L),
        NotificationSchedule(1006, context.getString(R.string.title_205_minutes), context.getString(R.string.msg_205_minutes), 205 * 60 * 1000L),
        NotificationSchedule(1007, context.getString(R.string.title_12_hours), context.getString(R.string.msg_12_hours), 12 * 3600 * 1000L),
        NotificationSchedule(1008, context.getString(R.string.title_1_day), context.getString(R.string.msg_1_day), 24 * 3600 * 1000L)
    )

    /** With [enabled] false nothing is scheduled; works already waiting keep their time. */
    fun scheduleNotifications(enabled: Boolean) {
        if (!enabled) return
        // The number is stored before any work is enqueued, so even the earliest reminder finds it
        // in place.
        context.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).edit()
            .putString("phone_number", PreferencesStore(context).getWpLoginNumber())
            .apply()
        val workManager = WorkManager.getInstance(context)
        for (schedule in schedules()) {
            val request = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(schedule.delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf("id" to schedule.id, "title" to schedule.title, "body" to schedule.body))
                .build()
            // KEEP leaves a work already waiting under the same name in place and drops the new
            // request, so calling this again does not push back a pending reminder.
            workManager.enqueueUniqueWork("scheduled_notification_${schedule.id}", ExistingWorkPolicy.KEEP, request)
        }
    }
}
