/*
 * Drives the whole app under Robolectric the way an unpaid user would, printing each screen's
 * texts and saving a numbered screenshot. `start` is one long script in which every step goes
 * through `tap`. `tap` clicks, settles the main looper and then launches the last app activity
 * that the click asked for, so the next step always works on a live activity. `count` is shared by
 * every `show` call and gives the screenshots their order. Remote config values set partway
 * through switch the later launches to the wp home and to each paywall page.
 */
package com.app.screenlog

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.callbacks.HomeFragment
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.wp.ChatListActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command, not part of the test run (its name matches none of surefire's includes):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the app from its launcher intent and walks its screens as an unpaid user taps through them: onboarding,
 * usage access, the home pages, see all, settings, the paywall; then, with remote config handing home_mode 1 and
 * each paywall_page, the wp home, the country picker, a tracked number's scan, the chat list, the subscription page,
 * the paywalls 01-04, the special offer and the wp settings. For each screen it prints the visible texts and writes
 * target/screenshots/N-Name.png. Screens behind the purchase (register, code, friend lists, stats, chats) are
 * opened by the job tests, which begin behind it (a premium or signed-in user).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Index of the next screenshot, raised once per show, so the files sort in the order the
     * screens were visited.
     */
    private var count = 0

    @Test
    fun start() {
        usageAccess(AppOpsManager.MODE_DEFAULT) // as on a new phone
        // The second activity that walk(2) yields is the onboarding, and both activities are shown
        // as they arrive.
        val (_, onboarding) = Screens.walk(2).onEach(::show)
        // The first two continue taps only turn onboarding pages inside the same activity; the
        // third tap, below, opens the permission screen.
        repeat(2) { tap(onboarding.byId(R.id.btnContinue)); show(onboarding) }
        val permissions = show(tap(onboarding.byId(R.id.btnContinue))!!)
        tap(permissions.byId(R.id.button))
        // The user allows usage access in the system settings and comes back.
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // A pause followed by a resume stands in for the user coming back from the system
        // settings, which is when the permission screen checks access again and starts home.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(permissions); callActivityOnResume(permissions) }
        val home = show(started()!!) as HomeBaseActivity
        // Each page change is settled before its screenshot is taken, and the pager is left on
        // page 1.
        for (page in listOf(0, 2, 1)) { home.binding.viewPager.setCurrentItem(page, false); Screens.settle(); show(home) }
        val homePage = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding!!
        show(tap(homePage.seeAllButton)!!)
        val paywall = show(tap(homePage.iconImage)!!)
        // Runs five seconds of the paywall's queued main-looper work before its close button is
        // tapped.
        idle(5000)
        tap(paywall.byId(R.id.premiumClose))
        show(tap(homePage.settingsButton)!!)

        Screens.config("home_mode", "1")
        Screens.config("paywall_page", "1")
        val wpHome = Screens.walk(2).last().also(::show) as HomeWpActivity
        show(tap(wpHome.binding.actionView)!!)
        (wpHome.byId(R.id.edtPhone) as EditText).setText("201 555 0123")
        tap(wpHome.binding.actionButton)
        // Advances the scan one second at a time for 30 seconds and takes a mid-scan screenshot
        // after the tenth second; the four extra seconds let the closing dialog end and the chat
        // list start.
        repeat(30) { idle(1000); if (it == 9) show(wpHome) }
        idle(4000)
        val chats = show(started()!!) as ChatListActivity
        // For an unpaid user, the first chat row opens the subscription page.
        show(tap((chats.byId(R.id.rvChatList) as RecyclerView).getChildAt(0))!!)
        for (page in 1..4) {
            Screens.config("paywall_page", page.toString())
            // Each pass sets paywall_page before the tap, so the same button opens a different
            // paywall; only page 1 is closed, and that close opens the special offer.
            val pageN = show(tap(chats.byId(R.id.btnAction))!!)
            if (page == 1) show(tap(pageN.byId(R.id.premiumClose))!!)
        }
        show(tap(wpHome.binding.settingsButton)!!)
    }

    /** Prints the screen's texts and writes its screenshot. */
    private fun show(activity: Activity): Activity {
        val png = Screens.screenshot(activity, File("target/screenshots/$count-${activity.javaClass.simpleName}.png"))
        println("screen ${count++}: ${activity.javaClass.name}")
        Screens.visibleTexts(activity).forEach { println("  \"$it\"") }
        println("  screenshot: ${png.path}")
        return activity
    }

    /** Taps [view]; returns the app's screen that the tap opens, if any (other apps' screens are passed over). */
    private fun tap(view: View): Activity? {
        view.performClick()
        // Settling runs the click's posted work, so any intents it starts are recorded before
        // started() reads them.
        Screens.settle()
        return started()
    }

    /**
     * Drains every pending started intent, keeps the last one aimed at this app's package and
     * launches it; intents for other apps, such as the usage settings screen, are dropped, and
     * null is returned when no app intent is left.
     */
    private fun started(): Activity? =
        generateSequence { Screens.nextStarted() }.lastOrNull { it.component?.packageName == app.packageName }?.let(Screens::start)

    /**
     * Sets the usage-stats app op for this process's uid and package to the given mode, for
     * example MODE_DEFAULT before onboarding and MODE_ALLOWED after the settings visit.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    /**
     * Throws instead of returning null when the id is missing, so a step that lands on the wrong
     * screen fails at once.
     */
    private fun Activity.byId(id: Int): View = ActivityCompat.requireViewById(this, id)

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, which is
     * how the scan and dialog timers advance.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
