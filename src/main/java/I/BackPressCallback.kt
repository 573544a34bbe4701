/*
 * Enabled from construction, so it takes back presses as soon as it is added; the owner cast
 * throws ClassCastException for anything but SeeAllActivity.
 */
package I

import androidx.activity.OnBackPressedCallback
import com.app.screenlog.ui.screen.seeAll.SeeAllActivity

/** Back on a screen that leaves for its parent: kind 0 is SeeAllActivity.navigateBack(). */
class BackPressCallback(private val owner: Any, val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        (owner as SeeAllActivity).navigateBack()
    }
}
