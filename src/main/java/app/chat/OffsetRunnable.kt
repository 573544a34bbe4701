package app.chat

import android.view.View
import android.widget.ScrollView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * [Runnable] that applies the offset or state [i] to [thisArg]; [i2] chooses the action.
 */
public class OffsetRunnable(val thisArg: Any, val i: Int, val i2: Int) :
  Runnable {
  /**
   * i is a vertical scroll delta for 0, a value for the FontCallback for 1, and otherwise a value
   * passed to behavior.setState.
   */
  override fun run() {
    when (i2) {
      0 ->
        (thisArg as ScrollView).let { scrollView -> scrollView.smoothScrollBy(0, i) }
      1 ->
        (thisArg as ResourcesCompat.FontCallback).onFontRetrievalFailed(i)
      else ->
        (thisArg as SideSheetBehavior<*>).setState(i)
    }
  }
}
