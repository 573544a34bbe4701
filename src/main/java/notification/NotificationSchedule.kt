package notification

/** One reminder: its id (the unique work is "scheduled_notification_<id>"), its text and its delay. */
data class NotificationSchedule(val id: Int, val title: String, val body: String, val delayMillis: Long)
