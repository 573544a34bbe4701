/*
 * Sends clicks on the home screen's views to actions chosen by `kind`. The actions are opening the
 * requests screen, picking a date, opening settings or the full list, and a premium-gated jump to
 * the first pager page. Kinds 0 and 1 do nothing unless the owner's ensureAccess() returns true.
 */
package app.callbacks

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.app.screenlog.ui.screen.seeAll.SeeAllActivity
import com.app.screenlog.ui.screen.settings.SettingsActivity
import java.util.Calendar

class HomeClickListener @JvmOverloads constructor(private val owner: HomeFragment, private val kind: Int)
    : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> if (owner.ensureAccess()) {
                val intent = Intent(owner.requireContext(), FriendshipStatusActivity::class.java)
                intent.putExtra(
                    "friendshipStatus",
                    "requestsReceived"
                )
                owner.startActivity(intent)
            }
            1 -> if (owner.ensureAccess()) {
                // Starts from the owner's last picked day, or from today when none is set. The
                // listener then changes this same object.
                val initialCalendar = owner.calendar ?: Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(
                    owner.requireContext(),
                    CalendarDateSetListener(initialCalendar, owner, 0),
                    initialCalendar[Calendar.YEAR],
                    initialCalendar[Calendar.MONTH],
                    initialCalendar[Calendar.DAY_OF_MONTH]
                )
                // Future days cannot be picked, because the latest selectable date is the moment
                // the dialog opens.
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
            2 -> {
                owner.startActivity(Intent(owner.requireContext(), SettingsActivity::class.java))
            }
            3 -> {
                owner.startActivity(Intent(owner.requireContext(), SeeAllActivity::class.java))
            }
            4 -> {
                // The checks run in order. A non-premium user goes to the premium screen, a
                // premium user with an empty uid goes to registration, and only a premium user
                // with a uid reaches the pager.
                if (!owner.prefs.isPremium()) {
                    owner.startActivity(Intent(owner.requireContext(), Premium00Activity::class.java))
                } else if (owner.prefs.currentUid().isEmpty()) {
                    owner.startActivity(Intent(owner.requireContext(), RegisterActivity::class.java))
                } else {
                    (owner.requireActivity() as? HomeBaseActivity)?.binding?.viewPager?.setCurrentItem(0, false)
                }
            }
            else -> {
                // Same premium, uid and pager checks as kind 4.
                if (!owner.prefs.isPremium()){
                    owner.startActivity(Intent(owner.requireContext(), Premium00Activity::class.java))
                }
                else if (owner.prefs.currentUid().isEmpty()) {
                    owner.startActivity(Intent(owner.requireContext(), RegisterActivity::class.java))
                }else{
                    (owner.requireActivity() as? HomeBaseActivity)?.binding?.viewPager?.setCurrentItem(0, false)
                }
            }
        }
    }
}
