/*
 * No-op default for FriendAdapter.onTagChosen; it ignores the user and chat id until a handler is
 * set.
 */
package app.friends

import app.model.UserData

object EmptyTagCallback : (UserData, String) -> Unit {
    override fun invoke(user: UserData, chatId: String) {
    }
}
