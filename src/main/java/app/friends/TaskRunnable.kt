package app.friends

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import chat2.ScreenTime
import com.android.billingclient.api.BillingClient
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher
import com.revenuecat.purchases.interfaces.Callback
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.y_2

/**
 * Runnable whose kind selects the action and how owner, argument and argument2 are cast. Passing
 * the wrong types for a kind fails with ClassCastException inside run.
 */
class TaskRunnable(
    val owner: Any?,
    val argument: Any?,
    val argument2: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Builds kind 2. The callback parameter is not kept.
     */
    constructor(scheduler: N0.b_2, transportContext: I0.k_2, callback: A.a_2, event: I0.j_2) :
        this(scheduler, transportContext, event, 2)

    override fun run() {
        when (kind) {
            0 -> {
                // Resolves the icon for the item's label, then posts it to the row's view to be
                // applied there.
                val owner = owner as AppViewHolder
                val adapter = argument as AppListAdapter
                val info = argument2 as ScreenTime
                val context = (owner.binding.root as LinearLayout).context
                val label = info.name
                // The cache lock also guards packageByLabel, a plain LinkedHashMap written only
                // inside this block. Two rows with the same label therefore resolve it once.
                val icon = synchronized(adapter.cache) {
                    var hit = adapter.cache[label]
                    if (hit == null) {
                        // Package of the first installed app whose label matches, or "" when none does
                        val pkg = adapter.packageByLabel.getOrPut(label) {
                            val pm = context.packageManager
                            // Scanning every installed app is costly. getOrPut stores the result,
                            // including the empty miss, so each label is scanned once.
                            pm.getInstalledApplications(PackageManager.GET_META_DATA)
                                .firstOrNull { pm.getApplicationLabel(it).toString() == label }
                                ?.packageName.orEmpty()
                        }
                        // getApplicationIcon throws when the package is not found. Any exception
                        // falls back to the placeholder, which is cached too, so the label is not
                        // retried.
                        hit = try {
                            val pm = context.packageManager
                            val ic = if (pkg.isNotEmpty()) pm.getApplicationIcon(pkg) else context.getDrawable(2131165394)
                            (ic ?: context.getDrawable(2131165394)!!).also { adapter.cache.put(label, it) }
                        } catch (e: Exception) {
                            context.getDrawable(2131165394)!!.also { adapter.cache.put(label, it) }
                        }
                    }
                    // hit is non-null after either branch.
                    hit!!
                }
                // Read outside the lock. True only when a package matched, which tells
                // DeferredRunnable to drop the placeholder background.
                val hasRealIcon = adapter.packageByLabel[info.name]?.isNotEmpty() == true
                (owner.binding.root as LinearLayout).post(DeferredRunnable(0, owner, icon, hasRealIcon))
            }

            1 -> GoogleDeviceIdentifiersFetcher.a(
                owner as GoogleDeviceIdentifiersFetcher,
                argument as Application,
                argument2 as Function1<*, *>,
            )

            2 -> {
                val transportContext = argument as I0.k_2
                val backendName = transportContext.a
                val event = argument2 as I0.j_2
                val scheduler = owner as N0.b_2
                val logger = N0.b_2.f
                try {
                    // Looks up the backend by name. An unregistered name is logged, and the event
                    // is not scheduled.
                    val backend = scheduler.c.a(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        // The backend decorates the event before it is wrapped and handed to
                        // scheduler.e.
                        val decorated = (backend as G0.d).a(event)
                        (scheduler.e as P0.h_2).M(N0.a_2(scheduler, transportContext, decorated, 0))
                    }
                } catch (e: Exception) {
                    // Scheduling failures are logged and not rethrown, so the runnable always
                    // completes.
                    logger.warning("Error scheduling event ${e.message}")
                }
            }

            // Remaining kinds pass the three fields unchanged to a static helper, in the order
            // owner, argument, argument2.
            3 -> QueryInterceptorDatabase.N(owner as QueryInterceptorDatabase, argument as String, argument2 as Array<Any?>)
            4 -> QueryInterceptorDatabase.K(owner as QueryInterceptorDatabase, argument as String, argument2 as i3.b_2)
            5 -> Processor.c(owner as Processor, argument as n2.b_2, argument2 as WorkerWrapper)
            6 -> WorkLauncherImpl.a(owner as WorkLauncherImpl, argument as StartStopToken, argument2 as WorkerParameters.RuntimeExtras)
            7 -> InAppPurchaseAutoLogger.a(owner as y_2, argument as InAppPurchaseUtils.BillingClientVersion, argument2 as Context)
            8 -> Task.Companion.a(owner as CancellationToken, argument as TaskCompletionSource<*>, argument2 as Callable<*>)
            9 -> CustomTabLoginMethodHandler.a(owner as CustomTabLoginMethodHandler, argument as LoginClient.Request, argument2 as Bundle)
            10 -> NativeAppLoginMethodHandler.a(owner as NativeAppLoginMethodHandler, argument as LoginClient.Request, argument2 as Bundle)
            11 -> AsyncEventListener.a(owner as AsyncEventListener<*>, argument, argument2 as FirebaseFirestoreException?)
            12 -> FirestoreClient.c(owner as FirestoreClient, argument as BundleReader, argument2 as LoadBundleTask)
            13 -> FirestoreClient.e(
                owner as FirestoreClient,
                argument as List<*>,
                argument2 as com.google.android.gms.tasks.TaskCompletionSource<*>,
            )
            14 -> FirestoreClient.i(
                owner as FirestoreClient,
                argument as String,
                argument2 as com.google.android.gms.tasks.TaskCompletionSource<*>,
            )
            15 -> AsyncQueue.b(owner as Runnable, argument as Array<Throwable?>, argument2 as Semaphore)
            16 -> AsyncQueue.c(
                owner as Callable<*>,
                argument as Executor,
                argument2 as com.google.android.gms.tasks.TaskCompletionSource<*>,
            )
            17 -> ConfigGetParameterHandler.a(owner as m1.a_2, argument as String, argument2 as ConfigContainer)
            else -> `PurchasesOrchestrator$Companion$canMakePayments$2$1`.b(
                owner as BillingClient,
                argument as AtomicBoolean,
                argument2 as Callback<*>,
            )
        }
    }
}
