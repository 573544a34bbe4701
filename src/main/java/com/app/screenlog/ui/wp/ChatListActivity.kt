/*
 * Restores a countdown timer from saved preferences and handles reminder notifications. It also
 * runs a typewriter greeting and fills a chat list, which opens a detail screen on tap. onCreate
 * reads the timer values TimerManager persisted and rebuilds the running, paused or expired state.
 * It then schedules reminders or cancels them, starts the typing loop and the timer collector, and
 * loads the list. The list comes either from JSON saved by an earlier run or from built-in sample
 * entries whose clock times are regenerated relative to now. onResume decides whether to start,
 * resume or pause the timer from the premium flag and a one-shot preference, then relaunches the
 * collector. timerManager, binding and prefs are shared by all these steps, so onCreate must run
 * before onResume or onDestroy touch them.
 */
package com.app.screenlog.ui.wp

import chat.WpChatAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import animation.applyFadeInAnimation
import app.chat.ButtonClickListener
import com.app.screenlog.R
import com.app.screenlog.databinding.ActivityChatBinding
import services.AppServices
import contract.ChatViewContract
import dagger.hilt.android.AndroidEntryPoint
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.ChatEntry
import notification.NotificationSchedule
import notification.ReminderScheduler
import data.CacheRepository
import storage.ChatListTypeToken
import data.PreferencesStore
import timer.TimerManager
import timer.TimerStatus
import timer.TimerType
import wp.BaseChatListActivity
import app.paywall.PaywallViewModel as SubscriptionActivity

@AndroidEntryPoint
class ChatListActivity : BaseChatListActivity(), ChatViewContract {

    // UI Components
    private lateinit var binding: ActivityChatBinding
    /**
     * Created in onCreate, then given either the saved list or the generated sample list; its
     * onItemClick is set before the items are assigned.
     */
    private lateinit var recyclerViewWpAdapter: WpChatAdapter
    @Inject
    lateinit var prefs: PreferencesStore
    @Inject
    lateinit var reminderHelper: CacheRepository


    // Typing animation state
    private var currentMessageIndex = INITIAL_INDEX
    /**
     * Pause between typed characters, so an n-character message takes about (n + 1) × 150 ms to
     * appear.
     */
    private val typingDelayMs = 150L
    /**
     * Wait after the last message before the loop starts again from INITIAL_INDEX.
     */
    private val restartDelayMs = 1500L

    /**
     * Assigned in onCreate; onResume and onDestroy dereference it, so they rely on onCreate having
     * run first.
     */
    private lateinit var timerManager: TimerManager

    /**
     * Holds a single message, so the cycle types it, waits restartDelayMs, clears it and types it
     * again, for as long as the activity's main-thread handlers keep running.
     */
    private val chatTexts by lazy {
        arrayListOf(
            "Good morning! I am Chat Buddy - Your AI Assistant. How can I assist you today?"
        )
    }


    // Timer State Collection
    private var timerCollectorJob: Job? = null
    /**
     * The collector only logs status changes; it does not change timer or UI state.
     */
    private fun startTimerCollector() {
        // Each call replaces the collector an earlier call launched in lifecycleScope.
        timerCollectorJob?.cancel()
        timerCollectorJob = lifecycleScope.launch {
            // collect keeps running for the life of the job, until startTimerCollector cancels it
            // or lifecycleScope is cancelled when the activity is destroyed.
            timerManager.timerState.collect { state ->
                when (state.status) {
                    TimerStatus.RUNNING -> Log.d("TimerMain", "Timer started")
                    TimerStatus.PAUSED -> Log.d("TimerMain", "Timer paused")
                    TimerStatus.COMPLETED -> {
                        when (state.type) {
                            TimerType.INITIAL -> Log.d("TimerMain", "Initial timer expired")
                            TimerType.EXTRA -> {
                                Log.d("TimerMain", "Extra timer expired")
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // Message Handling
    private fun typeNextMessage() {
        // Trace with one message: index 0 types it and index becomes 1; when typing ends, the call
        // from the runnable sees 1 == size, resets to 0 and schedules a restart 1500 ms later.
        if (currentMessageIndex < chatTexts.size) {
            val message = chatTexts[currentMessageIndex]
            var charIndex = 0

            binding.tvTypingMessage.text = ""

            // The runnable reposts itself every 150 ms until charIndex passes the message length,
            // then types the next message.
            // An n-character message takes n + 1 steps, the first of which shows an empty string.
            val handler = Handler()
            val typingRunnable = object : Runnable {
                override fun run() {
                    if (charIndex <= message.length) {
                        // charIndex runs from 0 to message.length inclusive, so the last step
                        // shows the full message before the else branch moves on.
                        binding.tvTypingMessage.text = message.substring(0, charIndex)
                        charIndex++
                        handler.postDelayed(this, typingDelayMs)
                    } else {
                        // Recursing here only after the last character keeps one message's typing
                        // from overlapping the next one's.
                        typeNextMessage()
                    }
                }
            }
            // Handler() binds to the calling thread's Looper, which is the main thread in
            // onCreate, so all text updates happen on the UI thread.
            handler.post(typingRunnable)
            // The index advances right after the first post, not when typing finishes, so the
            // recursive call at the end of typing already sees the next index.
            currentMessageIndex++
        } else {
            // Resetting before the delayed call means the restarted cycle begins with the first
            // message again.
            currentMessageIndex = INITIAL_INDEX
            Handler().postDelayed(Runnable { typeNextMessage() }, restartDelayMs)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are built and wired up before setContentView at the end of onCreate; they can
        // be configured while still detached.
        binding = ActivityChatBinding.inflate(layoutInflater)

        recyclerViewWpAdapter = WpChatAdapter(context = this, prefs = prefs)

        timerManager = TimerManager(context = this)
        // The !! throws a NullPointerException if no timer config is available, so onCreate cannot
        // continue without one.
        with(AppServices.getTimerConfig()!!) {
            val normalDuration = getInitialTimerSeconds()
            val extraDuration = getExtraTimerSeconds()
            val maxDuration = getVideoDurationSeconds()

            // A config value of 2 becomes 2 × 3600 = 7200 seconds.
            timerManager.initialDurationSeconds = normalDuration * 3600  // Convert hours to seconds
            timerManager.extraDurationSeconds = extraDuration * 3600     // Convert hours to seconds
            timerManager.maxDurationSeconds = maxDuration * 3600         // Convert hours to seconds
        }

        // Each read has a fallback (INITIAL, 0, NOT_STARTED, 0), so a first launch with nothing
        // stored skips both restore branches.
        val savedTimerType = timerManager.preferences.getString("timer_type", TimerType.INITIAL.name)
        val savedRemainingTime = timerManager.preferences.getLong("remaining_time", 0L)
        val savedStatus = timerManager.preferences.getString("timer_status", TimerStatus.NOT_STARTED.name)
        val lastUpdateTime = timerManager.preferences.getLong("start_time", 0L)

        // valueOf throws IllegalArgumentException if the stored name matches no enum constant.
        val currentTimerType = TimerType.valueOf(savedTimerType!!)
        val currentStatus = TimerStatus.valueOf(savedStatus!!)

        if (currentStatus == TimerStatus.RUNNING && lastUpdateTime > 0) {
            // Calculate elapsed time since app was killed
            val elapsedTimeSeconds = (System.currentTimeMillis() - lastUpdateTime) / 1000
            // start_time is treated as epoch milliseconds. Example: remaining_time 600 s saved 240
            // s ago gives 600 − 240 = 360 s left.
            val adjustedTimeSeconds = savedRemainingTime - elapsedTimeSeconds

            // Zero or negative remaining time is treated as expiry, so a timer never restarts with
            // a non-positive duration.
            if (adjustedTimeSeconds > 0) {
                // Timer is still valid, restore with adjusted time
                timerManager.updateState(currentTimerType, TimerStatus.RUNNING, adjustedTimeSeconds)
                // The state is set first, so anything reading timerState sees RUNNING with the
                // adjusted time before the countdown begins.
                timerManager.startTimer(currentTimerType, adjustedTimeSeconds)
            } else {
                // Timer has expired during app termination
                when (currentTimerType) {
                    TimerType.INITIAL -> {
                        // Initial timer expired: mark it as completed
                        timerManager.updateState(currentTimerType, TimerStatus.COMPLETED, 0)
                    }
                    TimerType.EXTRA -> {
                        // If extra timer expired, mark as extra completed
                        timerManager.extraTimerExpired = true
                        // The EXTRA branch sets extraTimerExpired before publishing COMPLETED, so
                        // the flag is already true when the state change arrives.
                        timerManager.updateState(TimerType.EXTRA, TimerStatus.COMPLETED, 0)
                    }
                    else -> {}
                }
            }
        } else if (currentStatus == TimerStatus.PAUSED) {
            // Restore paused state
            timerManager.updateState(currentTimerType, currentStatus, savedRemainingTime)
        }

        // Schedule reminders, or cancel them and clear the stored number
        if (AppServices.session()?.getReminderMode() == 1) {
            // A null session or any mode other than 1 falls through to the cancel branch.
            ReminderScheduler(this).scheduleNotifications(prefs.getNotificationSetting())
        }else {
            val notifications = arrayOf(
                NotificationSchedule(1001, getString(R.string.title_10_minutes), getString(R.string.msg_10_minutes), 20 * 60 * 1000L),
                NotificationSchedule(1002, getString(R.string.title_30_minutes), getString(R.string.msg_30_minutes), 30 * 60 * 1000L),
                NotificationSchedule(1003, getString(R.string.title_50_minutes), getString(R.string.msg_50_minutes), 50 * 60 * 1000L),
                NotificationSchedule(1004, getString(R.string.title_85_minutes), getString(R.string.msg_85_minutes), 85 * 60 * 1000L),
                NotificationSchedule(1005, getString(R.string.title_155_minutes), getString(R.string.msg_155_minutes), 155 * 60 * 1000L),
                NotificationSchedule(1006, getString(R.string.title_205_minutes), getString(R.string.msg_205_minutes), 205 * 60 * 1000L),
                NotificationSchedule(1007, getString(R.string.title_12_hours), getString(R.string.msg_12_hours), 12 * 3600 * 1000L),
                NotificationSchedule(1008, getString(R.string.title_1_day), getString(R.string.msg_1_day), 24 * 3600 * 1000L)
            )
            // Each unique work name is built from the id, for example scheduled_notification_1001,
            // so the names must match those used when the work was enqueued.
            notifications.forEach {
                WorkManager.getInstance(this).cancelUniqueWork("scheduled_notification_${it.id}")
            }
            getSharedPreferences("NotificationPrefs", MODE_PRIVATE).edit { remove("phone_number") }
        }

        // Start the typewriter effect for chat messages
        typeNextMessage()

        // Start timer state collection
        startTimerCollector()

        with(binding) {
            // Each view gets its own listener instance, built from the activity and a distinct
            // index (0, 1, 2).
            llTimer.setOnClickListener(ButtonClickListener(this@ChatListActivity, 0))
            ivBack.setOnClickListener(ButtonClickListener(this@ChatListActivity, 1))
            btnAction.setOnClickListener(ButtonClickListener(this@ChatListActivity, 2))
            btnAction.applyFadeInAnimation()
        }

        with(binding) {
            rvChatList.adapter = recyclerViewWpAdapter

            // The lambda destructures ChatEntry by position through componentN, so reordering
            // ChatEntry's properties would silently change which values these names receive.
            recyclerViewWpAdapter.onItemClick = { (keyChar, text, _, _, time, isFromUser, _, isMessageDeleted, isPleaseRetry, isVoiceMessage) ->
                startActivity(
                    Intent(this@ChatListActivity, (if (prefs.isPremium()) ChatActivity::class.java else SubscriptionActivity::class.java)).apply {
                        // The extra keys here must match the keys the target screen reads;
                        // non-premium users are sent to the class imported as SubscriptionActivity
                        // instead of ChatActivity.
                        putExtra("text", text)
                        putExtra("title", keyChar)
                        putExtra("time", time)
                        putExtra("isFromUser", isFromUser)
                        putExtra("isMessageDeleted", isMessageDeleted)
                        putExtra("isPleaseRetry", isPleaseRetry)
                        putExtra("isVoiceMessage", isVoiceMessage)
                    }
                )
            }

            // This key is written further down after the first list is generated, so later
            // launches reuse the same entries and times instead of regenerating them.
            val savedChatJson = prefs.sharedPreferences.getString("saved_chat_list", null)
            val chatList: ArrayList<ChatEntry>? = if (savedChatJson != null) {
                // The token supplies the generic Type, so Gson builds an ArrayList of ChatEntry
                // rather than a list of untyped maps.
                val type = ChatListTypeToken().type
                try {
                    prefs.gson.fromJson<ArrayList<ChatEntry>>(savedChatJson, type)
                } catch (exception: Exception) {
                    // A parse failure falls back to the sample list, and that list then overwrites
                    // the stored JSON.
                    Log.e("Prefs", "Failed to parse chatList", exception)
                    null
                }
            } else {
                null
            }
            if (chatList != null) {
                Log.d("DecodingActivity", "initData: Loaded saved list from prefs")
                // The whole list is replaced, so notifyDataSetChanged is used to rebind every row.
                recyclerViewWpAdapter.items = chatList
                recyclerViewWpAdapter.notifyDataSetChanged()
            } else {
                // Entries with a literal HH:mm time (the first ten) get regenerated times below;
                // entries using R.string.sample_time keep that string.
                val baseEntries = listOf(
                    ChatEntry(
                        "/**_-**_/?&^",
                        "Hellohowareyou?",
                        "*^&+_?*+&^^*%&/(/&_?=)",
                        R.drawable.pic4, "17:20",
                        isFromUser = false,
                        isPinned = true,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "^_|&**/_-^|?",
                        "Whereareyou?I'mwaitingforyou.",
                        "|*?&**__-+**^-+(^___&^^*_",
                        R.drawable.pic5,
                        "16:55",
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "/?**^|*&_***/|^&?_?",
                        "Ok,I'llbebacksoon.",
                        "*|^+_'(+++?*+^&__|*",
                        R.drawable.pic6,
                        "14:30",
                        isFromUser = false,
                        isPinned = false,
                        isMessageDeleted = true
                    ),
                    ChatEntry(
                        "**^*/_**|^",
                        "Canyousendmethefile?",
                        "__?*^-*+__^|&-+-==",
                        R.drawable.pic7,
                        "14:05",
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "|&_*/*-^|^_/?",
                        "Whattimewasthemeeting?",
                        "__*^&|+^__?*|&+",
                        R.drawable.pic8,
                        "13:40",
                        isFromUser = false,
                        isPinned = true,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "^|_&**/?|^&?_?",
                        "Goodevening,seeyoutomorrow.",
                        "|^-_-_?*+^-|*+&__^",
                        R.drawable.pic9,
                        "13:15",
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "&/^_*|&**/^***_|_?",
                        "ShallWeDrinkCoffee??",
                        "__?^&-*+|^_-_|*?-+",
                        R.drawable.pic10,
                        "12:50",
                        isFromUser = false,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "/_?***&^|**^/?|&^",
                        "Didyoufinishyourhomework??",
                        "^|*-+__*^&|+**__?*",
                        R.drawable.pic11,
                        "12:25",
                        isFromUser = false,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "^/_|**^&?_/**?&|^",
                        "Ok,themeetingisat10:30.",
                        "__**?+^|*|^*+&__+",
                        R.drawable.pic12,
                        "12:00",
                        isFromUser = true,
                        isPinned = true,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "&|^_**^/|_?",
                        "Ijustsawyourmessage.",
                        "*^&|+__?*^__&+",
                        R.drawable.pic13,
                        "11:44",
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = true
                    ),
                    ChatEntry(
                        "|_***^|**_-^|*/",
                        "Whatdidyoudoyesterdayevening?",
                        "-__*?***^--*+|__-?^-_",
                        R.drawable.pic14,
                        getString(R.string.sample_time),
                        isFromUser = false,
                        isPinned = true,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "&^*_*/?|^_*?&",
                        "Planswerecancelled.?",
                        "^--&*-+__^&?+--_*|",
                        R.drawable.pic15,
                        getString(R.string.sample_time),
                        isFromUser = true,
                        isPinned = true,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "^/_*?|&^/?|_/-^",
                        "Okay,I'llletyouknowlkjbbjk.",
                        "_**_--*?***^|*+__^--|&-+",
                        R.drawable.pic16,
                        getString(R.string.sample_time),
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "&|^**?/_&^|^/?|_",
                        "AreWeMeetingTomorrow??",
                        "_*_+*--*|^*?^&_-_|*?-",
                        R.drawable.pic17,
                        getString(R.string.sample_time),
                        isFromUser = true,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        "^&/**_|^|&/^-^?|_",
                        "Whatistomorrow'sprogram??",
                        "|^_**_?*+^--|*+&_-_^",
                        R.drawable.pic18,
                        getString(R.string.sample_time),
                        isFromUser = false,
                        isPinned = false,
                        isMessageDeleted = false
                    ),
                    ChatEntry(
                        ",/)***_**_^'?",
                        "Seeyoulater!",
                        "^-|**-*+__*-^&-|+*__?*",
                        R.drawable.dummy_profile,
                        getString(R.string.sample_time),
                        isFromUser = true,
                        isPinned = true,
                        isMessageDeleted = false
                    )
                )
                // The list is copied, so the time rewriting below never touches baseEntries.
                val mixedChaos = ArrayList(baseEntries)
                val outputMessages = mutableListOf<ChatEntry>()

                val formatter = DateTimeFormatter.ofPattern("HH:mm")
                val now = LocalTime.now()
                val lock = LocalTime.of(8, 0)
                // The newest generated time is five minutes before now, and the oldest is no
                // earlier than lock unless now is within five minutes after 08:00.
                val gateFive = now.minusMinutes(5)

                // Before 08:00, every HH:mm time is replaced with the sample_time string.
                if (now.isBefore(lock)) {
                    mixedChaos.forEach { chat ->
                        val newTime = if (chat.time.contains(":") &&
                            !chat.time.equals(getString(R.string.sample_time), ignoreCase = true)
                        ) {
                            getString(R.string.sample_time)
                        } else {
                            chat.time
                        }
                        outputMessages.add(chat.copy(time = newTime))
                    }
                } else {
                    // The collected entries are only counted, so that exactly one random delta is
                    // drawn per entry that gets a new time.
                    val dynamicMessages = mutableListOf<ChatEntry>()
                    mixedChaos.forEach { chat ->
                        if (
                            chat.time.contains(":") &&
                            !chat.time.equals(getString(R.string.sample_time), ignoreCase = true)
                        ) {
                            dynamicMessages += chat
                        }
                    }

                    val minBack = 0
                    // Example: now 10:00 gives gateFive 09:55 and maxBack 115. At 08:02, gateFive
                    // 07:57 gives −3, which is raised to 1.
                    val maxBack = Duration.between(lock, gateFive).toMinutes().toInt().coerceAtLeast(1)
                    // The seed is the current time, so each generation produces different times.
                    val seed = System.currentTimeMillis()
                    val rng = Random(seed)
                    // nextInt(0, maxBack + 1) draws from 0 to maxBack inclusive. Sorting ascending
                    // makes earlier list positions get smaller offsets, so the times decrease down
                    // the list.
                    val deltas = List(dynamicMessages.size) { rng.nextInt(minBack, maxBack + 1) }.sorted()
                    var sortedIdx = 0

                    mixedChaos.forEach { chat ->
                        val isTimestamp =
                            chat.time.contains(":") &&
                                    !chat.time.equals(getString(R.string.sample_time), ignoreCase = true)
                        if (isTimestamp) {
                            val newTime = if (sortedIdx < deltas.size) {
                                // Example: gateFive 09:55 with deltas 3 and 40 gives 09:52 for the
                                // first timestamped entry and 09:15 for the second.
                                gateFive.minusMinutes(deltas[sortedIdx].toLong()).format(formatter)
                            } else {
                                lock.format(formatter)
                            }
                            outputMessages += chat.copy(time = newTime)
                            // Only timestamped entries advance the index, so entries using
                            // sample_time do not consume a delta.
                            sortedIdx++
                        } else {
                            outputMessages += chat
                        }
                    }
                }

                // Removes entries equal under ChatEntry's equals and keeps the first occurrence of
                // each, in order.
                val finalList = outputMessages.distinct()

                recyclerViewWpAdapter.items = ArrayList(finalList)
                recyclerViewWpAdapter.notifyDataSetChanged()

                // For lists longer than six rows, saving waits until after the staggered
                // animation. If lifecycleScope is cancelled first, nothing is saved and the next
                // launch generates new times.
                if (finalList.size > 6) {
                    lifecycleScope.launch {
                        // Rows with no bound view holder are skipped without a delay, so only
                        // laid-out timestamped rows add 80 ms each.
                        finalList.forEachIndexed { index, item ->
                            if (
                                item.time.contains(":") &&
                                !item.time.equals(getString(R.string.sample_time), ignoreCase = true)
                            ) rvChatList.findViewHolderForAdapterPosition(index)?.let { holder ->
                                delay(80)
                                // Each row starts 60 px to the right and slides back while fading
                                // to full opacity over 200 ms.
                                holder.itemView.translationX = 60f
                                holder.itemView.animate().alpha(1f).translationX(0f).setDuration(200).setListener(null).start()
                            }
                        }
                        // Both save paths write the same JSON that the load at the top of this
                        // block reads back on later launches.
                        val savedList = ArrayList(finalList)
                        val json = prefs.gson.toJson(savedList)
                        prefs.sharedPreferences.edit().putString("saved_chat_list", json).apply()
                    }
                } else {
                    val savedList = ArrayList(finalList)
                    val json = prefs.gson.toJson(savedList)
                    prefs.sharedPreferences.edit().putString("saved_chat_list", json).apply()
                }
            }
            // The runtime notification permission exists only from API 33 on; older versions skip
            // the request, which uses request code 1001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this@ChatListActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@ChatListActivity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001)
                }
            }
        }

        // The content view is attached only after all listeners, adapter data and animations have
        // been set up.
        setContentView(binding.root)
        enableEdgeToEdge()
        // Lets the layout draw behind the system bars; the insets listener below restores padding
        // so content stays clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // false selects light status bar and navigation bar icons, suited to a dark background.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            windowInsets.run {
                // The root is padded by the system bar insets on all four sides.
                v.updatePadding(
                    left = getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    top = getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    right = getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    bottom = getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
            }
            // Returning CONSUMED keeps the same insets from being applied again by child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels TimerManager's own scope; the collector in lifecycleScope is cancelled by
        // the lifecycle itself.
        timerManager.scope.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Each branch below reads the current state fresh on every resume, so a state restored in
        // onCreate decides the first resume.
        val currentState = timerManager.timerState.value
        // A premium user with no timer yet starts the INITIAL timer, passing null for the
        // duration.
        if (currentState.status == TimerStatus.NOT_STARTED && prefs.isPremium()) {
            timerManager.startTimer(TimerType.INITIAL, null)
        } else if (
            currentState.status == TimerStatus.PAUSED &&
            prefs.isPremium() &&
            prefs.sharedPreferences.getBoolean(
                "isUserPremiumContinueWhereYouLeftOff",
                false
            )
        ) {
            // The timer restarts from its stored type and remaining time, so an EXTRA timer
            // resumes as EXTRA. The flag is then cleared, so this resume happens only once per
            // time the flag is set.
            val savedState = timerManager.mutableTimerState.value
            if (savedState.status == TimerStatus.PAUSED) {
                // Restart with the actual current timer being displayed (could be INITIAL or EXTRA)
                timerManager.startTimer(savedState.type, savedState.remainingTime)
            }
            Log.d("DecodingActivity",
                "checkAndRestartTimer() currentState.status")
            prefs.sharedPreferences.edit {
                putBoolean("isUserPremiumContinueWhereYouLeftOff", false)
            }

        } else if (
            (currentState.status != TimerStatus.RUNNING || !prefs.isPremium()) &&
            prefs.sharedPreferences.getBoolean(
                "isUserPremiumContinueWhereYouLeftOff",
                false
            ) && !prefs.isPremium()
        ) {
            Log.d("DecodingActivity", "checkAndRestartTimer() called " + prefs.isPremium())
            Log.d(
                "DecodingActivity",
                "checkAndRestartTimer() called " + prefs.sharedPreferences.getBoolean("isUserPremiumContinueWhereYouLeftOff", false)
            )
            // The third branch needs !isPremium(), so its first clause always holds. It runs when
            // the flag is set and the user is not premium, and because the flag is not cleared
            // here, it runs again on every such resume.
            timerManager.timerJob?.cancel()
            val savedState = timerManager.mutableTimerState.value
            // The countdown job is cancelled before the state becomes PAUSED, so no further tick
            // can overwrite the paused remaining time.
            timerManager.updateState(savedState.type, TimerStatus.PAUSED, savedState.remainingTime)
            // The PAUSED state is persisted, so onCreate's restore path reads it as paused on the
            // next launch.
            timerManager.saveState(timerManager.mutableTimerState.value, null)
        }

        // startTimerCollector cancels any earlier collector, so each call leaves one running
        // collector.
        startTimerCollector()
        startTimerCollector()
    }

    /**
     * INITIAL_INDEX is both the starting index and the reset point of the typing loop.
     */
    companion object {
        private const val INITIAL_INDEX = 0
    }
}
