// Stand-in for the tracker SDK's event pipeline (sdkevents.*): a plain stand-in that records every event it is given
// in memory (EventDispatcher.events, in order; it lasts for the process, so a test clears it) instead of sending
// it; posted tasks run on one background thread.
package sdkevents

import android.util.Log
import org.json.JSONObject
import sdk.TrackerSdk
import sdklogging.SdkLogger
import sdkqueue.EventQueue
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

class TrackedEvent(val name: String, val subtitle: String, val properties: JSONObject)

class EventDispatcher(val eventWhitelist: List<String>, val batchSize: Int, val batchEnabled: Boolean) {
    val logger = SdkLogger("EventDispatcher", TrackerSdk.logLevel, 3)

    fun dispatch(title: String, subtitle: String, payload: JSONObject) {
        events += TrackedEvent(title, subtitle, payload)
    }

    companion object {
        val events: MutableList<TrackedEvent> = Collections.synchronizedList(mutableListOf())
        val executor: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor { Thread(it, "tracker-sdk").apply { isDaemon = true } }

        fun post(task: Runnable) = executor.execute(task)

        fun track(name: String, properties: JSONObject) {
            events += TrackedEvent(name, "", properties)
        }
    }
}

// Nothing is sent anywhere, so a flush only clears the request flag.
class FlushTask(private val dispatcher: EventDispatcher?, private val kind: Int) : Runnable {
    override fun run() {
        TrackerSdk.flushRequested.set(false)
        dispatcher?.logger?.log("flush ($kind): ${EventDispatcher.events.size} events recorded")
    }
}

class SessionTask(private val queue: EventQueue, private val started: AtomicBoolean) : Runnable {
    override fun run() {
        started.set(true)
        TrackerSdk.sessionActive.set(true)
    }
}

object SdkLogFacade {
    fun log(level: Int, tag: String, e: Throwable) {
        Log.println(if (level >= Log.VERBOSE) level else Log.WARN, tag, Log.getStackTraceString(e))
    }
}

class SdkHolder {
    var deviceInfo: JSONObject? = null

    companion object {
        val shared = SdkHolder()
    }
}
