/*
 * Returns ValraRoActivity's viewModelStore for flag 0 and its defaultViewModelCreationExtras for
 * any other flag.
 */
package app.valraro

import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity

public class ViewStoreLambda(
    public final val activity: ValraRoActivity,
    public final val flag: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (flag) {
            0 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
