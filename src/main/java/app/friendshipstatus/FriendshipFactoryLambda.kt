/*
 * Returns FriendshipStatusActivity's default ViewModelProvider factory on each invoke, typed as
 * Any? for the caller to cast.
 */
package app.friendshipstatus

import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity

public class FriendshipFactoryLambda(
    public final val activity: FriendshipStatusActivity,
) : Function0<Any?> {
    override fun invoke(): Any? = activity.defaultViewModelProviderFactory
}
