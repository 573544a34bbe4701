/*
 * Handles clicks on ValraRoActivity. Flag BACK_BTN (0) finishes the activity, and any other flag
 * opens a DatePickerDialog. The picker starts from activity.calendar when one is set, or from a
 * new Calendar for the current moment. The chosen date goes to a CalendarDateSetListener built
 * with that same calendar and the activity.
 */
package app.valraro

import android.app.DatePickerDialog
import android.view.View
import app.callbacks.CalendarDateSetListener
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import java.util.Calendar

public class ValraRoClickListener(
    public final val activity: ValraRoActivity,
    public final val flag: Int,
) : View.OnClickListener {
    // Opens a date picker on the selected date (or today), limited to dates up to now.
    private fun showDatePicker() {
        // When activity.calendar is null, a new Calendar for the current moment both sets the
        // picker's start date and goes to the listener.
        if (activity.calendar == null) {
            val calendar = Calendar.getInstance()
            // The picker opens on today (MONTH is zero-based, as the picker expects).
            val dialog = DatePickerDialog(
                activity,
                CalendarDateSetListener(calendar, activity, 1),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Setting maxDate to the current time keeps the user from picking any future day.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.show()
        } else {
            // The activity's own Calendar object goes to the listener, not a copy, so any change
            // the listener makes to it shows on the next click.
            val dialog = DatePickerDialog(
                activity,
                CalendarDateSetListener(
                    activity.calendar as Calendar,
                    activity,
                    1,
                ),
                activity.calendar!!.get(Calendar.YEAR),
                activity.calendar!!.get(Calendar.MONTH),
                activity.calendar!!.get(Calendar.DAY_OF_MONTH)
            )
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.show()
        }
    }

    override fun onClick(view: View) {
        when (flag) {
            BACK_BTN -> activity.finish()
            else -> showDatePicker()
        }
    }

    public companion object {
        public final const val BACK_BTN: Int = 0
    }
}
