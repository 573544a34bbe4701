// Stand-in for the tracker SDK's logger (sdklogging.*): a plain stand-in writing to android.util.Log.
package sdklogging

import android.util.Log

class SdkLogger(private val tag: String, private val level: Int, private val kind: Int) {
    fun warn(message: String) { Log.w(tag, message) }
    fun debug(format: String, vararg args: Any?) { Log.d(tag, format.format(*args)) }
    fun log(message: String) { Log.i(tag, message) }
}
