/*
 * Drives a vertical ticker of contact cards. Each run builds a TextView for the next CardItem,
 * slides it in at the top of a FrameLayout while pushing the existing rows down, and reposts
 * itself on the Handler after one second. State shared between runs lives in the Ref holders: an
 * IntRef index, which wraps to 0 and reshuffles the list once it passes the end, and an ObjectRef
 * that receives the name of the card just shown. A DispatchRunnable with code 1 removes the bottom
 * row 600 ms later. Nothing in run stops the loop; it continues until its callbacks are removed
 * from the Handler.
 */
package app.chat

import android.graphics.Typeface
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.contacts.CardItem
import com.app.screenlog.R
import java.util.Collections
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * [Runnable] that performs one of several actions chosen by [i]; the other
 * arguments are that action's inputs.
 */
public class MultiTaskRunnable(
  val thisArg: Any?,
  val thisArg2: Any?,
  val thisArg3: Any?,
  val thisArg4: Any?,
  val thisArg5: Any?,
  val i: Int,
) : Runnable {
  /**
   * Moves its arguments into the primary slots: the ObjectRef becomes thisArg, the IntRef
   * thisArg2, the list thisArg3, the container thisArg4 and the Handler thisArg5. It also fixes i
   * to 0, the only code that run acts on.
   */
  public constructor(
    thisArg: Ref.IntRef,
    thisArg2: ArrayList<*>,
    thisArg3: FrameLayout,
    thisArg4: Handler,
    thisArg5: Ref.ObjectRef<*>,
  ) : this(thisArg5, thisArg, thisArg2, thisArg3, thisArg4, 0)

  override fun run() {
    when (i) {
      // Slides the next card in at the top, pushes the others down and reschedules itself.
      0 ->
        (thisArg2 as Ref.IntRef).let { currentItemIndex ->
          (thisArg3 as ArrayList<CardItem>).let { itemsList ->
            if (currentItemIndex.element >= itemsList.size) {
              // An empty list leaves index 0 failing the size check as well, so itemsList[0] then
              // throws an IndexOutOfBoundsException.
              currentItemIndex.element = 0
              Collections.shuffle(itemsList)
            }
            val itemToShow = itemsList[currentItemIndex.element]

            (thisArg4 as FrameLayout).let { itemContainer ->
              val newItemView =
                TextView(itemContainer.context).apply {
                  text = "${itemToShow.number} \n ${itemToShow.name}"
                  textSize = 18f
                  setTextColor(ContextCompat.getColor(context, R.color.color_1DC564))
                  val customFont = ResourcesCompat.getFont(context, 2131230726)
                  typeface = customFont ?: Typeface.DEFAULT_BOLD
                  gravity = Gravity.CENTER
                  measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }
              // Falls back to 50 px when measuring gives no height, so the existing rows are still
              // pushed down by a visible distance.
              val itemHeight =
                if (newItemView.measuredHeight > 0) newItemView.measuredHeight.toFloat()
                else 50f

              val inAnimation =
                TranslateAnimation(0f, 0f, -itemContainer.height.toFloat(), 0f).apply {
                  duration = 800
                  interpolator = AccelerateDecelerateInterpolator()
                }

              for (index in 0 until itemContainer.childCount) {
                val child = itemContainer.getChildAt(index)
                val animator =
                  TranslateAnimation(0f, 0f, 0f, itemHeight).apply {
                    duration = 600
                    interpolator = AccelerateDecelerateInterpolator()
                  }
                child.startAnimation(animator)
              }

              itemContainer.addView(newItemView, 0)
              newItemView.startAnimation(inAnimation)

              val removeLastItem = DispatchRunnable(itemContainer, 1)
              val handler = thisArg5 as Handler
              handler.postDelayed(removeLastItem, 600)

              (thisArg as Ref.ObjectRef<String>).element = itemsList[currentItemIndex.element].name
              currentItemIndex.element++
              handler.postDelayed(this@MultiTaskRunnable, 1000)
            }
          }
        }
    }
  }
}
