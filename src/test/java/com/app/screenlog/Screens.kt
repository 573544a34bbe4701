/*
 * Drives the app inside Robolectric the way Android would, and reports what it shows.
 * `launcherIntent` resolves the MAIN/LAUNCHER intent, and `start` builds and resumes that activity
 * and then lets posted work finish. `walk` chains these calls through the queue of activities the
 * app asked to start; each `nextStarted` call takes one intent off that queue. `visibleTexts` and
 * `screenshot` read a resumed activity's window. `config` writes straight into the app's in-memory
 * config map.
 */
package com.app.screenlog

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.AppServices
import java.io.File
import java.io.FileOutputStream

/** Shared by the tests and the start command: start the app as Android does, follow its screens, take screenshots. */
object Screens {
    /** The MAIN/LAUNCHER intent of the app, resolved through the package manager from the manifest. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // An installed app is signed; Robolectric's package has no signature until given one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("5c"))
        // requireNotNull throws IllegalArgumentException with this message when the manifest
        // resolves no launcher activity.
        return requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity" }
    }

    /** Creates, starts and resumes the activity [intent] names. */
    fun start(intent: Intent): Activity {
        // The intent must be explicit, because component!! fails on implicit intents. setup() runs
        // create, start, postCreate, resume and visible before settle drains the looper.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /** Runs the main looper until background work (coroutines, stand-in answers) has had time to post back. */
    fun settle(millis: Long = 600) {
        // Uses real wall-clock time, not Robolectric's clock, so background threads can really run
        // and post back; with the default 600 ms there are about 30 idle-and-sleep passes.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // One last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next activity the app asked Android to start, if any. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts the launcher activity, then each activity started in turn (at most [limit]); answers them in order. */
    fun walk(limit: Int = 6): List<Activity> {
        val screens = mutableListOf(start(launcherIntent()))
        // Each pass takes one intent off the queue; an intent with no component or an empty queue
        // ends the loop through break. The limit includes the launcher screen, so limit 6 follows
        // at most 5 further screens.
        while (screens.size < limit) screens += start(nextStarted()?.takeIf { it.component != null } ?: break)
        return screens
    }

    /** The texts a user sees on the activity's screen. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees
            // are skipped; texts come out depth-first in child order and duplicates are kept.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        return texts
    }

    /** A value as remote config hands it (the app reads its in-app defaults at start). */
    fun config(key: String, value: String) {
        // Reflection on the object's private field "values"; the cast fails if that field is not a
        // HashMap. The value only matters if it is written before the code that reads it runs.
        @Suppress("UNCHECKED_CAST")
        (AppServices::class.java.getDeclaredField("values").apply { isAccessible = true }.get(AppServices) as HashMap<String, String>)[key] = value
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    fun screenshot(activity: Activity, file: File): File {
        val root: View = activity.window.decorView
        // Bitmap.createBitmap throws for a zero width or height, so the window must already be
        // laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect; use closes the stream even
        // when compress fails.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
