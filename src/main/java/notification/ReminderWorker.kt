/*
 * Runs once per scheduled reminder. It checks that the stored phone number is still there and, on
 * Android 13 and later, that the notification permission is granted. It then makes sure the
 * channel exists and posts a tap-to-open notification built from the work's input data. Every path
 * returns success, so WorkManager never retries a reminder.
 */
package notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.screenlog.R
import com.app.screenlog.ui.wp.ChatListActivity

/**
 * Posts one wp reminder, opening the chat list when tapped; it stays silent once the reminders were
 * called off (NotificationPrefs/phone_number removed) or notifications are not allowed.
 */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val context = applicationContext
        val number = context.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).getString("phone_number", null)
        if (number == null) return Result.success()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return Result.success()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this can run on
            // every reminder.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent, and
        // FLAG_IMMUTABLE is required from Android 12.
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, ChatListActivity::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_app_placeholder)
            .setContentTitle(inputData.getString("title"))
            .setContentText(inputData.getString("body"))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The id from ReminderScheduler, 1001 to 1008, keeps each reminder as its own
        // notification; a missing id falls back to 0.
        NotificationManagerCompat.from(context).notify(inputData.getInt("id", 0), notification)
        return Result.success()
    }

    companion object {
        const val CHANNEL = "reminders"
    }
}
