/*
 * Given the friend's user snapshot, removes the friendship from both sides in one WriteBatch and
 * reports through DispatchLambda on success or CallbackFailureListener on failure.
 */
package app.repository

import app.friendshipstatus.ViewModelUpdater
import state.ErrorState
import dispatch.DispatchLambda
import app.util.OnItemAction
import listeners.SuccessListenerAdapter
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.WriteBatch

class FriendRemovalLambda(
    private val callback: ViewModelUpdater,
    private val repository: AppRepositoryImp,
    private val friends: List<*>,
    private val userReference: DocumentReference,
    private val otherUserReference: DocumentReference,
    private val friendId: String
) : OnItemAction {
    override fun invoke(value: Any?): Any {
        val data = (value as DocumentSnapshot).data
        val friendFriends = data?.get("friends") as? List<String>
        val cb = callback
        if (friendFriends == null) {
            return cb(ErrorState("Friend friends data not found"))
        }
        val repo = repository
        val batch: WriteBatch = repo.firestore.batch()
        // Removes every occurrence of the friend id, so the list ["a","b","a"] without "a" becomes
        // ["b"].
        val remainingFriends = friends.filter {
            it != friendId
        }
        val moreFieldsAndValues = arrayOf<Any>()
        batch.update(userReference, "friends", remainingFriends, *moreFieldsAndValues)
        // The friend's list loses the signed-in uid from prefs instead of a passed-in id.
        val remainingFriendFriends = friendFriends?.filter {
            it != repo.prefs.currentUid()
        }
        batch.update(otherUserReference, "friends", remainingFriendFriends)
        // Both updates commit together as one batch, so neither user's list changes unless both
        // can be written.
        val task: Task<Void> = batch.commit()
        val onSuccess = DispatchLambda(cb, 20)
        task.addOnSuccessListener(SuccessListenerAdapter(onSuccess, 14))
            .addOnFailureListener(CallbackFailureListener(cb, 2))
        return Unit
    }
}
