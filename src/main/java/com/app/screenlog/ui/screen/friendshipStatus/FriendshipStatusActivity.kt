/*
 * Lists users for one friendship status, chosen by the friendshipStatus extra: friends, received
 * requests or sent requests. onCreate checks and binds the layout's views. It attaches observers
 * to the view model's list and loading LiveData and to the chat send status. It then wires the
 * adapter's accept, reject, message and item callbacks, sets the title and triggers the first
 * load. showStatusList picks the ID list from the current session's user data and passes it to
 * loadUsers. onUserLoaded repeats this with the stored status, so every such call reloads the list
 * from the session.
 */
package com.app.screenlog.ui.screen.friendshipStatus

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.activity.inject.ClickHandler
import di.BaseInjectableActivity
import app.binding.FriendshipStatusBinding
import app.callbacks.FunctionObserver2
import app.defaults.DefaultFriends
import app.friendshipstatus.FriendsAdapter
import app.friendshipstatus.FriendshipFactoryLambda
import app.friendshipstatus.FriendshipStatusFactoryLambda
import app.friendshipstatus.FriendshipStatusObserverLambda
import app.friendshipstatus.FriendshipViewStoreLambda
import app.model.UserData
import com.app.screenlog.ui.screen.chat.ChatViewModel
import insets.WindowInsetsListener

class FriendshipStatusActivity : BaseInjectableActivity() {
    companion object { const val REQUEST_NONE = 0 }
    /**
     * Assigned only after every required view is found in onCreate.
     */
    lateinit var binding: FriendshipStatusBinding
    /**
     * Created with the activity, so its click callbacks can be assigned in onCreate before any
     * data arrives.
     */
    val adapter: FriendsAdapter = FriendsAdapter()
    /**
     * Resolved lazily. Its four LiveData fields are observed in onCreate, and showStatusList calls
     * its loadUsers.
     */
    val viewModel: FriendshipStatusViewModel by ViewModelLazy(
        FriendshipStatusViewModel::class,
        FriendshipViewStoreLambda(this, 0),
        FriendshipStatusFactoryLambda(this),
        FriendshipViewStoreLambda(this, 1)
    )
    /**
     * Used here only for its sendStatus LiveData, which is observed in onCreate.
     */
    val chatViewModel: ChatViewModel by ViewModelLazy(
        ChatViewModel::class,
        FriendshipViewStoreLambda(this, 2),
        FriendshipFactoryLambda(this),
        FriendshipViewStoreLambda(this, 3)
    )
    /**
     * Kept so onUserLoaded reloads the same list; matches the fallback used when the extra is
     * absent.
     */
    var friendshipStatus: String = "friends"
    /**
     * Starts as an empty placeholder with blank strings and null fields. onUserLoaded does not
     * assign it.
     */
    var userData: UserData = UserData("", "", "", "", "", null, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(2131492896, null, false)
        // Updated before each lookup, so the exception names the first missing view in this order.
        var missingId = 2131296357
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296357)
        if (backButton != null) {
            missingId = 2131296536
            val titleText = ViewBindings.findChildViewById<TextView>(view, 2131296536)
            if (titleText != null) {
                missingId = 2131296560
                val headerImage = ViewBindings.findChildViewById<ImageView>(view, 2131296560)
                if (headerImage != null) {
                    val layout = view as FrameLayout
                    missingId = 2131296764
                    val recycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131296764)
                    if (recycler != null) {
                        missingId = 2131296767
                        val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296767)
                        if (contentLayout != null) {
                            missingId = 2131296867
                            val statusText = ViewBindings.findChildViewById<TextView>(view, 2131296867)
                            if (statusText != null) {
                                missingId = 2131296920
                                if (ViewBindings.findChildViewById<Toolbar>(view, 2131296920) != null) {
                                    // The Toolbar is only checked for presence and is not passed
                                    // into the binding.
                                    binding = FriendshipStatusBinding(layout, backButton, titleText, headerImage, recycler, contentLayout, statusText, 1)
                                    setContentView(layout)

                                    // Each observer gets its own index in
                                    // FriendshipStatusObserverLambda, 0 to 4, and the adapter
                                    // callbacks below continue with 5 to 8.
                                    viewModel.friendsList.observe(this, FunctionObserver2(6, FriendshipStatusObserverLambda(this, 0)))
                                    viewModel.requestsList.observe(this, FunctionObserver2(6, FriendshipStatusObserverLambda(this, 1)))
                                    viewModel.sentRequestsList.observe(this, FunctionObserver2(6, FriendshipStatusObserverLambda(this, 2)))
                                    viewModel.loadingState.observe(this, FunctionObserver2(6, FriendshipStatusObserverLambda(this, 3)))
                                    chatViewModel.sendStatus.observe(this, FunctionObserver2(6, FriendshipStatusObserverLambda(this, 4)))

                                    // RecyclerView lays out no rows without a layout manager.
                                    binding.recyclerView.layoutManager = LinearLayoutManager(this)
                                    binding.recyclerView.adapter = adapter
                                    adapter.apply {
                                        onAcceptClick = FriendshipStatusObserverLambda(this@FriendshipStatusActivity, 5)
                                        onRejectClick = FriendshipStatusObserverLambda(this@FriendshipStatusActivity, 6)
                                        onMessageClick = FriendshipStatusObserverLambda(this@FriendshipStatusActivity, 7)
                                        onItemClick = FriendshipStatusObserverLambda(this@FriendshipStatusActivity, 8)
                                    }

                                    // A null extra falls back to "friends". Unknown strings are
                                    // kept as they are and reach the else branch in both when
                                    // blocks.
                                    val status = intent.getStringExtra("friendshipStatus") ?: "friends"
                                    friendshipStatus = status

                                    // Only the two request statuses get their own title.
                                    // "friends", "friendsStatics", "friendsMessages" and any other
                                    // value all share one string resource.
                                    val value = when (status) {
                                        "friends" -> getString(2131820725)
                                        "requestsReceived" -> {
                                            getString(2131820934)
                                        }
                                        "sentRequests" -> {
                                            getString(2131820933)
                                        }
                                        "friendsStatics" -> {
                                            getString(2131820725)
                                        }
                                        "friendsMessages" -> {
                                            getString(2131820725)
                                        }

                                        else -> getString(2131820725)
                                    }

                                    binding.titleText.text = value
                                    // The first load runs with whatever the session holds now. If
                                    // its user data is null, DefaultFriends is loaded until
                                    // onUserLoaded reloads the list.
                                    showStatusList(status)

                                    binding.backButton.setOnClickListener(ClickHandler(this, 12))

                                    enableEdgeToEdge()
                                    // Content draws behind the system bars, and the listener on
                                    // the root handles insets.
                                    WindowCompat.setDecorFitsSystemWindows(window, false)
                                    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
                                    insetsController.isAppearanceLightStatusBars = false
                                    insetsController.isAppearanceLightNavigationBars = false

                                    ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(14))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. The message carries the missing view's full
        // resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The passed userData is not used. The list is rebuilt from currentSession() with the status
     * saved in onCreate.
     */
    override fun onUserLoaded(userData: UserData) {
        showStatusList(friendshipStatus)
    }

    /**
     * Maps the status to a list of user document IDs. friendsMessages, friendsStatics and friends
     * use friends, while sentRequests and requestsReceived use their own lists. Null session user
     * data, a null field or an unknown status all give DefaultFriends. For example, "sentRequests"
     * before user data is loaded sends DefaultFriends to loadUsers.
     */
    fun showStatusList(value: String) {
        val list = when (value) {
            "friendsMessages" -> {
                currentSession().userData()?.friends ?: DefaultFriends
            }
            "friendsStatics" -> {
                currentSession().userData()?.friends ?: DefaultFriends
            }
            "sentRequests" -> {
                currentSession().userData()?.sentRequests ?: DefaultFriends
            }

            "requestsReceived" -> {
                currentSession().userData()?.receivedRequests ?: DefaultFriends
            }
            "friends" -> {
                currentSession().userData()?.friends ?: DefaultFriends
            }

            else -> {
                DefaultFriends
            }
        }
        // Every call starts a new fetch and posts Loading again, including calls from
        // onUserLoaded.
        viewModel.loadUsers(list)
    }

}
