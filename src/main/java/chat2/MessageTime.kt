/*
 * Formats a message's fractional epoch-second timestamp as a local clock time for message rows.
 */
package chat2

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A message's time of day on a 24-hour clock ("HH:mm"), in the device's zone at that instant.
 * [timestamp] holds fractional epoch seconds: 1.25 gives 1 second and 250000000 nanoseconds.
 */
fun formatMessageTime(timestamp: Double): String {
    val seconds = timestamp.toLong()
    // The zone offset is looked up for the message's own instant, not for now. A message sent
    // before a daylight-saving switch keeps the offset it had then.
    val time = LocalDateTime.ofEpochSecond(
        seconds,
        ((timestamp - seconds) * 1_000_000_000).toInt(),
        ZoneId.systemDefault().rules.getOffset(Instant.ofEpochSecond(seconds)),
    )
    return DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault()).format(time)
}
