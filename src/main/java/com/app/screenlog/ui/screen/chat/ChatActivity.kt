/*
 * Shows a chat with the user passed through the intent. startChat puts the user as JSON, a history
 * flag and a chat document id into extras, and onCreate reads them back. When the history flag is
 * set, the activity asks ChatViewModel to load that document's messages. It observes the view
 * model's send state, message and load state LiveData, all bound to its lifecycle. Messages appear
 * in the RecyclerView through ChatMessageAdapter, the header shows the user's name and avatar, and
 * the send button starts disabled.
 */
package com.app.screenlog.ui.screen.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import di.BaseInjectableActivity
import binding.FriendItemBinding
import app.callbacks.FunctionObserver2
import app.chat2.ChatClickListener
import app.chat2.ChatMessageAdapter
import app.chat2.ChatStateObserver
import app.chat2.ChatStoreProvider
import app.chat2.ChatViewModelFactoryProvider
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import countrypicker.InputTextWatcher
import app.model.UserData
import java.time.Instant

class ChatActivity : BaseInjectableActivity() {

    lateinit var binding: FriendItemBinding
    lateinit var messagesAdapter: ChatMessageAdapter
    /**
     * Parsed from the "user" extra in onCreate, which then dereferences it with !!, so the extra
     * is required.
     */
    var currentUser: UserData? = null
    /**
     * Taken from the "chatHistory" extra; documentId is set and its messages are loaded only when
     * this is true.
     */
    var chatHistory = false
    /**
     * Stays empty unless chatHistory is true.
     */
    var documentId = ""

    /**
     * The view model is created on the first read of viewModel through androidx ViewModelLazy,
     * which takes its store, factory and extras producers in that order.
     */
    val viewModelLazy = ViewModelLazy(
        ChatViewModel::class,
        ChatStoreProvider(this, 0),
        ChatViewModelFactoryProvider(this),
        ChatStoreProvider(this, 1)
    )

    val viewModel: ChatViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each required child is looked up by id, and any missing one throws with its resource
        // name.
        val view = layoutInflater.inflate(2131492892, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296357) ?: missingView(2131296357)
        val sendButton = ViewBindings.findChildViewById<ImageView>(view, 2131296371) ?: missingView(2131296371)
        val menuButton = ViewBindings.findChildViewById<ImageView>(view, 2131296375) ?: missingView(2131296375)
        val messageInput = ViewBindings.findChildViewById<EditText>(view, 2131296514) ?: missingView(2131296514)
        val avatarImage = ViewBindings.findChildViewById<ImageView>(view, 2131296583) ?: missingView(2131296583)
        val layout = view as FrameLayout
        ViewBindings.findChildViewById<MaterialCardView>(view, 2131296641) ?: missingView(2131296641)
        val messagesList = ViewBindings.findChildViewById<RecyclerView>(view, 2131296779) ?: missingView(2131296779)
        val nameText = ViewBindings.findChildViewById<TextView>(view, 2131296862) ?: missingView(2131296862)
        ViewBindings.findChildViewById<Toolbar>(view, 2131296920) ?: missingView(2131296920)

        binding = FriendItemBinding(
            layout, backButton, sendButton, menuButton, messageInput, avatarImage, messagesList, nameText, 1
        )
        messagesAdapter = ChatMessageAdapter(prefs)

        // Gson rebuilds the user from the JSON written by startChat; if the extra is absent,
        // fromJson returns null and the !! below throws.
        currentUser = Gson().fromJson(intent.getStringExtra("user"), UserData::class.java)
        val user = currentUser!!
        messagesAdapter.userPhoto = user.photo

        chatHistory = intent.getBooleanExtra("chatHistory", false)
        if (chatHistory) {
            // Messages are loaded only for an existing chat, using the id from the
            // "chatDocumentId" extra.
            documentId = "${intent.getStringExtra("chatDocumentId")}"
            viewModel.loadMessages(documentId)
        }

        // The three observers share one ChatStateObserver class, told apart by codes 0, 1 and 2
        // for send state, messages and load state.
        viewModel.sendState.observe(this, FunctionObserver2(5, ChatStateObserver(this, 0)))
        viewModel.messages.observe(this, FunctionObserver2(5, ChatStateObserver(this, 1)))
        viewModel.loadState.observe(this, FunctionObserver2(5, ChatStateObserver(this, 2)))

        binding.messageInput.addTextChangedListener(InputTextWatcher(this, 1))
        // An ImageView has no enabled attribute, so the send button starts disabled here, as the input starts empty.
        binding.sendButton.isEnabled = false
        binding.messagesList.adapter = messagesAdapter
        binding.nameText.text = currentUser?.username
        // The avatar is loaded only when the photo string is non-empty, and circleCrop makes Glide
        // crop it to a circle.
        if (user.photo.isNotEmpty()) {
            Glide.with(binding.root).load(currentUser?.photo).circleCrop()
                .into(binding.avatarImage)
        }
        // The click handlers share ChatClickListener, with code 1 for back, 2 for send and 0 for
        // the menu.
        binding.backButton.setOnClickListener(ChatClickListener(this, 1))
        binding.sendButton.setOnClickListener(ChatClickListener(this, 2))
        binding.menuButton.setOnClickListener(ChatClickListener(this, 0))
        // The binding root is the inflated FrameLayout, and it is set as content only after all
        // its views are wired.
        setContentView(binding.root)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insets.WindowInsetsListener(12))
    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun startChat(context: Context, user: UserData, chatHistory: Boolean, chatDocumentId: String?) {
            // The user travels as a JSON string because the extras carry it that way;
            // chatDocumentId may be null here.
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("user", Gson().toJson(user))
            intent.putExtra("chatHistory", chatHistory)
            intent.putExtra("chatDocumentId", chatDocumentId)
            context.startActivity(intent)
        }

        // Epoch seconds, with an extra fractional part taken from the same Instant's nanoseconds
        @JvmStatic
        fun nowEpochSeconds(): Double {
            val now = Instant.now()
            val millis = now.toEpochMilli()
            // now.nano is the full nanosecond-of-second, and % 1_000_000 keeps only the part below
            // one millisecond, which toEpochMilli has dropped.
            val nanos = now.nano % 1_000_000

            // millis * 1000 gives microseconds, nanos / 1000 adds the sub-millisecond
            // microseconds, and dividing by 1e6 gives seconds; for example, 1,000 ms and 500,000
            // ns give (1,000,000 + 500) / 1e6 = 1.0005.
            return (millis * 1000.0 + nanos / 1000.0) / 1E06
        }
    }
}
