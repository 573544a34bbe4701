/*
 * Runs one deferred action, chosen by an integer code, against a single untyped target, so one
 * Runnable class can be posted for many unrelated jobs. The caller must pair each code with a
 * target of the matching type. The cast happens only when run executes, so a mismatch shows up
 * then as a ClassCastException. MultiTaskRunnable posts code 1 with a FrameLayout to trim its
 * ticker's oldest row.
 */
package app.chat

import kotlinx.coroutines.Job
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.app.screenlog.ui.wp.HomeWpActivity
import com.facebook.GraphRequest
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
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
import com.google.firebase.firestore.ListenerRegistration
import java.io.File

/**
 * [Runnable] that performs one of several actions on [thisArg], chosen by [i].
 */
public class DispatchRunnable(val thisArg: Any, val i: Int) : Runnable {
  /**
   * thisArg must match the type expected by i; any other pairing throws ClassCastException. Values
   * of i without a branch below treat thisArg as a ListenerRegistration.
   */
  override fun run() {
    when (i) {
      0 -> (thisArg as HomeWpActivity).binding.scrollView.smoothScrollTo(0, 0)
      1 -> {
        thisArg as FrameLayout
        // This keeps at least one child. With childCount 3, index 2 is removed; because the ticker
        // adds each new row at index 0, that is the oldest row. With 1 or 0 children, nothing
        // happens.
        if (thisArg.childCount > 1) thisArg.removeViewAt(thisArg.childCount - 1)
      }
      2 -> (thisArg as ScrollView).smoothScrollTo(0, 0)
      3 -> (thisArg as CarouselLayoutManager).requestLayout()
      5 -> {
        val view = thisArg as View
        // The !! throws a NullPointerException if no InputMethodManager is returned for the view's
        // context. SHOW_IMPLICIT marks the request as not made explicitly by the user.
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!
          .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
      }
      12 -> (thisArg as Job).cancel()
      15 -> UserDataStore.setUserDataAndHash(thisArg as Bundle)
      16 -> AppEventsConversionsAPITransformerWebRequests.transformGraphRequestAndSendToCAPIGEndPoint(thisArg as GraphRequest)
      18 -> (thisArg as CancellationTokenSource).cancel()
      19 -> (thisArg as TaskCompletionSource<*>).trySetResult(null)
      21 -> (thisArg as FetchedAppGateKeepersManager.Callback).onCompleted()
      22 -> (thisArg as FetchedAppSettingsManager.FetchedAppSettingsCallback).onError()
      23 -> (thisArg as Array<File>).forEach { it.delete() }
      26 -> (thisArg as ToolTipPopup).dismiss()
      else -> (thisArg as ListenerRegistration).remove()
    }
  }
}
