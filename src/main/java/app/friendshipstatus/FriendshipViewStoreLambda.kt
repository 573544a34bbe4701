/*
 * Returns the activity's viewModelStore for flags 0 and 2, and its defaultViewModelCreationExtras
 * for flag 1 and any other flag, as untyped values.
 */
package app.friendshipstatus

import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity

public class FriendshipViewStoreLambda(
    public final val activity: FriendshipStatusActivity,
    public final val flag: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (flag) {
            0 -> return activity.viewModelStore
            1 -> return activity.defaultViewModelCreationExtras
            2 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
