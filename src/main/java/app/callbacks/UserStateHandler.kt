/*
 * Turns dialog answers and view-model states from the friendship screen into dialogs, toasts,
 * navigation and list updates on a FriendshipFragment, with the branch chosen by mode. Modes 0 and
 * 5, and any mode not listed, take a dialog's Boolean and open settings on true. Mode 1 opens
 * ValraRoActivity for a user. Modes 2, 3 and 4 react to Loading, Error and Success states by
 * showing or dismissing the fragment's progress dialog, then acting on the result. Mode 3 maps the
 * relationship string from RepositoryCallback mode 4 to a ConfirmDialog. For users who are not
 * connected, that dialog is wired to RepositoryCallback mode 0 so a request can be sent.
 */
package app.callbacks

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import dialogs.ConfirmDialog
import app.model.UserData
import state.ErrorState
import state.LoadingState
import state.SuccessState
import com.app.screenlog.R
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity

/**
 * Holds the fragment so every branch can reach its dialog, binding, adapter and resources. The
 * mode stays fixed for the life of each instance.
 */
class UserStateHandler (private val fragment: FriendshipFragment, private val mode: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val b = p1 as Boolean
                // Only true opens settings, and false leaves the screen as it is.
                if (b) FriendshipFragment.openSettings(fragment)
            }

            1 -> {
                val userData = p1 as UserData
                val context = fragment.requireContext()
                val intent = Intent(context, ValraRoActivity::class.java)
                // Passes only the uid, not the whole UserData, in the extra named uid.
                intent.putExtra("uid", userData.uid)
                context.startActivity(intent)
            }

            2 -> {
                when (p1) {
                    is LoadingState -> {
                        // Loading shows the shared progress dialog, and a later Error or Success
                        // dismisses it. A Loading with no following terminal state therefore
                        // leaves the dialog showing.
                        fragment.dialog.show()
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = " + p1
                        )
                    }

                    is ErrorState -> {
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = " + p1
                        )
                        fragment.dialog.dismiss()
                    }

                    is SuccessState<*> -> {
                        // Success shows the request-sent toast whatever value the state carries.
                        fragment.dialog.dismiss()
                        Toast.makeText(
                            fragment.requireContext(), fragment.getString(R.string.request_sent),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            3 -> {
                when (p1) {
                    is LoadingState -> {
                        fragment.dialog.show()
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = $p1"
                        )
                    }

                    is ErrorState -> {
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = $p1"
                        )
                        fragment.dialog.dismiss()
                    }

                    is SuccessState<*> -> {
                        fragment.dialog.dismiss()
                        // The success value must be a String naming the relationship, in the form
                        // produced by RepositoryCallback mode 4.
                        val state = p1 as SuccessState<String>
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = " + state.value
                        )
                        when (state.value) {
                            "ownProfile" -> {
                                // For the user's own profile, the dialog's callback ignores the
                                // answer.
                                ConfirmDialog(
                                    context = fragment.requireContext(),
                                    title = fragment.getString(R.string.invite_your_phone),
                                    description = fragment.getString(R.string.invite_your_phone_desc),
                                    ok = fragment.getString(R.string.understood),
                                    callback = NoOpBooleanAction,
                                ).show()
                            }

                            "alreadyFriends" -> {
                                // The already-friends, request-received and request-sent dialogs
                                // each use a handler that opens settings when the dialog reports
                                // true.
                                ConfirmDialog(
                                    context = fragment.requireContext(),
                                    title = fragment.getString(R.string.invite_already_friends),
                                    description = fragment.getString(R.string.invite_already_friends_desc),
                                    ok = fragment.getString(R.string.understood),
                                    callback = UserStateHandler(fragment, 0)
                                ).show()
                            }

                            "requestReceived" -> {
                                ConfirmDialog(
                                    context = fragment.requireContext(),
                                    title = fragment.getString(R.string.invite_request_received),
                                    description = fragment.getString(R.string.invite_request_received_desc),
                                    ok = fragment.getString(R.string.understood),
                                    callback = UserStateHandler(fragment, 5)
                                ).show()
                            }

                            "requestSent" -> {
                                ConfirmDialog(
                                    context = fragment.requireContext(),
                                    title = fragment.getString(R.string.invite_request_already_sent),
                                    description = fragment.getString(R.string.invite_request_already_sent_desc),
                                    ok = fragment.getString(R.string.understood),
                                    callback = UserStateHandler(fragment, 6)
                                ).show()
                            }

                            else -> {
                                if (state.value.startsWith("notConnected")) {
                                    // Strips the prefix to recover the uid, so notConnectedabc123
                                    // gives abc123.
                                    val uid = state.value.substringAfter("notConnected").trim()
                                    Log.d("UserFragment", "Not connected - UID: $uid")

                                    // This is the only dialog here given a cancel label. Its
                                    // Boolean result goes to RepositoryCallback mode 0, which
                                    // writes the request only on true.
                                    ConfirmDialog(
                                        context = fragment.requireContext(),
                                        title = fragment.getString(R.string.invite_user),
                                        description = fragment.getString(R.string.invite_user_desc),
                                        ok = fragment.getString(R.string.understood),
                                        cancel = fragment.getString(R.string.send),
                                        callback = RepositoryCallback(0, fragment, uid)
                                    ).show()
                                } else {
                                    // UserNotFound and notFound from the lookup end here and are
                                    // only logged, with the progress dialog already dismissed.
                                    Log.d("UserFragment", "Other state: ${state.value}")
                                }
                            }

                        }
                    }
                }
            }

            4 -> {
                when (p1) {
                    is LoadingState -> {
                        fragment.dialog.show()
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = " + p1
                        )
                    }

                    is ErrorState -> {
                        fragment.dialog.dismiss()
                        Log.d(
                            "UserFragment",
                            "initObservers() called with: state = " + p1
                        )
                    }

                    is SuccessState<*> -> {
                        fragment.dialog.dismiss()
                        // Expects a collection of UserData, and binding is asserted non-null in
                        // both branches below.
                        val state = p1 as SuccessState<Collection<UserData>>
                        if (state.value.isNotEmpty()) {
                            fragment.binding!!.recyclerView.visibility = View.VISIBLE
                            fragment.binding!!.emptyText.visibility = View.GONE
                            val result = state.value.toMutableList()
                            // Replaces the adapter's items with a fresh mutable copy and sets the
                            // filter before a full refresh, so every row is redrawn with the new
                            // data and filter.
                            fragment.adapter.items = result
                            fragment.adapter.filter = "friendsStatics"
                            fragment.adapter.notifyDataSetChanged()
                        } else {
                            // An empty result hides the list and shows the empty text, and the
                            // adapter's old items stay as they were.
                            fragment.binding!!.recyclerView.visibility = View.GONE
                            fragment.binding!!.emptyText.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Mode 5 and the default branch act the same as mode 0.
            5 -> {
                val b = p1 as Boolean
                if (b) FriendshipFragment.openSettings(fragment)
            }

            else -> {
                val b = p1 as Boolean
                if (b) FriendshipFragment.openSettings(fragment)
            }
        }

    }
}
