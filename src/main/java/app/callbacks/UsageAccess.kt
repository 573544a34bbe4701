/*
 * Checks usage access and sends the user to grant it when it is missing. False comes back right
 * after the settings screen opens, before any choice is made.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.usage.ScreenUtils

/** Answers whether usage access is granted; without it, opens the system usage access screen from [activity]. */
fun requestUsageStatsPermission(context: Context, activity: Activity): Boolean {
    if (ScreenUtils.hasUsageAccess(context)) return true
    activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    return false
}
