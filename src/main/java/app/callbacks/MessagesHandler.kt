/*
 * Handles callbacks for MessagesFragment, with kind choosing the behavior. Kind 0 deletes a
 * conversation: it loads the chat's messages from Firestore, hands them with a write batch to
 * FriendDeleteLambda, and removes the row from the adapter right away. Kind 1 only drives the
 * progress dialog and logs the state. Every other kind also fills the list from a successful
 * state, or shows the empty layout when that list is empty.
 */
package app.callbacks

import android.util.Log
import android.view.View
import listeners.SuccessListenerAdapter
import app.repository.FailureHandler
import app.repository.FriendDeleteLambda
import app.repository.AppRepositoryImp
import state.ErrorState
import state.LoadingState
import state.SuccessState
import state.UiState
import app.util.RoomDeleteCallback
import chat2.RecentMessage
import com.google.firebase.firestore.FirebaseFirestore

class MessagesHandler(
    private val owner: MessagesFragment,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val recent = p1 as RecentMessage
                val state = owner.messagesViewModel
                val callback = RoomDeleteCallback(state, 0)
                // Cast to AppRepositoryImp to read the stored uid; a repository of any other type
                // throws ClassCastException.
                val currentUserId = (state.repository as AppRepositoryImp).prefs.currentUid()
                val userId = currentUserId
                // Both getInstance calls return the same default instance; the batch is created
                // here and passed to FriendDeleteLambda along with the snapshot of the chat's
                // messages.
                val firestore = FirebaseFirestore.getInstance()
                val firestore2 = FirebaseFirestore.getInstance()
                val ref2 = firestore.batch()
                // Reports loading through RoomDeleteCallback before the read starts;
                // FriendDeleteLambda and FailureHandler get the same callback for the outcome.
                callback.invoke(LoadingState)
                firestore2.collection("chats").document(recent.chatId).collection("messages")
                    .get().addOnSuccessListener(SuccessListenerAdapter(
                        FriendDeleteLambda(
                            callback,
                            userId,
                            firestore2,
                            recent,
                            ref2
                        ), 17
                    )).addOnFailureListener(FailureHandler(callback, 0))
                // The row is removed locally without waiting for the delete to finish; -1 means
                // the chat is not in the list, and then nothing is removed.
                val positionToRemove = owner.messagesAdapter.items.indexOfFirst {
                    (it as RecentMessage).chatId == recent.chatId
                }
                if (positionToRemove != -1) {
                    owner.messagesAdapter.items.removeAt(positionToRemove)
                    owner.messagesAdapter.notifyItemRemoved(positionToRemove)
                }
                return Unit
            }
            1 -> {
                val state = p1 as UiState<*>
                if (state is LoadingState) {
                    owner.progressDialog.show()
                } else if (state is ErrorState) {
                    val message = state.message
                    owner.progressDialog.dismiss()
                    Log.e("MessagesFragment", "initObservers(): $message")
                } else if (state is SuccessState) {
                    owner.progressDialog.dismiss()
                    Log.d("MessagesFragment", "initObservers() called with: state = $state")
                }
                return Unit
            }
            else -> {
                // Any kind other than 0 and 1 lands here.
                val state = p1 as UiState<*>
                if (state is LoadingState) {
                    owner.progressDialog.show()
                } else if (state is ErrorState) {
                    val message = state.message
                    owner.progressDialog.dismiss()
                    Log.e("MessagesFragment", "initUi: $message")
                } else if (state is SuccessState) {
                    owner.progressDialog.dismiss()
                    // An empty list shows the empty layout; otherwise the adapter gets a fresh
                    // mutable copy and redraws in full.
                    val messageList = (state.value as Collection<RecentMessage>).toMutableList()
                    if (messageList.isEmpty()) {
                        owner.binding!!.emptyLayout.visibility = View.VISIBLE
                        owner.binding!!.recyclerView.visibility = View.GONE
                    } else {
                        owner.binding!!.emptyLayout.visibility = View.GONE
                        owner.binding!!.recyclerView.visibility = View.VISIBLE
                        owner.messagesAdapter.items = messageList
                        owner.messagesAdapter.notifyDataSetChanged()
                    }
                }
                return Unit
            }
        }
    }
}
