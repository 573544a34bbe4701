// Stand-in for the tracker SDK's config builder and crash hook (sdk.*): a plain stand-in with the members called.
package sdk

import android.content.Context
import org.json.JSONObject
import sdkevents.EventDispatcher
import java.math.BigInteger

class SdkConfig(val context: Context) {
    var appId = ""
    var tiktokAppId: String? = null
    var tiktokAppIds = arrayOf<String>()
    var tiktokAppIdNumber: BigInteger = BigInteger.ZERO
    var logLevel = 0
    var isAutoIapTrack = false
    var eventWhitelist = emptyList<String>()
    var batchSize = 50
    var batchEnabled = true
}

// Records an uncaught exception as a "crash" event, then hands it to the handler that was installed before.
class CrashHandler(private val existing: Thread.UncaughtExceptionHandler?, private val kind: Int) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        runCatching { EventDispatcher.track("crash", JSONObject().put("message", e.toString()).put("thread", thread.name)) }
        existing?.uncaughtException(thread, e)
    }
}
