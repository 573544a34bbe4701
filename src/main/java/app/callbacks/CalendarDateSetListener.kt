/*
 * Handles a date picked in a DatePickerDialog for one of two screens, chosen by `kind`. Both paths
 * set the given Calendar to local midnight of the picked day, give the owner a copy, show the date
 * as Turkish text, and ask the owner's view model for that day's screen times. The request is
 * keyed by the start of the day in epoch seconds. The Calendar passed in is changed in place, so
 * its earlier value is gone after a pick.
 */
package app.callbacks

import android.app.DatePickerDialog
import android.util.Log
import android.widget.DatePicker
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import com.app.screenlog.ui.screen.friendsStatics.FriendshipStaticsViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Locale

/**
 * With `kind` 0 the target must be a HomeFragment, with any other value a
 * ValraRoActivity; any other pairing fails at the cast.
 */
class CalendarDateSetListener (private val calendar: Calendar, private val target: Any, private val kind: Int):
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
        when (kind) {
            0 -> {
                val self = target as HomeFragment

                // DatePicker months are zero-based like Calendar.MONTH, so the picked values go in
                // unchanged. Clearing the time fields makes the instant the start of the picked
                // day in the default time zone.
                calendar[Calendar.YEAR] = selectedYear
                calendar[Calendar.MONTH] = selectedMonth
                calendar[Calendar.DAY_OF_MONTH] = selectedDay
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0

                // The owner gets its own copy, so from here on it does not share an object with
                // the Calendar this listener keeps changing.
                self.calendar = calendar.clone() as Calendar

                val selectedDateTime = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(calendar.timeInMillis),
                ZoneId.systemDefault()    )
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0)
                // Epoch seconds are formatted with one decimal and US symbols, so an instant of
                // 1700000000 seconds becomes "1700000000.0". That string is the key passed to
                // fetchScreenTimes.
                val getStartOfDay = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US)).format(selectedDateTime.toInstant().epochSecond.toDouble())

                // Shows the day, the full Turkish month name and the four-digit year.
                val dateFormat = SimpleDateFormat("d MMMM yyyy", Locale("tr"))
                self.binding!!.dateText.text = dateFormat.format(calendar.time)

                Log.d("HomeFragment", "calendar() called $getStartOfDay")
                self.friendshipStaticsViewModel.fetchScreenTimes(self.prefs.currentUid(), getStartOfDay)
            }

            else -> {
                // Same steps as kind 0, but the date text and the fetch go to the activity, which
                // uses its own uid instead of the stored current uid.
                val self = target as ValraRoActivity
                calendar[Calendar.YEAR] = selectedYear
                calendar[Calendar.MONTH] = selectedMonth
                calendar[Calendar.DAY_OF_MONTH] = selectedDay
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                self.calendar = calendar.clone() as Calendar


                val selectedDateTime = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(calendar.timeInMillis),
                    ZoneId.systemDefault())
                    .withHour(0)
                    .withMinute(0)
                    .withSecond(0)
                    .withNano(0)

                val getStartOfDay = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US)).format(selectedDateTime.toInstant().epochSecond.toDouble())

                val dateFormat = SimpleDateFormat("d MMMM yyyy", Locale("tr"))
                self.binding.dateText.text = dateFormat.format(calendar.time)

                Log.d("ValraRoActivity", "calendar() called $getStartOfDay")
                self.friendshipViewModel.fetchScreenTimes(self.uid, getStartOfDay)
            }
        }
    }
}
