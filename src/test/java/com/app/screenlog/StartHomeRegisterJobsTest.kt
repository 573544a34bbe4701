/*
 * Checks the start, onboarding, permission, registration and home flows by driving real activities
 * and then reading what they left behind: the next started intent, shared preferences, toasts,
 * logs and Firestore documents. The helpers set up the device state a flow depends on (usage
 * access, usage stats, a signed-in user) and read back stored documents once the main looper has
 * settled. Every Firestore task is read only after a settle, so its result is complete. `clean`
 * runs before each test, so no test sees documents written by another.
 */
package com.app.screenlog

import android.app.Activity
import android.app.AppOpsManager
import android.app.DatePickerDialog
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.UserData
import com.app.screenlog.ui.countryCode.CountryCodeActivity
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity
import com.app.screenlog.ui.screen.permissions.TimePermissionsActivity
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.app.screenlog.ui.screen.seeAll.SeeAllActivity
import com.app.screenlog.ui.splash.SplashActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import data.PreferencesStore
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUsageStatsManager
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/** Start, onboarding, usage permission, registration, home (J1–J9, J22, J27), run from the screens a user sees. */
@RunWith(RobolectricTestRunner::class)
class StartHomeRegisterJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A getter, so every read builds a fresh PreferencesStore over the app's preferences and
     * always sees the latest committed values.
     */
    private val prefs get() = PreferencesStore(app).sharedPreferences

    @Before
    fun clean() {
        // Clears the locally stored Firestore data; the settle lets that task finish before the
        // test writes anything.
        db.clearPersistence()
        Screens.settle(50)
    }

    // --- helpers -------------------------------------------------------------------------------

    private fun grantUsageAccess() = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

    /** One app used 1 h 2 min 5 s today. */
    private fun feedUsage(pkg: String = "com.example.chat") {
        // Both timestamps sit one millisecond before now, so the entry falls inside today's query
        // range. The 3_725_000 ms foreground time is 3725 s, which is 1 h, 2 min and 5 s.
        val now = System.currentTimeMillis()
        val usage = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
            .setFirstTimeStamp(now - 1).setLastTimeStamp(now - 1).setTotalTimeInForeground(3_725_000).build()
        shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
            .addUsageStats(UsageStatsManager.INTERVAL_BEST, usage)
    }

    /**
     * MODE_IGNORED makes the usage-stats check fail, unlike the default mode left on a fresh
     * install.
     */
    private fun denyUsageAccess() = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)

    private fun signIn(uid: String, phone: String = "+12015550111", withDocument: Boolean = true) {
        // commit rather than apply, so the values are on disk before the activity under test reads
        // them; the uid stored under auth marks the user as signed in.
        prefs.edit().putString("auth", uid).putBoolean("isOnboardingFinish", true).commit()
        // With withDocument false, the uid is stored but has no user document, which is the
        // missing-user case the splash must route to registration.
        if (withDocument) db.collection("users").document(uid).set(UserData(uid, phone, "Ann")).also { Screens.settle(50) }
    }

    private fun doc(path: String): DocumentSnapshot {
        // The path alternates collection and document names. For example, users/u7/screenTimes/X
        // resolves to users/u7 and then to its screenTimes/X; an odd number of segments throws on
        // parts[i + 1].
        val parts = path.split("/")
        var ref = db.collection(parts[0]).document(parts[1])
        for (i in 2 until parts.size step 2) ref = ref.collection(parts[i]).document(parts[i + 1])
        // The task completes on the main looper, so the result is read only after a settle.
        return ref.get().also { Screens.settle(50) }.result
    }

    private fun usersWithPhone(phone: String): QuerySnapshot =
        db.collection("users").whereEqualTo("phone", phone).get().also { Screens.settle(50) }.result

    /**
     * Names a day's document by the epoch second of its local midnight, formatted with one
     * decimal, so N becomes N.0. US symbols keep the separator a dot in any default locale.
     */
    private fun dayStart(day: LocalDate): String = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        .format(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond().toDouble())

    /**
     * Takes the next started intent off the queue, so each call consumes one start.
     */
    private fun nextClass(): String? = Screens.nextStarted()?.component?.className

    /**
     * Starts the launcher activity and reports the class of the first activity it asks to open.
     */
    private fun splashGoesTo(): String? = Screens.start(Screens.launcherIntent()).let { nextClass() }

    /** Steps through the three onboarding pages: nothing opens before the last; returns what the last opens. */
    private fun Activity.finishOnboarding(): String? {
        // The first two taps only turn pages; the assertion proves that nothing was started before
        // the last page.
        repeat(2) { click(R.id.btnContinue) }
        assertNull(Screens.nextStarted())
        click(R.id.btnContinue)
        return nextClass()
    }

    /**
     * The settle after the click runs whatever the click posted, so the intents and dialogs it
     * causes can be read right away.
     */
    private fun <T : Activity> T.click(id: Int) = apply { requireViewById<android.view.View>(id).performClick(); Screens.settle() }

    /**
     * Only sets the text; the click that submits it is a separate step.
     */
    private fun <T : Activity> T.type(id: Int, text: String) = apply { requireViewById<EditText>(id).setText(text) }

    /** Registration up to the code screen: returns the started PhoneVerificationActivity intent and the logged code. */
    private fun register(name: String, phone: String): Pair<Intent, String> {
        // Clearing the log first ensures that the last FirebaseAuth entry comes from this
        // registration.
        ShadowLog.clear()
        val register = Screens.start(Intent(app, RegisterActivity::class.java))
        register.type(R.id.editTextName, name).type(R.id.editTextPhoneNumer, phone).click(R.id.button)
        val sent = Screens.nextStarted()!!
        assertEquals(PhoneVerificationActivity::class.java.name, sent.component?.className)
        // Pulls the six digits that stand before " is your" in that log line; it throws if no code
        // was logged.
        val code = Regex("(\\d{6}) is your").find(ShadowLog.getLogsForTag("FirebaseAuth").last().msg)!!.groupValues[1]
        return sent to code
    }

    // --- one test per job ----------------------------------------------------------------------

    @Test
    fun j1_splashRoutesFreshInstallSignedInUserAndMissingUser() {
        // A fresh install goes to onboarding. The same test then adds a signed-in user with
        // access, which routes to home, and then replaces the auth value with a uid that has no
        // document, which routes to registration.
        assertEquals(OnBoardingActivity::class.java.name, splashGoesTo())
        signIn("u1")
        grantUsageAccess()
        assertEquals(HomeBaseActivity::class.java.name, splashGoesTo())
        signIn("ghost", withDocument = false)
        assertEquals(RegisterActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun j2_onboardingPagesThenModeZeroWithAccessOpensHome() {
        grantUsageAccess()
        val onboarding = Screens.start(Intent(app, OnBoardingActivity::class.java))
        assertEquals(HomeBaseActivity::class.java.name, onboarding.finishOnboarding())
        // Finishing the onboarding also closes it and records that it is done.
        assertTrue(onboarding.isFinishing)
        assertTrue(prefs.getBoolean("isOnboardingFinish", false))
    }

    @Test
    fun j2_modeOneOnboardingAndSplashOpenTheWpHome() {
        // Remote config hands mode 1 (the app re-reads its in-app defaults at each start).
        Screens.config("home_mode", "1")
        val onboarding = Screens.start(Intent(app, OnBoardingActivity::class.java))
        assertEquals(HomeWpActivity::class.java.name, onboarding.finishOnboarding())
        assertTrue(prefs.getBoolean("isOnboardingFinish", false))
        // Once the onboarding flag is set, the splash follows the same mode-1 route.
        assertEquals(HomeWpActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun j3_returningWithAccessGrantedOpensHome() {
        denyUsageAccess()
        val controller = Robolectric.buildActivity(TimePermissionsActivity::class.java).setup()
        controller.get().click(R.id.button)
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, Screens.nextStarted()?.action)
        // While access is still denied, resuming the screen starts nothing.
        controller.pause().resume()
        assertNull(Screens.nextStarted())
        grantUsageAccess()
        // Only after the grant does the resume open home and finish the permission screen.
        controller.pause().resume()
        assertEquals(HomeBaseActivity::class.java.name, nextClass())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun j4_registerSendsCodeAndOpensCodeScreen() {
        val (sent, _) = register("Ann", "2015550123")
        // The local digits 2015550123 are sent with the +1 dial code, giving +12015550123.
        assertEquals("+12015550123", sent.getStringExtra("phoneNumber"))
        assertEquals("Ann", sent.getStringExtra("userName"))
    }

    @Test
    fun j5_j6_wrongCodeStaysRightCodeCreatesUserAndRestarts() {
        val (sent, code) = register("Ann", "2015550123")
        val verify = Screens.start(sent) as PhoneVerificationActivity
        // Chooses a code that is certain to be wrong: 000000, or 111111 when the real code happens
        // to be 000000.
        verify.type(R.id.editTextVerificationCode, if (code == "000000") "111111" else "000000").click(R.id.button)
        assertFalse(verify.isFinishing)
        assertNull(Screens.nextStarted())
        // A failed check leaves the screen open, hides the loading dialog and shows the failure
        // toast.
        assertFalse(verify.loadingDialog().isShowing)
        assertEquals("Giriş başarısız.", ShadowToast.getTextOfLatestToast())

        verify.type(R.id.editTextVerificationCode, code).click(R.id.button)
        val restart = Screens.nextStarted()!!
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // The restart clears the task, so the user cannot navigate back to the code screen.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val users = usersWithPhone("+12015550123").documents
        assertEquals(1, users.size)
        assertEquals("Ann", users[0].getString("username"))
        assertEquals(users[0].id, prefs.getString("auth", ""))
        // The new user's document id, its uid field and the stored auth value are all the same id.
        assertEquals(users[0].id, users[0].getString("uid"))
    }

    @Test
    fun j6_knownPhoneIsFoundNotDuplicated() {
        // An existing user already has this phone under the name Old.
        db.collection("users").document("known").set(UserData("known", "+12015550123", "Old")).also { Screens.settle(50) }
        val (sent, code) = register("New", "2015550123")
        Screens.start(sent).type(R.id.editTextVerificationCode, code).click(R.id.button)
        assertEquals(SplashActivity::class.java.name, nextClass())
        assertEquals(1, usersWithPhone("+12015550123").size)
        assertEquals("known", prefs.getString("auth", ""))
        // Registering again with this phone reuses the known document and keeps its stored name
        // instead of the name just typed.
        assertEquals("Old", PreferencesStore(app).getUserData()?.username)
    }

    @Test
    fun j7_homeShowsTodaysUsageAndUploadsIt() {
        signIn("u7")
        grantUsageAccess()
        feedUsage()
        val home = Screens.start(Intent(app, HomeBaseActivity::class.java))
        assertTrue(Screens.visibleTexts(home).contains("com.example.chat"))
        val stored = doc("users/u7/screenTimes/${dayStart(LocalDate.now())}").get("screenTimes") as List<*>
        // The 3725 s fed above is stored as hours, minutes and seconds: [1, 2, 5].
        assertEquals(mapOf("name" to "com.example.chat", "duration" to listOf(1L, 2L, 5L)).toString(), stored.single().toString())
    }

    @Test
    fun j8_seeAllListsEveryUsedApp() {
        signIn("u8")
        grantUsageAccess()
        feedUsage("com.example.one")
        feedUsage("com.example.two")
        val home = Screens.start(Intent(app, HomeBaseActivity::class.java))
        home.click(R.id.seeAllButton)
        val seeAll = Screens.start(Screens.nextStarted()!!)
        assertTrue(seeAll is SeeAllActivity)
        val texts = Screens.visibleTexts(seeAll)
        assertTrue(texts.toString(), texts.containsAll(listOf("com.example.one", "com.example.two")))
    }

    @Test
    fun j9_premiumUserPicksADateAndSeesThatDaysStats() {
        signIn("u9")
        grantUsageAccess()
        // Only a premium user gets the date picker, as datePickerIsPremiumGated shows for the
        // other case.
        prefs.edit().putBoolean("isUserPremium", true).commit()
        val yesterday = LocalDate.now().minusDays(1)
        db.collection("users").document("u9").collection("screenTimes").document(dayStart(yesterday))
            .set(mapOf("screenTimes" to listOf(mapOf("name" to "Old App", "duration" to listOf(0, 30, 0)))))
        val home = Screens.start(Intent(app, HomeBaseActivity::class.java))
        home.click(R.id.cardView)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month passed to DatePickerDialog is zero-based, hence monthValue - 1.
        picker.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.settle()
        val texts = Screens.visibleTexts(home)
        assertTrue(texts.toString(), texts.contains("Old App"))
        assertTrue(texts.toString(), home.requireViewById<TextView>(R.id.dateText).text.contains(yesterday.year.toString()))
    }

    @Test
    fun j22_countryPickerReturnsThePickedCountry() {
        val register = Screens.start(Intent(app, RegisterActivity::class.java))
        register.click(R.id.selectCountry)
        val request = shadowOf(register).nextStartedActivityForResult
        assertEquals(CountryCodeActivity::class.java.name, request.intent.component?.className)
        val list = Screens.start(request.intent)
        val rows = list.requireViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.txtCountryCode).text.toString() != "+1" }
        val dial = row.requireViewById<TextView>(R.id.txtCountryCode).text.toString()
        row.performClick()
        assertTrue(list.isFinishing)
        val result = shadowOf(list)
        // The picker's result is handed to the register screen by hand, as Robolectric does not
        // deliver it on its own.
        shadowOf(register).receiveResult(request.intent, result.resultCode, result.resultIntent)
        Screens.settle()
        assertEquals(dial, register.requireViewById<TextView>(R.id.selectCountry).text.toString())
    }

    @Test
    fun j27_changeToUserDocumentReachesCachedUser() {
        signIn("u27")
        grantUsageAccess()
        Screens.start(Intent(app, HomeBaseActivity::class.java))
        // Home was opened first, so its user listener is what carries this change into the cached
        // user data.
        db.collection("users").document("u27").update("username", "Zed")
        Screens.settle()
        assertEquals("Zed", PreferencesStore(app).getUserData()?.username)
    }

    // --- rules and error paths -----------------------------------------------------------------

    @Test
    fun withoutUsageAccess_onboardingAndSplashOpenPermissionScreen() {
        denyUsageAccess()
        // Without usage access, both the end of onboarding and the splash route to the permission
        // screen.
        assertEquals(TimePermissionsActivity::class.java.name, Screens.start(Intent(app, OnBoardingActivity::class.java)).finishOnboarding())
        signIn("u2")
        assertEquals(TimePermissionsActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun invalidPhoneIsRefusedAndNoCodeIsSent() {
        ShadowLog.clear()
        val register = Screens.start(Intent(app, RegisterActivity::class.java))
        // A two-digit number fails the phone check.
        register.type(R.id.editTextName, "Ann").type(R.id.editTextPhoneNumer, "12").click(R.id.button)
        assertEquals("Invalid phone number", register.requireViewById<EditText>(R.id.editTextPhoneNumer).error)
        assertNull(Screens.nextStarted())
        // No FirebaseAuth log entry means that no code was sent.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").isEmpty())
    }

    @Test
    fun datePickerIsPremiumGated() {
        signIn("u9b")
        grantUsageAccess()
        val home = Screens.start(Intent(app, HomeBaseActivity::class.java))
        home.click(R.id.cardView)
        // A non-premium tap opens the paywall instead of the picker.
        assertEquals(Premium00Activity::class.java.name, nextClass())
        assertFalse(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }
}
