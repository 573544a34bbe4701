/*
 * Turns the system's usage stats, aggregated since local midnight, into ScreenTime entries with
 * readable app labels. hasUsageAccess is the check callers can make before reading.
 */
package app.usage

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import chat2.ScreenTime
import java.time.LocalDate
import java.time.ZoneId

/** Today's app usage from UsageStatsManager, one ScreenTime (app label, [hours, minutes, seconds]) per used app. */
object ScreenUtils {

    /** Apps used since local midnight, longest first; empty without usage access. */
    fun getAppList(context: Context): List<ScreenTime> {
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val zone = ZoneId.systemDefault()
        // Midnight is taken in the device zone, so the totals start over each local day. At 14:30
        // the window spans 14.5 hours.
        val startOfDay = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli()
        val stats = manager.queryAndAggregateUsageStats(startOfDay, System.currentTimeMillis())
        val pm = context.packageManager
        return stats.values
            .filter { it.totalTimeInForeground >= 1000 }
            .sortedByDescending { it.totalTimeInForeground }
            .map { usage ->
                val seconds = (usage.totalTimeInForeground / 1000).toInt()
                // Splits whole seconds into hours, minutes and seconds. 3725 s gives 3725/3600 =
                // 1, 125/60 = 2 and 3725%60 = 5, so [1, 2, 5]. Apps under one second were dropped
                // above.
                ScreenTime(label(pm, usage.packageName), listOf(seconds / 3600, seconds % 3600 / 60, seconds % 60))
            }
    }

    /** Only MODE_ALLOWED counts as usage access. */
    fun hasUsageAccess(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The op is checked for this app's own uid and package name.
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    private fun label(pm: PackageManager, packageName: String): String =
        try {
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // A package the PackageManager cannot find keeps its package name as its label, so
            // every entry still has one.
            packageName
        }
}
