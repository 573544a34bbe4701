package app.chat

import D3.k0_2
import J1.j_2
import V2.y0
import X2.V1_2
import X2.p1_2
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.benchmark.IsolationActivity
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.content.ContextCompat
import androidx.room.InvalidationTracker
import androidx.work.ListenableFutureKt
import app.callbacks.ActionDispatcher
import app.items.ItemHolder
import app.queue.SchedulerQueue
import com.app.screenlog.ui.wp.HomeWpActivity
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.bolts.CancellationTokenSource
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.e
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.firestore.ListenerRegistration
import java.io.File

/**
 * [Runnable] that performs one of several actions on [thisArg], chosen by [i].
 */
public class DispatchRunnable(val thisArg: Any, val i: Int) : Runnable {
  /**
   * thisArg must match the type expected by i; any other pairing throws ClassCastException. Values
   * of i outside 0..28 treat thisArg as a ListenerRegistration.
   */
  override fun run() {
    when (i) {
      0 -> (thisArg as HomeWpActivity).binding.scrollView.smoothScrollTo(0, 0)
      1 -> {
        thisArg as FrameLayout
        // Removes the last child only when more than one is present, so the most recently added
        // view at index 0 always stays. An empty or single-child layout is left as is.
        if (thisArg.childCount > 1) thisArg.removeViewAt(thisArg.childCount - 1)
      }
      2 -> (thisArg as ScrollView).smoothScrollTo(0, 0)
      3 -> (thisArg as CarouselLayoutManager).requestLayout()
      // Posts ActionDispatcher action 7 onto the holder's queue, so it runs later rather than
      // inline here.
      4 ->
        (thisArg as ItemHolder).let {
          (it.queue as SchedulerQueue).post(ActionDispatcher(it, 7))
        }
      5 -> {
        val view = thisArg as View
        // The `!!` throws if no InputMethodManager is available for this context. SHOW_IMPLICIT
        // marks the request as not coming directly from the user.
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!
          .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
      }
      6 ->
        (thisArg as X2.k_2).let { holder ->
          val handle = holder.d
          if (handle != null) {
            val task = handle.b as y0
            // Cancel only while the task is still pending.
            if (!task.c && !task.b) {
              handle.i()
            }
          }
          // Cleared on every path, whether or not a handle existed or was cancelled.
          holder.c = null
        }
      7 -> (thisArg as p1_2).e()
      8 -> {
        val state = (thisArg as V1_2).e
        state.b.a(j_2(state, 11))
      }
      9 -> IsolationActivity.Companion.a(thisArg as IsolationActivity)
      10 -> Carousel.a(thisArg as Carousel)
      11 -> InvalidationTracker.a(thisArg as InvalidationTracker)
      12 -> ListenableFutureKt.e(thisArg as k0_2)
      13 ->
        (thisArg as J1.k_2).let {
          // Clears c before settling is checked.
          it.c = false
          val behavior = it.e as SideSheetBehavior<*>
          val dragHelper = behavior.i
          // ViewDragHelper.continueSettling returns true while the view is still moving. Only when
          // there is no helper or movement has stopped does h == 2 get finalized through f.
          if (dragHelper == null || !dragHelper.continueSettling(true)) {
            if (behavior.h == 2) {
              behavior.f(it.b)
            }
          } else {
            it.b(it.b)
          }
        }
      14 -> AppEventQueue.b(thisArg as FlushReason)
      15 -> UserDataStore.a(thisArg as Bundle)
      16 -> AppEventsConversionsAPITransformerWebRequests.a(thisArg as GraphRequest)
      17 -> CodelessMatcher.a(thisArg as CodelessMatcher)
      18 -> CancellationTokenSource.h(thisArg as CancellationTokenSource)
      19 -> Task.Companion.f(thisArg as TaskCompletionSource<*>)
      20 -> FacebookWebFallbackDialog.d(thisArg as FacebookWebFallbackDialog)
      21 -> FetchedAppGateKeepersManager.b(thisArg as FetchedAppGateKeepersManager.Callback)
      22 -> FetchedAppSettingsManager.b(thisArg as FetchedAppSettingsManager.FetchedAppSettingsCallback)
      23 -> FileLruCache.a(thisArg as Array<File>)
      24 -> FileLruCache.b(thisArg as FileLruCache)
      25 -> DeviceAuthDialog.h(thisArg as DeviceAuthDialog)
      26 -> ToolTipPopup.a(thisArg as ToolTipPopup)
      27 -> (thisArg as e).a()
      28 -> DefaultTokenRefresher.b(thisArg as DefaultTokenRefresher)
      else -> (thisArg as ListenerRegistration).remove()
    }
  }
}
