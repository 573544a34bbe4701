/*
 * Gives the activity's defaultViewModelProviderFactory each time it is invoked, as an untyped
 * value that the caller must cast.
 */
package app.friendshipstatus

import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity

public class FriendshipStatusFactoryLambda(
    public final val activity: FriendshipStatusActivity,
) : Function0<Any?> {
    override fun invoke(): Any? = activity.defaultViewModelProviderFactory
}
