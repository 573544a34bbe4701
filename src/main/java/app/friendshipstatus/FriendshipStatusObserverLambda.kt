/*
 * Reacts to values for FriendshipStatusActivity, and flag picks the branch. Flags 0 to 4 take a
 * UiState: Loading shows the activity's loading dialog, while Error and Success dismiss it and
 * then show a toast, fill the list or open a chat. Flags 5, 6, 7 and any other flag take a
 * UserData. For that user they first set the matching view-model state to Loading, then start a
 * Firestore batch, query or read. The outcome goes to a ViewModelUpdater or ChatViewModelHandler
 * callback, through the Task success and failure listeners.
 */
package app.friendshipstatus

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ChatQueryLambda
import app.callbacks.RepositoryCallback
import com.google.firebase.appcheck.internal.b_2 as TaskFailureLambda
import app.chat2.ChatViewModelHandler
import app.model.UserData
import app.repository.AppRepositoryImp
import app.repository.CallbackFailureListener
import app.repository.FriendDeleteLambda
import app.repository.RequestFailureListener
import listeners.SuccessListenerAdapter
import state.UiState
import com.app.screenlog.R
import com.app.screenlog.ui.screen.chat.ChatActivity
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity
import com.google.firebase.firestore.FieldValue

public class FriendshipStatusObserverLambda(
    public final val activity: FriendshipStatusActivity,
    public final val flag: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (flag) {
            0 -> {
                // The cast throws ClassCastException for null or for a value that is not a
                // UiState, so callers of flags 0 to 4 must pass a UiState.
                val state = value as UiState<*>
                if (state is UiState.Loading) {
                    activity.loadingDialog().show()
                } else if (state is UiState.Error) {
                    activity.loadingDialog().dismiss()
                    Toast.makeText(activity, activity.getString(R.string.request_accept_failed), Toast.LENGTH_SHORT).show()
                } else if (state is UiState.Success) {
                    activity.loadingDialog().dismiss()
                    Toast.makeText(activity, activity.getString(R.string.request_accepted), Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val state = value as UiState<*>
                if (state is UiState.Loading) {
                    activity.loadingDialog().show()
                } else if (state is UiState.Error) {
                    // On Error this branch only dismisses the dialog; unlike flags 0 and 2 it
                    // shows no message.
                    activity.loadingDialog().dismiss()
                } else if (state is UiState.Success) {
                    activity.loadingDialog().dismiss()
                    Toast.makeText(activity, activity.getString(R.string.request_removed), Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                val state = value as UiState<*>
                if (state is UiState.Loading) {
                    activity.loadingDialog().show()
                } else if (state is UiState.Error) {
                    activity.loadingDialog().dismiss()
                    Toast.makeText(activity, activity.getString(R.string.unfriend_failed), Toast.LENGTH_SHORT).show()
                } else if (state is UiState.Success) {
                    activity.loadingDialog().dismiss()
                    Toast.makeText(activity, activity.getString(R.string.unfriended), Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val state = value as UiState<*>
                if (state is UiState.Loading) {
                    activity.loadingDialog().show()
                    Log.d("FriendshipStatusActivity", "initObservers() called with: state = " + state)
                } else if (state is UiState.Error) {
                    activity.loadingDialog().dismiss()
                    Log.d("FriendshipStatusActivity", "initObservers() called with: state = " + state)
                } else if (state is UiState.Success) {
                    activity.loadingDialog().dismiss()
                    // At runtime only the Collection part of this cast is checked; an element that
                    // is not a UserData fails only when it is used as one.
                    @Suppress("UNCHECKED_CAST")
                    val items = state.value as Collection<UserData>
                    if (items.isNotEmpty()) {
                        activity.binding.recyclerView.visibility = View.VISIBLE
                        activity.binding.emptyLayout.visibility = View.GONE
                        // The adapter gets a mutable copy, so later edits to its list leave
                        // state.value untouched. The filter is set to the activity's current
                        // friendshipStatus before the full refresh.
                        val list = items.toMutableList()
                        val status = activity.friendshipStatus
                        val adapter = activity.adapter
                        adapter.items = list
                        adapter.filter = status
                        adapter.notifyDataSetChanged()
                    } else {
                        activity.binding.recyclerView.visibility = View.GONE
                        activity.binding.emptyLayout.visibility = View.VISIBLE
                        val status = activity.friendshipStatus
                        // The three friend statuses give the no-friends text and "sentRequests"
                        // gives the no-sent text. Every other value, including null, falls to the
                        // no-received text.
                        val emptyText = when (status) {
                            "friendsStatics", "friends", "friendsMessages" -> activity.getString(R.string.no_friends_found)
                            "sentRequests" -> activity.getString(R.string.no_requests_sent)
                            else -> activity.getString(R.string.no_requests_received)
                        }
                        activity.binding.emptyText.setText(emptyText)
                        // Friend lists share one empty-state image, request lists another.
                        val emptyImage = when (status) {
                            "friendsStatics", "friends", "friendsMessages" -> R.drawable.img_join_free
                            else -> R.drawable.img_unread_messages
                        }
                        activity.binding.emptyImage.setImageResource(emptyImage)
                    }
                }
            }
            4 -> {
                val state = value as UiState<*>
                if (state is UiState.Loading) {
                    activity.loadingDialog().show()
                } else if (state is UiState.Error) {
                    activity.loadingDialog().dismiss()
                    Log.d("FriendshipStatusActivity", "initUi: " + state.message)
                } else if (state is UiState.Success) {
                    activity.loadingDialog().dismiss()
                    // The marker "ChatNotFound" opens ChatActivity with false and an empty id. Any
                    // other value is cast to String and passed as the chat id with true. Both
                    // paths read activity.userData, which the flag 7 branch sets before its query.
                    if (state.value == "ChatNotFound") {
                        ChatActivity.startChat(activity, activity.userData, false, "")
                    } else {
                        ChatActivity.startChat(activity, activity.userData, true, state.value as String)
                    }
                    // The activity finishes after starting the chat, so going back from the chat
                    // does not return to this screen.
                    activity.finish()
                }
            }
            5 -> {
                // Moves friendId from the current user's receivedRequests into friends, and the
                // current uid from the friend's sentRequests into friends. All four updates share
                // one batch, so they are written together or not at all.
                val userData = value as UserData
                val model = activity.viewModel
                val friendId = userData.uid
                // The list state goes to Loading before the write starts; the batch's outcome is
                // reported to ViewModelUpdater built with flag 0.
                model.friendsList.value = UiState.Loading
                val callback = ViewModelUpdater(model, 0)
                // The cast throws if the view model's repository is not an AppRepositoryImp,
                // because this branch needs that class's firestore and prefs fields.
                val repository = model.repository as AppRepositoryImp
                val firestore = repository.firestore
                val prefs = repository.prefs
                val currentUserRef = firestore.collection("users").document(prefs.currentUid())
                val friendRef = firestore.collection("users").document(friendId)
                val batch = firestore.batch()
                batch.update(currentUserRef, "receivedRequests", FieldValue.arrayRemove(friendId))
                batch.update(friendRef, "sentRequests", FieldValue.arrayRemove(prefs.currentUid()))
                // arrayUnion adds a uid only when it is absent, so a repeated accept does not
                // duplicate friend entries; arrayRemove of an absent uid changes nothing.
                batch.update(currentUserRef, "friends", FieldValue.arrayUnion(friendId))
                batch.update(friendRef, "friends", FieldValue.arrayUnion(prefs.currentUid()))
                val task = batch.commit()
                val onResult = RepositoryCallback(2, repository, callback)
                task.addOnSuccessListener(SuccessListenerAdapter(onResult, 3))
                    .addOnFailureListener(RequestFailureListener(repository, callback, 1))
            }
            6 -> {
                // Clears a pending request in either direction: friendId leaves both request
                // arrays of the current user, and the current uid leaves both request arrays of
                // the friend. The friends arrays are not touched.
                val userData = value as UserData
                val model = activity.viewModel
                val friendId = userData.uid
                model.requestsList.value = UiState.Loading
                val callback = ViewModelUpdater(model, 1)
                val repository = model.repository as AppRepositoryImp
                val firestore = repository.firestore
                val prefs = repository.prefs
                val currentUserRef = firestore.collection("users").document(prefs.currentUid())
                val friendRef = firestore.collection("users").document(friendId)
                val batch = firestore.batch()
                batch.update(currentUserRef, "sentRequests", FieldValue.arrayRemove(friendId))
                batch.update(friendRef, "receivedRequests", FieldValue.arrayRemove(prefs.currentUid()))
                batch.update(currentUserRef, "receivedRequests", FieldValue.arrayRemove(friendId))
                batch.update(friendRef, "sentRequests", FieldValue.arrayRemove(prefs.currentUid()))
                val task = batch.commit()
                val onResult = RepositoryCallback(3, repository, callback)
                task.addOnSuccessListener(SuccessListenerAdapter(onResult, 5))
                    .addOnFailureListener(RequestFailureListener(repository, callback, 0))
            }
            7 -> {
                // The selected user is stored on the activity first, so that code reading
                // activity.userData, such as the flag 4 branch, sees this user.
                val userData = value as UserData
                activity.userData = userData
                val chatModel = activity.chatViewModel
                val documentId = userData.uid
                chatModel.sendStatus.value = UiState.Loading
                val handler = ChatViewModelHandler(chatModel, 1)
                val repository = chatModel.repository
                val query = repository.firestore.collection("chats")
                // whereArrayContainsAny matches every chat whose members array holds at least one
                // of the two uids. The result set goes to ChatQueryLambda together with the
                // friend's uid.
                val task = query.whereArrayContainsAny("members", listOf(documentId, repository.prefs.currentUid())).get()
                val onResult = ChatQueryLambda(handler, documentId, repository, 3)
                task.addOnSuccessListener(SuccessListenerAdapter(onResult, 19))
                    .addOnFailureListener(TaskFailureLambda(handler, 6))
            }
            else -> {
                // Any other flag reads the current user's document first and leaves the writes to
                // FriendDeleteLambda, which receives both user references and the friend's uid.
                val userData = value as UserData
                val model = activity.viewModel
                val friendId = userData.uid
                model.sentRequestsList.value = UiState.Loading
                val callback = ViewModelUpdater(model, 3)
                val repository = model.repository as AppRepositoryImp
                val firestore = repository.firestore
                val prefs = repository.prefs
                val currentUserRef = firestore.collection("users").document(prefs.currentUid())
                val friendRef = firestore.collection("users").document(friendId)
                // In this branch Loading is set on sentRequestsList and is also sent through the
                // callback, both before the read begins.
                callback.invoke(UiState.Loading)
                val task = firestore.collection("users").document(prefs.currentUid()).get()
                val onResult = FriendDeleteLambda(callback, repository, friendId, currentUserRef, friendRef)
                task.addOnSuccessListener(SuccessListenerAdapter(onResult, 6))
                    .addOnFailureListener(CallbackFailureListener(callback, 0))
            }
        }
    }
}
