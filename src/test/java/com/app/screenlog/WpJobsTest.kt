/*
 * Covers the wp mode, where the app tracks a typed phone number, runs a timed scan and then shows
 * a chat list. Work is checked through WorkManager's test setup, the timer and saved chats through
 * shared preferences, and screens through the started intents and visible texts. `workManager`
 * must run before any ChatListActivity is built, because that screen enqueues reminders. Its
 * synchronous executor, together with the test driver, lets a reminder run the moment its delay is
 * declared met, and `closeWork` shuts the work database after each test.
 */
package com.app.screenlog

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.paywall.PaywallViewModel
import com.app.screenlog.ui.wp.ChatActivity
import com.app.screenlog.ui.wp.ChatListActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import data.PreferencesStore
import dialogs.TimedMessageDialog
import model.ChatEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.ChatListTypeToken
import java.time.Duration

/**
 * The wp mode (home_mode 1, which the onboarding routes to HomeWpActivity): tracking a number (J23), its settings and
 * logout (J25), the decoded chat list with its timer and reminders (J26).
 */
@RunWith(RobolectricTestRunner::class)
class WpJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferencesStore(app).sharedPreferences
    /**
     * The typed form "201 555 0123" is stored in this normalised form.
     */
    private val number = "+12015550123"

    @Before
    fun workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun closeWork() = WorkManagerTestInitHelper.closeWorkDatabase()

    @Test
    fun j23_trackingANumberRunsTheScanThenOpensTheDecodedChats() {
        val home = Screens.start(Intent(app, HomeWpActivity::class.java))
        (home.view(R.id.edtPhone) as EditText).setText("201 555 0123")
        home.view(R.id.btnContinue).performClick()
        assertEquals(number, prefs.getString("wpLoginNumber", null))
        assertEquals(number, home.text(R.id.wpLoginNumber))
        var seconds = 0
        val numbers = mutableSetOf<String>()
        // Advances one second per pass until the timed dialog appears. The post-increment only
        // runs while the dialog is absent, so afterwards seconds equals the number of seconds the
        // scan took, and the wait stops after 40 passes.
        while (ShadowDialog.getLatestDialog() !is TimedMessageDialog && seconds++ < 40) {
            idle(1000)
            numbers += Screens.visibleTexts(home).filter { it.contains("****") }
        }
        assertTrue(seconds in 20..30)
        assertTrue(Screens.visibleTexts(home).containsAll(listOf("Messages found", "Media found")))
        // The numbers the scan reveals keep the 11 digits of a US number, their last 3 masked.
        assertTrue(numbers.isNotEmpty() && numbers.all { it.substringBefore("****").count(Char::isDigit) == 8 })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog closes four seconds after it appears, and the chat list starts then.
        idle(4000)
        assertFalse(dialog.isShowing)
        assertEquals(ChatListActivity::class.java.name, Screens.nextStarted()!!.component!!.className)
    }

    @Test
    fun j23_anInvalidNumberIsRefusedAndNoScanStarts() {
        val home = Screens.start(Intent(app, HomeWpActivity::class.java))
        (home.view(R.id.edtPhone) as EditText).setText("12")
        home.view(R.id.btnContinue).performClick()
        assertEquals(app.getString(R.string.toast_invalid_phone), ShadowToast.getTextOfLatestToast())
        assertNull(prefs.getString("wpLoginNumber", null))
        // The scan area stays hidden when the number is refused.
        assertFalse(home.view(R.id.wpContent).isShown)
    }

    @Test
    fun j25_wpSettingsLogoutForgetsTheNumberAndRestartsTheApp() {
        prefs.edit().putString("wpLoginNumber", number).commit()
        val home = Screens.start(Intent(app, HomeWpActivity::class.java))
        home.view(R.id.wpSettings).performClick()
        val settings = Screens.start(Screens.nextStarted()!!)
        assertTrue(Screens.visibleTexts(settings).containsAll(listOf("Privacy policy", "Support", "About", "Log out")))
        LogOut.confirmAndExpectRestart(settings)
        assertNull(prefs.getString("wpLoginNumber", null))
    }

    @Test
    fun j26_theChatListSchedulesRemindersAndSendsANonPremiumTapToTheSubscription() {
        prefs.edit().putString("wpLoginNumber", number).commit()
        val chats = Screens.start(Intent(app, ChatListActivity::class.java))
        val list = chats.view(R.id.rvChatList) as RecyclerView
        // The list has 16 entries. For an unpaid user, the first row shows the masked text rather
        // than the message.
        assertEquals(16, list.adapter!!.itemCount)
        assertEquals("*^&+_?*+&^^*%&/(/&_?=)", list.getChildAt(0).text(R.id.wpChatMessage))
        // Eight reminders, with ids 1001 to 1008, are queued as unique work.
        for (id in 1001..1008) assertEquals(WorkInfo.State.ENQUEUED, reminder(id).state)
        // The number is also copied to NotificationPrefs, which is what a due reminder reads.
        assertEquals(number, app.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).getString("phone_number", null))
        // An unpaid user starts no timer, so timer_prefs stays empty.
        assertTrue(timerPrefs().isEmpty())

        list.getChildAt(0).performClick()
        val tap = Screens.nextStarted()!!
        assertEquals(PaywallViewModel::class.java.name, tap.component!!.className)
        // The tap carries the row's plain text to the subscription screen.
        assertEquals("Hellohowareyou?", tap.getStringExtra("text"))
    }

    @Test
    fun j26_forAPremiumUserTheChatsAreDecodedAndTheTimerRuns() {
        prefs.edit().putBoolean("isUserPremium", true).commit()
        val chats = Screens.start(Intent(app, ChatListActivity::class.java))
        val row = (chats.view(R.id.rvChatList) as RecyclerView).getChildAt(0)
        assertEquals("Hellohowareyou?", row.text(R.id.wpChatMessage))
        assertEquals("RUNNING", timerPrefs()["timer_status"])
        // The premium timer starts at 2 h, that is 7200 s; after three idle seconds it reads 7197.
        assertEquals(2 * 3600L, timerPrefs()["remaining_time"])
        idle(3000)
        assertEquals(2 * 3600L - 3, timerPrefs()["remaining_time"])

        row.performClick()
        val chat = Screens.start(Screens.nextStarted()!!)
        assertTrue(chat is ChatActivity)
        assertTrue(Screens.visibleTexts(chat).contains("Hellohowareyou?"))
    }

    @Test
    fun j26_aTimerLeftRunningGoesOnWithoutTheTimeTheAppWasClosed() {
        // Rewrites the timer as running with the given remaining time and a start 600 s ago, then
        // reopens the screen and returns the stored timer state.
        fun reopen(remaining: Long): Map<String, *> {
            app.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).edit().putString("timer_type", "INITIAL")
                .putString("timer_status", "RUNNING").putLong("remaining_time", remaining)
                .putLong("start_time", System.currentTimeMillis() - 600_000).commit()
            val screen = Robolectric.buildActivity(ChatListActivity::class.java).setup()
            return timerPrefs().also { screen.destroy() }
        }
        val resumed = reopen(3600)
        assertEquals("RUNNING", resumed["timer_status"])
        // The 600 s spent while the app was closed are taken off, so 3600 becomes 3000, with up to
        // 2 s of slack for the time the screen itself runs.
        assertTrue(resumed["remaining_time"] as Long in 2998L..3000L)
    }

    @Test
    fun j26_aDueReminderIsPostedUnlessRemindersAreOffOrCalledOff() {
        // Grants the notification permission, without which no reminder could be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        prefs.edit().putString("wpLoginNumber", number).putBoolean("notificationSetting", false).commit()
        Robolectric.buildActivity(ChatListActivity::class.java).setup().destroy()
        // With reminders turned off, no reminder is scheduled at all.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduled_notification_1001").get().isEmpty())

        prefs.edit().putBoolean("notificationSetting", true).commit()
        Robolectric.buildActivity(ChatListActivity::class.java).setup().destroy()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Marks reminder 1001 as due, which runs it at once on the synchronous executor.
        driver.setInitialDelayMet(reminder(1001).id)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(app.getString(R.string.title_10_minutes), posted.single().extras.getCharSequence("android.title").toString())

        app.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).edit().remove("phone_number").commit()
        driver.setInitialDelayMet(reminder(1002).id)
        // Without the stored number, reminder 1002 still succeeds but posts nothing, so the count
        // stays at one.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertEquals(WorkInfo.State.SUCCEEDED, reminder(1002).state)
    }

    @Test
    fun j26_reopeningTheChatListShowsTheSavedChats() {
        // Five seconds of idling let the screen save its list before it is destroyed.
        Robolectric.buildActivity(ChatListActivity::class.java).setup().also { idle(5000) }.destroy()
        val store = PreferencesStore(app)
        val saved = store.gson.fromJson<ArrayList<ChatEntry>>(store.sharedPreferences.getString("saved_chat_list", null), ChatListTypeToken().type)
        assertEquals(16, saved.size)
        // Cutting the saved list down to two entries shows that the reopened screen loads the
        // saved list instead of building a new one.
        store.sharedPreferences.edit().putString("saved_chat_list", store.gson.toJson(ArrayList(saved.take(2)))).commit()
        val chats = Screens.start(Intent(app, ChatListActivity::class.java))
        assertEquals(2, (chats.view(R.id.rvChatList) as RecyclerView).adapter!!.itemCount)
    }

    private fun reminder(id: Int): WorkInfo =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduled_notification_$id").get().single()

    /**
     * Every entry of the timer preferences, which is empty when no timer was started.
     */
    private fun timerPrefs(): Map<String, *> = app.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).all

    private fun Activity.view(id: Int): View = ActivityCompat.requireViewById(this, id)

    private fun Activity.text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Reads a text view inside a list row rather than the activity.
     */
    private fun View.text(id: Int) = (findViewById<View>(id) as TextView).text.toString()

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that fall due, which
     * drives the scan, the timer and the dialog.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
