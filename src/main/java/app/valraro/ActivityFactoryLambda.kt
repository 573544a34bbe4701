/*
 * Hands back ValraRoActivity's defaultViewModelProviderFactory each time it is invoked.
 */
package app.valraro

import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity

public class ActivityFactoryLambda(
    public final val activity: ValraRoActivity,
) : Function0<Any?> {
    override fun invoke(): Any? = activity.defaultViewModelProviderFactory
}
