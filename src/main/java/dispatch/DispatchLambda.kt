/*
 * Lets one function object serve as many different one-argument callbacks. The index given at
 * construction picks a branch, and that branch casts the stored receiver, and often the argument,
 * to the types it expects before acting on them. Most branches write a UiState into a view model's
 * observable value, pass a fixed SuccessState on to another callback, or update an activity's
 * views. The largest branch, run for a SplashActivity that receives true, sets up the tracker SDK
 * once, asks for one flush, and then chooses the next splash step. When it observes a user, it
 * builds a second instance with index 6 so that repository updates reach SplashViewModel.
 */
package dispatch

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.app.screenlog.R
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import com.app.screenlog.ui.screen.friendsStatics.FriendshipStaticsViewModel
import com.app.screenlog.ui.screen.home.fragment.viewModel.ScreenViewModel
import com.app.screenlog.ui.screen.register.RegisterViewModel
import com.app.screenlog.ui.splash.SplashActivity
import com.app.screenlog.ui.splash.SplashViewModel
import com.app.screenlog.ui.wp.ChatListActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import com.app.screenlog.ui.wp.WpSettingsActivity
import com.google.firebase.firestore.DocumentSnapshot
import com.revenuecat.purchases.PurchasesError
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import D3.S_2
import D3.m_2
import app.repository.AppRepositoryImp
import app.model.UserData
import app.friendshipstatus.ViewModelUpdater
import app.request.FriendRequestCallback
import app.chat2.ChatViewModelHandler
import state.UiState
import state.LoadingState
import state.ErrorState
import state.SuccessState
import splashflow.SplashNavigation
import splashflow.SplashRedirect
import startup.SplashViewModelLoad
import di.BaseInjectableActivity
import startup.InitTask
import services.AppServices
import sdk.CrashHandler
import sdk.SdkConfig
import sdk.TrackerSdk
import sdkevents.EventDispatcher
import sdkevents.FlushTask
import sdkevents.SessionTask
import sdkevents.SdkLogFacade
import sdkevents.SdkHolder
import sdklogging.SdkLogger
import sdkqueue.EventQueue
import sdkutils.TrackerUtils
import premium.PurchaseActivity

/**
 * One-argument callback shared by many call sites; [switchIndex] selects what is done
 * with [receiver] and the argument.
 */
class DispatchLambda(
    val receiver: Any?,
    val switchIndex: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke(p1: Any?): Any? {
        // Any index without its own branch, including 1, 10 to 14 and anything above 25, falls to
        // the final branch, which treats the receiver as a FriendshipStaticsViewModel. So each
        // place that builds one of these must pair the index with a receiver of the matching type,
        // or the cast throws.
        return when (switchIndex) {
            // The argument is ignored here; the receiver must be a function that takes no
            // arguments, and its result is returned.
            0 -> {
                (receiver as () -> Any?).invoke()
            }
            2 -> {
                (receiver as ScreenViewModel).screenState.value = p1 as UiState<out Any?>
            }
            // The argument is ignored; the receiver is resumed with Unit.
            3 -> {
                (receiver as m_2).resume(Unit)
            }
            4 -> {
                (receiver as RegisterViewModel).state.value = p1 as UiState<out Any?>
            }
            5 -> {
                (receiver as SplashActivity).run {
                    // Only Boolean true takes the SDK path; false, null or any other value falls
                    // to the view-model load in the else branch.
                    if (p1 == true) {
                        val context = applicationContext
                        val configBuilder = SdkConfig(context)
                        val packageName = packageName
                        if (!TextUtils.isEmpty(packageName)) {
                            configBuilder.appId = packageName
                        }
                        // The !! throws if no config is available, and nothing here catches it.
                        val config = AppServices.config()!!
                        val tiktokAppId = config.tiktokAppIdsCsv()
                        configBuilder.tiktokAppId = tiktokAppId
                        try {
                            // Spaces are removed only from this split copy. For "123, 456" the
                            // list becomes ["123","456"] and the number becomes 123, but the raw
                            // string still holds the space. A null CSV makes the !! throw, and the
                            // catch leaves the defaults in place.
                            configBuilder.tiktokAppIds =
                                tiktokAppId!!.replace(" ", "").split(",").toTypedArray()
                            configBuilder.tiktokAppIdNumber = BigInteger(
                                configBuilder.tiktokAppIds[0]
                            )
                        } catch (t: Throwable) {
                            // ignore
                        }
                        configBuilder.logLevel = 2
                        val queue = EventQueue(5)
                        // Setup runs only while no instance is stored, so later calls skip
                        // straight to the flush check at 175.
                        if (TrackerSdk.instance == null) {
                            val now = System.currentTimeMillis()
                            try {
                                // Any handler already installed is passed into the new
                                // CrashHandler, and a failure while installing it is swallowed.
                                val existing = Thread.getDefaultUncaughtExceptionHandler()
                                Thread.setDefaultUncaughtExceptionHandler(
                                    CrashHandler(
                                        existing,
                                        0
                                    )
                                )
                            } catch (e: Exception) {
                                // ignore
                            }
                            val sdkInstance = TrackerSdk()
                            TrackerSdk.logLevel = configBuilder.logLevel
                            TrackerSdk.logger = SdkLogger("R2.c", TrackerSdk.logLevel, 3)
                            // The app id must begin with a letter and have at least two
                            // dot-separated parts made of letters, digits or underscores.
                            // "com.app.screenlog" passes, while "screenlog" or "1app.x" is cleared
                            // to an empty string.
                            if (TextUtils.isEmpty(configBuilder.appId)) {
                                configBuilder.appId = ""
                                TrackerSdk.logger.warn("Invalid App Id!")
                            } else if (!Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$")
                                .matcher(configBuilder.appId).matches()
                            ) {
                                configBuilder.appId = ""
                                TrackerSdk.logger.warn("Invalid App Id!")
                            }
                            val ttAppId = configBuilder.tiktokAppId
                            // Only digits separated by commas, with no spaces, pass this check.
                            // "123,456" is kept, but "123, 456" resets the id, the list and the
                            // number, because this check runs on the unstripped string.
                            if (ttAppId == null || !Pattern.compile("^(\\d+,)*\\d+\$")
                                .matcher(ttAppId).matches()
                            ) {
                                configBuilder.tiktokAppId = ""
                                configBuilder.tiktokAppIds = arrayOf("")
                                configBuilder.tiktokAppIdNumber = BigInteger.ZERO
                                TrackerSdk.logger.warn("Invalid TikTok App Id!")
                            }
                            TrackerSdk.logger.debug(
                                "appId: %s, TTAppId: %s, autoIapTrack: %s",
                                configBuilder.appId,
                                configBuilder.tiktokAppId,
                                false
                            )
                            // Config and flags are set before the instance is stored, and the
                            // dispatcher after it, so the dispatcher is still null in the short
                            // window after the instance appears.
                            TrackerSdk.config = configBuilder
                            TrackerSdk.autoIapTrack = AtomicBoolean(configBuilder.isAutoIapTrack)
                            TrackerSdk.flushRequested.set(false)
                            TrackerSdk.sessionActive.set(false)
                            TrackerSdk.instance = sdkInstance
                            SdkHolder.shared.deviceInfo = TrackerUtils.deviceInfo(TrackerSdk.application())
                            val dispatcher = EventDispatcher(configBuilder.eventWhitelist, configBuilder.batchSize, configBuilder.batchEnabled)
                            TrackerSdk.dispatcher = dispatcher
                            val sessionStarted = TrackerSdk.sessionStarted
                            // The three init tasks and the session task are posted in this order,
                            // followed by a flush task scheduled with zero delay. A failure to
                            // schedule it is logged, not thrown.
                            EventDispatcher.post(InitTask(3))
                            EventDispatcher.post(InitTask(4))
                            EventDispatcher.post(SessionTask(queue, sessionStarted))
                            EventDispatcher.post(InitTask(5))
                            val flushTask = FlushTask(dispatcher, 2)
                            try {
                                EventDispatcher.executor.schedule(flushTask, 0, TimeUnit.SECONDS)
                            } catch (e: Exception) {
                                SdkLogFacade.log(2, "S2.g", e)
                            }
                            EventDispatcher.track("init_start", TrackerUtils.buildEvent(now))
                            try {
                                val finishTime = System.currentTimeMillis()
                                val initEnd = TrackerUtils.buildEvent(null)
                                    .put("latency", finishTime - now)
                                EventDispatcher.track("init_end", initEnd)
                            } catch (ignored: Exception) {
                            }
                        }
                        // flushRequested is reset to false during setup, so the first call after
                        // setup posts one forced flush. Later calls see true and post nothing,
                        // since no shown code clears the flag again.
                        if (TrackerSdk.dispatcher != null && !TrackerSdk.flushRequested.get()) {
                            TrackerSdk.flushRequested.set(true)
                            val dispatcher = TrackerSdk.dispatcher
                            dispatcher.logger.log("FORCE_FLUSH triggered flush")
                            EventDispatcher.post(FlushTask(dispatcher, 1))
                        }
                        val session = AppServices.session()
                        // Mode 0 with a non-empty uid listens for that user, and updates go to
                        // the view model through index 6. An empty uid redirects instead. Mode 1
                        // navigates. Any other mode, or a null session, does nothing.
                        if (session != null && session.homeMode() == 0) {
                            // currentSession() is read separately from the session null-checked
                            // above.
                            if (currentSession().uid().length > 0) {
                                val model = viewModel
                                val uid = currentSession().uid()
                                (model.repository as AppRepositoryImp).observeUser(uid, DispatchLambda(model, 6))
                            } else {
                                lifecycleScope.launch(block = SplashRedirect(this, null))
                            }
                        } else {
                            val session2 = AppServices.session()
                            if (session2 != null && session2.homeMode() == 1) {
                                lifecycleScope.launch(block = SplashNavigation(this, null))
                            }
                        }
                    } else {
                        // On the non-true path the splash view model loads on S_2.b, and the SDK
                        // is left untouched.
                        val model = viewModel
                        model.viewModelScope.launch(S_2.b, block = SplashViewModelLoad(model, null))
                    }
                }
                Unit
            }
            // This is the callback that observeUser receives at 189; each user update replaces the
            // splash UI state.
            6 -> {
                (receiver as SplashViewModel).uiState.value = p1 as UiState<UserData?>
                Unit
            }
            7 -> {
                (receiver as ChatListActivity).run {
                    // The argument is ignored; the chat intent is built from this activity.
                    startActivity(
                        AppServices.chatIntent(
                            this
                        )
                    )
                }
            }
            8 -> {
                (receiver as HomeWpActivity).run {
                    // A null argument shows the location error text. A non-null argument must be a
                    // Map with String keys, or the cast throws.
                    if (p1 != null) {
                        val data = p1 as Map<String, Any>
                        val ip = data["ip"]
                        val region = data["region"]
                        val country = data["country"]
                        val city = data["city"]
                        Log.d("Location", "IP: $ip, City: $city, Region: $region, Country: $country")
                        // A missing key shows as the text "null".
                        binding.locationText.text = "$country , $city"
                    } else {
                        binding.locationText.text = getString(R.string.error_get_location)
                    }
                }
            }
            9 -> {
                (receiver as WpSettingsActivity).run {
                    // A null argument throws on the Boolean cast, and false does nothing. commit()
                    // writes the cleared preferences synchronously, so they are already empty when
                    // the new splash starts.
                    if ((p1 as Boolean)) {
                        preferences!!.sharedPreferences.edit().clear().commit()
                        val intent = Intent(this, SplashActivity::class.java)
                        // These flags start the splash in a new task and clear the existing task,
                        // so the back stack does not return to settings. finish() then closes this
                        // activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ContextCompat.startActivity(this, intent, null)
                        finish()
                    }
                }
            }
            // The argument is stored in the shared ref, and Unit is returned.
            15 -> {
                (receiver as Ref.ObjectRef<Any?>).element = p1
            }
            16 -> {
                // An element that is the receiver itself is printed as a fixed label, so rendering
                // a collection that contains itself does not recurse. A null element gives "null".
                if (p1 === receiver) "(this Collection)" else p1.toString()
            }
            17 -> {
                (receiver as BaseInjectableActivity).run {
                    // With no else branch, any other UiState subtype is ignored. A SuccessState
                    // whose value is not UserData throws on the cast.
                    when (val state = p1 as UiState<*>) {
                        is SuccessState -> {
                            Log.d("MainHelper", "Firestore updated: ${state.value}")
                            onUserLoaded(state.value as UserData)
                        }
                        is ErrorState -> Log.e("MainHelper", "Firestore error: ${state.message}")
                        is LoadingState -> Log.d("MainHelper", "Loading user data...")
                    }
                }
                Unit
            }
            18 -> {
                // The argument is ignored; after printing, a fixed SuccessState("Success") is
                // handed to the wrapped instance. With DispatchLambda(vm, 2) as the receiver, for
                // example, that state goes into the ScreenViewModel's screenState.
                println("✅ ScreenTime listesi başarıyla eklendi/güncellendi.")
                (receiver as DispatchLambda).invoke(SuccessState("Success"))
                Unit
            }
            19 -> {
                // Firestore's toObject can return null, for example for a document that does not
                // exist, and mapNotNull drops those documents from the list.
                val snapshot = p1 as List<DocumentSnapshot>
                val screens =
                    snapshot.mapNotNull { doc -> doc.toObject(UserData::class.java) }
                (receiver as ViewModelUpdater).invoke(SuccessState(screens))
                Unit
            }
            // Indexes 20, 21 and 22 ignore the argument and each send a fixed success message to
            // their callback.
            20 -> {
                (receiver as ViewModelUpdater).invoke(SuccessState("Friend removed successfully"))
                Unit
            }
            21 -> {
                (receiver as FriendRequestCallback).invoke(SuccessState("Friend Request Sent"))
                Unit
            }
            22 -> {
                (receiver as ChatViewModelHandler).invoke(SuccessState("SuccessSendMessageAndUpdate"))
                Unit
            }
            23 -> {
                (receiver as ArrayList<String>).add(p1 as String)
                Unit
            }
            24 -> {
                (receiver as PurchaseActivity).run {
                    // The argument must be a PurchasesError; it is logged, and the user sees only
                    // a general purchase-error toast.
                    Log.d("PremiumHelperActivity", "getOfferingsWith error: ${p1 as PurchasesError}")
                    Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            25 -> {
                val state = p1 as UiState<*>
                (receiver as ValraRoActivity).run {
                    when (state) {
                        is LoadingState -> loadingDialog().show()
                        is SuccessState -> {
                            loadingDialog().dismiss()
                            val list = state.value as List<Nothing>
                            val listView = binding.recycler
                            val emptyText = binding.emptyText

                            // An empty list only swaps which view is visible and does not submit
                            // anything to the adapter, so the adapter keeps whatever list it last
                            // received.
                            if (list.isNotEmpty()) {
                                listView.visibility = View.VISIBLE
                                emptyText.visibility = View.GONE
                                adapter.submitList(list)
                            } else {
                                listView.visibility = View.GONE
                                emptyText.visibility = View.VISIBLE
                            }
                        }
                        is ErrorState -> loadingDialog().dismiss()
                        else -> {}
                    }
                }
            }
            else -> {
                (receiver as FriendshipStaticsViewModel).screenTimesData.value = p1 as UiState<Nothing>
            }
        }
    }
}
