/*
 * Robolectric tests that sign a user in by writing Firestore and preferences directly, then drive
 * the settings, account deletion, paywall, special offer and purchase screens through `Screens`.
 * They check the results in Firestore, shared preferences, toasts, dialogs, WorkManager reminders
 * and tracked events. Before each test, local Firestore persistence and recorded events are
 * cleared and a synchronous WorkManager is installed. After each test, the shared purchase result
 * goes back to UNPAID and the work database is closed, so tests can run in any order. Two clocks
 * are used: `idle` advances Robolectric's clock for timed UI, and `Screens.settle` waits in real
 * time for background work.
 */
package com.app.screenlog

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.model.UserData
import app.paywall.PaywallViewModel
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.premium.page.Premium01Activity
import com.app.screenlog.ui.premium.specialoffer.SpecialOfferActivity
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity
import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.app.screenlog.ui.splash.SplashActivity
import com.app.screenlog.ui.wp.ChatListActivity
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.TestPurchaseResult
import data.PreferencesStore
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
import sdkevents.EventDispatcher
import java.io.File
import java.time.Duration

/** Settings (J17), account deletion (J18), the paywalls (J19), the special offer (J20) and a paid purchase (J21). */
@RunWith(RobolectricTestRunner::class)
class SettingsPremiumJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = FirebaseFirestore.getInstance()
    /**
     * Two entries in the first list, one in the second and none in the third; the settings screen
     * is expected to show these counts as "2", "1" and "0".
     */
    private val user = UserData("u1", "+905321112233", "ayla", "", "", mutableListOf("f1", "f2"), mutableListOf("r1"), mutableListOf())

    @Before
    fun reset() {
        store.clearPersistence()
        EventDispatcher.events.clear()
        // SynchronousExecutor runs work on the calling thread, so reminder states can be read
        // right after the screen schedules or cancels them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun unpaid() {
        // Tests set PAID or CANCELLED on the shared Purchases instance. Resetting it here lets a
        // test that sets nothing, such as the unpaid paywall test, see an UNPAID result.
        Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.UNPAID
        WorkManagerTestInitHelper.closeWorkDatabase()
    }

    @Test
    fun j17_settingsFromHomeShowsTheProfileAndSavesANewUsername() {
        signIn()
        // With usage access granted and onboarding marked finished, the walk is expected to end on
        // the home screen.
        val home = Screens.walk().last()
        assertTrue(home is HomeBaseActivity)
        home.view(R.id.settingsButton).performClick()
        // The click only queues an intent; nextStarted takes it off the queue so it can be
        // started.
        val settings = Screens.start(Screens.nextStarted()!!)

        val texts = Screens.visibleTexts(settings)
        assertTrue(texts.containsAll(listOf("ayla", "+905321112233", "2", "1", "0", "Log out")))
        (settings.view(R.id.settingsUsername) as EditText).setText("aylin")
        settings.view(R.id.settingsSaveUsername).performClick()
        Screens.settle()
        // fields idles the looper so the Firestore read can complete before its data is taken.
        assertEquals("aylin", fields(store.collection("users").document("u1"))!!["username"])
        assertEquals("Kullanıcı adı güncellendi.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j17_aGuestSeesNoFriendRowsAndNoLogout() {
        // Without signIn nothing is stored, so the screen runs as a guest with an empty username.
        val settings = Screens.start(Intent(app, SettingsActivity::class.java))
        for (id in intArrayOf(R.id.settingsFriendsSection, R.id.settingsSentSection, R.id.settingsAddFriendsSection, R.id.settingsLogout))
            assertFalse(settings.view(id).isShown)
        settings.view(R.id.settingsSaveUsername).performClick()
        Screens.settle()
        // The empty-username message is formatted into the generic settings error string.
        assertEquals(app.getString(R.string.toast_settings_error, "Kullanıcı adı boş olamaz."), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j17_theLinksOpenTheirPagesOrSayTheyCannot() {
        val settings = Screens.start(Intent(app, SettingsActivity::class.java))
        settings.view(R.id.settingsSupport).performClick()
        // Support opens a mailto: intent whose data is the address from resources.
        assertEquals("mailto:" + app.getString(R.string.settings_support_email), Screens.nextStarted()!!.dataString)
        settings.view(R.id.settingsAbout).performClick()
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.settings_about_text), about.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The privacy link then fails, nothing is queued and the error
        // toast appears; support and about were clicked before this, so they were unaffected.
        shadowOf(app).checkActivities(true)
        settings.view(R.id.settingsPrivacy).performClick()
        assertNull(Screens.nextStarted())
        assertEquals(app.getString(R.string.error_open_url), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j17_aPickedPhotoIsUploadedAndCanBeRemoved() {
        signIn()
        val settings = Screens.start(Intent(app, SettingsActivity::class.java))
        // A real 40×30 PNG in the cache dir gives the upload actual image bytes to read.
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        settings.view(R.id.settingsChangePhoto).performClick()
        // The picker is started for a result; receiveResult delivers RESULT_OK with the file URI
        // back to that same request.
        val pick = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Screens.settle()
        val photo = fields(store.collection("users").document("u1"))!!["photo"] as String
        // The stored photo is a file: URI ending in the per-user path, which the later existence
        // check resolves back to a file.
        assertTrue(photo.startsWith("file:") && photo.endsWith("profile_pictures/u1.jpg"))
        assertEquals("Profil fotoğrafı başarıyla güncellendi.", ShadowToast.getTextOfLatestToast())

        // On this screen btnBack removes the photo: the field becomes "" and the uploaded file is
        // deleted.
        settings.view(R.id.btnBack).performClick()
        Screens.settle()
        assertEquals("", fields(store.collection("users").document("u1"))!!["photo"])
        assertFalse(File(Uri.parse(photo).path!!).exists())
    }

    @Test
    fun j17_logoutAfterConfirmingForgetsTheUserAndRestartsTheApp() {
        signIn()
        val settings = Screens.start(Intent(app, SettingsActivity::class.java))
        LogOut.confirmAndExpectRestart(settings)
        // After logout the stored uid is the empty string.
        assertEquals("", PreferencesStore(app).currentUid())
    }

    @Test
    fun j18_deletingTheAccountRemovesTheUserEverywhereAndRestartsTheApp() {
        signIn()
        val users = store.collection("users")
        // Seed data: f1 and f2 list u1 as a friend, r1 has a sent request to u1, and u1 has a
        // subcollection, an own chat with a message, and an unrelated chat f2_x that must survive.
        // Afterwards f2 keeps only "x" and r1's sentRequests becomes empty.
        users.document("f1").set(UserData("f1", friends = mutableListOf("u1")))
        users.document("f2").set(UserData("f2", friends = mutableListOf("u1", "x")))
        users.document("r1").set(UserData("r1", sentRequests = mutableListOf("u1")))
        users.document("u1").collection("screenTimes").document("day").set(mapOf("total" to 5))
        val ownChat = store.collection("chats").document("u1_f1")
        ownChat.set(mapOf("last" to "hi"))
        ownChat.collection("messages").document("m1").set(mapOf("text" to "hi"))
        store.collection("chats").document("f2_x").set(mapOf("last" to "yo"))
        Screens.walk().last().view(R.id.settingsButton).performClick()
        val settings = Screens.start(Screens.nextStarted()!!)

        // The button first opens a dialog whose neutral button leads to a second dialog; idle lets
        // that dialog show before its positive button confirms the deletion.
        settings.view(R.id.settingsLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.settle()
        // Deletion reaches the user document, its subcollection, the chats the user is part of and
        // their messages.
        assertNull(fields(users.document("u1")))
        assertNull(fields(users.document("u1").collection("screenTimes").document("day")))
        assertNull(fields(ownChat))
        assertNull(fields(ownChat.collection("messages").document("m1")))
        assertEquals(listOf("x"), fields(users.document("f2"))!!["friends"])
        assertEquals(emptyList<String>(), fields(users.document("r1"))!!["sentRequests"])
        assertEquals(mapOf("last" to "yo"), fields(store.collection("chats").document("f2_x")))
        assertEquals(SplashActivity::class.java.name, Screens.nextStarted()!!.component!!.className)
        assertEquals("", PreferencesStore(app).currentUid())
    }

    @Test
    fun j19_aNonPremiumUserIsSentToThePaywallWhereAnUnpaidPurchaseFails() {
        signIn()
        val settings = Screens.start(Intent(app, SettingsActivity::class.java))
        settings.view(R.id.settingsAddFriends).performClick()
        val paywall = Screens.start(Screens.nextStarted()!!)
        assertTrue(paywall is Premium00Activity)
        // The prices come from the shared Purchases test setup, not from Firestore.
        assertTrue(Screens.visibleTexts(paywall).containsAll(listOf("$9.99", "Monthly ($9.99)")))
        assertFalse(paywall.view(R.id.premiumClose).isShown)
        // The close button stays hidden until 5 s of Robolectric time have passed; idle advances
        // that clock.
        idle(5000)
        assertTrue(paywall.view(R.id.premiumClose).isShown)

        paywall.view(R.id.premiumPurchase).performClick()
        Screens.settle()
        assertEquals(app.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast())
        assertFalse(PreferencesStore(app).isPremium())
        // A failed purchase leaves the user non-premium and the paywall open.
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun j19_theChosenYearlyPlanIsTheOneBoughtAndACancelledPurchaseIsTold() {
        // Purchases on these screens reach the Facebook SDK, which must be started the way the
        // manifest provider would start it.
        startFacebookSdk()
        val paywall = Screens.start(Intent(app, Premium01Activity::class.java)) as Premium01Activity
        paywall.view(R.id.premiumYearly).performClick()
        Screens.settle()
        assertTrue(Screens.visibleTexts(paywall).containsAll(listOf("Yearly ($59.99)", "$5.00/month")))

        // The result is read at each click: the first attempt is cancelled and only the second,
        // paid one finishes the screen.
        Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.CANCELLED
        paywall.view(R.id.premiumPurchase).performClick()
        Screens.settle()
        assertEquals(app.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast())
        Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.PAID
        paywall.view(R.id.premiumPurchase).performClick()
        Screens.settle()
        // The package bought is the one chosen by tapping the yearly plan.
        assertEquals("yearly", paywall.packageType.identifier)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun j19_theSubscriptionPaywallShowsTheDailyPriceAndBuysTheMonthlyPlan() {
        startFacebookSdk()
        val paywall = Screens.start(Intent(app, PaywallViewModel::class.java)) as PaywallViewModel
        assertEquals("$ 0,33/day", paywall.text(R.id.paywallPrice))
        Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.PAID
        paywall.view(R.id.paywallPurchase).performClick()
        Screens.settle()
        assertEquals("monthly", paywall.packageType.identifier)
        assertTrue(PreferencesStore(app).isPremium())
    }

    @Test
    fun j20_closingAPaywallOpensTheSpecialOfferWhichCountsDownAndCloses() {
        val paywall = Screens.start(Intent(app, Premium01Activity::class.java))
        // Waits the same 5 s so the close button can be tapped.
        idle(5000)
        paywall.view(R.id.premiumClose).performClick()
        assertTrue(paywall.isFinishing)
        val offer = Screens.start(Screens.nextStarted()!!)
        assertTrue(offer is SpecialOfferActivity)
        // The countdown first shows 09 and 59. After 60 s the minutes read 08, and after ten more
        // minutes the seconds stop at 00 and the screen finishes.
        assertTrue(Screens.visibleTexts(offer).containsAll(listOf("Special offer", "09", "59", "$0.08/day", "Get the offer")))
        idle(60_000)
        assertEquals("08", offer.text(R.id.offerMinutes))
        idle(10 * 60_000L)
        assertEquals("00", offer.text(R.id.offerSeconds))
        assertTrue(offer.isFinishing)
    }

    @Test
    fun j20_anOfferWhoseTenMinutesHavePassedClosesAtOnce() {
        // A start time 11 minutes in the past is beyond the offer's ten minutes, so the screen
        // finishes as soon as it starts.
        app.getSharedPreferences("special_offer", Context.MODE_PRIVATE).edit()
            .putLong("offer_start_time", System.currentTimeMillis() - 11 * 60_000L).commit()
        assertTrue(Screens.start(Intent(app, SpecialOfferActivity::class.java)).isFinishing)
    }

    @Test
    fun j21_aPaidPurchaseMakesTheUserPremiumCancelsRemindersAndIsTracked() {
        startFacebookSdk()
        // The app starts as for a new user (the splash sets up the tracker); mode 1 then opens the wp screens.
        Screens.start(Screens.launcherIntent())
        // A new user with no stored uid is sent from the splash screen to onboarding.
        assertEquals(OnBoardingActivity::class.java.name, Screens.nextStarted()!!.component!!.className)
        PreferencesStore(app).sharedPreferences.edit().putString("wpLoginNumber", "+12015550123").commit()
        val chats = Screens.start(Intent(app, ChatListActivity::class.java))
        // Opening the chat list has enqueued reminder 1001 through the synchronous WorkManager.
        assertEquals(WorkInfo.State.ENQUEUED, reminder(1001))
        chats.view(R.id.llTimer).performClick()
        val paywall = Screens.start(Screens.nextStarted()!!)

        Purchases.sharedInstance.testPurchaseResult = TestPurchaseResult.PAID
        paywall.view(R.id.premiumPurchase).performClick()
        Screens.settle()
        val prefs = PreferencesStore(app).sharedPreferences
        assertTrue(prefs.getBoolean("isUserPremium", false) && prefs.getBoolean("isUserPremiumContinueWhereYouLeftOff", false))
        // The paid purchase cancels all eight reminders, 1001 through 1008. reminder uses
        // single(), so each unique work name must have exactly one entry.
        for (id in 1001..1008) assertEquals(WorkInfo.State.CANCELLED, reminder(id))
        // The stored phone number for notifications is removed too.
        assertNull(app.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).getString("phone_number", null))
        // single throws unless exactly one event named "Purchase" was dispatched.
        val purchase = EventDispatcher.events.single { it.name == "Purchase" }
        assertEquals("monthly", purchase.properties.getString("description"))
        assertTrue(paywall.isFinishing)
    }

    /** A signed-in user with usage access who has seen onboarding, stored as the app stores it. */
    private fun signIn() {
        // Grants usage-stats access to this app's uid, so screens that check it do not ask for
        // permission.
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        store.collection("users").document(user.uid).set(user)
        PreferencesStore(app).apply {
            saveUserData(user)
            sharedPreferences.edit().putBoolean("isOnboardingFinish", true).commit()
        }
        // idle(0) runs tasks already due without moving the clock, so pending Firestore writes are
        // applied.
        idle(0)
    }

    /** Android starts the Facebook SDK through the provider the manifest declares; Robolectric leaves providers to the test. */
    private fun startFacebookSdk() {
        // The provider authority is the package name plus ".FacebookInitProvider".
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
    }

    /**
     * Blocks on the future; single() fails unless the unique work name has exactly one WorkInfo.
     */
    private fun reminder(id: Int) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduled_notification_$id").get().single().state

    /**
     * The Task completes on the main looper, so idle(0) must run before result is read. data is
     * null for a missing document, which the deletion test relies on.
     */
    private fun fields(doc: DocumentReference): Map<String, Any?>? =
        doc.get().also { idle(0) }.result.data

    /**
     * Throws IllegalArgumentException when the activity has no view with this id.
     */
    private fun Activity.view(id: Int): View = ActivityCompat.requireViewById(this, id)

    private fun Activity.text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Advances Robolectric's clock by millis and runs what falls due, with no real waiting;
     * Screens.settle is the one that waits in real time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Shared with WpJobsTest: taps "Log out", confirms, and checks that the app starts again from the splash screen. */
internal object LogOut {
    /**
     * Expects a restart at the splash screen with FLAG_ACTIVITY_CLEAR_TASK set, so no old screens
     * stay underneath, and the settings screen finishing.
     */
    fun confirmAndExpectRestart(settings: Activity) {
        ActivityCompat.requireViewById<View>(settings, R.id.settingsLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = Screens.nextStarted()!!
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(settings.isFinishing)
    }
}
