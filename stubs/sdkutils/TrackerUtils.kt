// Stand-in for the tracker SDK's helpers (sdkutils.*): a plain stand-in building event and device JSON.
package sdkutils

import android.content.Context
import android.os.Build
import org.json.JSONObject

object TrackerUtils {
    fun deviceInfo(context: Context?): JSONObject = JSONObject()
        .put("os", "android").put("os_version", Build.VERSION.RELEASE).put("model", Build.MODEL)
        .put("package", context?.packageName)

    fun buildEvent(startTime: Long?): JSONObject = JSONObject().put("timestamp", System.currentTimeMillis())
        .apply { if (startTime != null) put("start_time", startTime) }
}
