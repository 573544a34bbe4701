/*
 * Runnable whose kind decides what its three untyped fields hold and what runs. Kind 0 runs on
 * AppListAdapter's executor and resolves an icon for a ScreenTime name. It tries the cache first,
 * then matching installed app labels, then a drawable resource, and posts the result to the row as
 * a DeferredRunnable. Kinds 6 and 17 forward to a work processor and a BiConsumer; other kinds do
 * nothing.
 */
package app.friends

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import chat2.ScreenTime
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class TaskRunnable(
    val owner: Any?,
    val argument: Any?,
    val argument2: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val owner = owner as AppViewHolder
                val adapter = argument as AppListAdapter
                val info = argument2 as ScreenTime
                val context = owner.binding.root.context
                val label = info.name
                // The whole lookup holds the cache's lock, which also guards packageByLabel, a
                // plain LinkedHashMap; other icon tasks wait meanwhile, so only one scans packages
                // at a time.
                val icon = synchronized(adapter.cache) {
                    var hit = adapter.cache[label]
                    if (hit == null) {
                        // Package of the first installed app whose label matches, or "" when none does
                        val pkg = adapter.packageByLabel.getOrPut(label) {
                            val pm = context.packageManager
                            // Scans every installed app and keeps the first one whose label equals
                            // the name exactly.
                            pm.getInstalledApplications(PackageManager.GET_META_DATA)
                                .firstOrNull { pm.getApplicationLabel(it).toString() == label }
                                ?.packageName.orEmpty()
                        }
                        // Any exception, such as a package that is no longer installed, falls back
                        // to the drawable resource. That drawable is cached under the label too,
                        // so later rows skip the lookup.
                        hit = try {
                            val pm = context.packageManager
                            val ic = if (pkg.isNotEmpty()) pm.getApplicationIcon(pkg) else context.getDrawable(2131165394)
                            (ic ?: context.getDrawable(2131165394)!!).also { adapter.cache.put(label, it) }
                        } catch (e: Exception) {
                            context.getDrawable(2131165394)!!.also { adapter.cache.put(label, it) }
                        }
                    }
                    // hit is non-null here, either from a cache hit or a drawable just stored; a
                    // null resource would already have thrown.
                    hit!!
                }
                // Read under the same lock. True only when a package matched, which tells
                // DeferredRunnable to drop the placeholder background.
                val hasRealIcon = synchronized(adapter.cache) { adapter.packageByLabel[info.name]?.isNotEmpty() == true }
                // Views may be changed only on the main thread, so the result is posted through
                // the row's root view instead of being applied here.
                owner.binding.root.post(DeferredRunnable(0, owner, icon, hasRealIcon))
            }

            // Remaining kinds pass argument and argument2 unchanged to a method of owner.
            6 -> (owner as WorkLauncherImpl).processor.startWork(argument as StartStopToken, argument2 as WorkerParameters.RuntimeExtras)
            17 -> (owner as BiConsumer<String, ConfigContainer>).accept(argument as String, argument2 as ConfigContainer)
        }
    }
}
