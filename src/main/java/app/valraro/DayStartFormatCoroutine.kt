/*
 * Finds the start of the current day in the device's default time zone and returns its epoch
 * second as text. Locale.US fixes the decimal separator to a dot, so an epoch second of 86400
 * comes out as "86400.0" on any device locale.
 */
package app.valraro

import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

public class DayStartFormatCoroutine(
    public final val activity: ValraRoActivity,
) {
    // Epoch second of today's local midnight, formatted with one decimal place.
    public fun run(): String {
        val dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(
            System.currentTimeMillis()),
            ZoneId.systemDefault()
        )
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)

        return DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
            .format(dateTime.toInstant().getEpochSecond().toDouble())
    }
}
