/*
 * Supplies do-nothing function objects as defaults for FriendsAdapter's callbacks, with one shared
 * companion instance per action, each built with its own kind number.
 */
package app.friendshipstatus

import app.model.UserData

class NoOpCallback : (UserData) -> Unit {

    private val kind : Int


    constructor(kind : Int ){
        this.kind = kind
    }


    // Default row action: does nothing
    override fun invoke(item: UserData) {

    }

    companion object {
        val ACTION_ITEM = NoOpCallback(0)
        val ACTION_ACCEPT = NoOpCallback(1)
        val ACTION_REJECT = NoOpCallback(2)
        val ACTION_MESSAGE = NoOpCallback(3)
        val ACTION_STATICS = NoOpCallback(4)
    }

}
