package location

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks an IP geolocation service (its address comes from remote config, "ip_geo_url") where this
 * phone is, and hands the answer's ip, region, country and city as a Map to [callback] on the main
 * thread, or null when no service is set or the lookup fails.
 */
object IpLocationLookup {
    fun lookup(scope: LifecycleCoroutineScope, url: String?, callback: (Any?) -> Any?) {
        scope.launch {
            val location = if (url.isNullOrBlank()) null else withContext(Dispatchers.IO) {
                runCatching {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    try {
                        val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                        listOf("ip", "region", "country", "city").associateWith { json.optString(it) }
                    } finally {
                        connection.disconnect()
                    }
                }.getOrNull()
            }
            callback(location)
        }
    }
}
