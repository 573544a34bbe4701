package app.chat

import V2.u0_2
import X2.I0_2
import X2.R1_2
import X2.T0_2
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
import com.google.android.gms.internal.measurement.zzdo
import java.util.Collections
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import z1.D1_2
import z1.L1_2
import z1.c1_2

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
   * Reorders the arguments: the ObjectRef becomes thisArg and the IntRef becomes thisArg2, and
   * action 0 is fixed.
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
              // Wraps to the start and reshuffles, so each pass shows a new order. An empty list
              // still fails at the index below.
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
                  // If the font cannot be loaded, bold default is used instead.
                  val customFont = ResourcesCompat.getFont(context, 2131230726)
                  typeface = customFont ?: Typeface.DEFAULT_BOLD
                  gravity = Gravity.CENTER
                  // Measured with UNSPECIFIED to get a height before layout. A zero result falls
                  // back to 50 px below.
                  measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }
              val itemHeight =
                if (newItemView.measuredHeight > 0) newItemView.measuredHeight.toFloat()
                else 50f

              val inAnimation =
                TranslateAnimation(0f, 0f, -itemContainer.height.toFloat(), 0f).apply {
                  duration = 800
                  interpolator = AccelerateDecelerateInterpolator()
                }

              // Existing children are pushed down by one item height, matching the new view.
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

              // The 600 ms delay matches the push-down animation, so the bottom view is removed
              // only after it has moved.
              val removeLastItem = DispatchRunnable(itemContainer, 1)
              val handler = thisArg5 as Handler
              handler.postDelayed(removeLastItem, 600)

              (thisArg as Ref.ObjectRef<String>).element = itemsList[currentItemIndex.element].name
              currentItemIndex.element++
              handler.postDelayed(this@MultiTaskRunnable, 1000)
            }
          }
        }
      1 -> {
        // Notifies every listener except thisArg3.
        for (listener in thisArg2 as Collection<R1_2>) {
          if (listener !== thisArg3) {
            listener.a.m(I0_2.G)
          }
        }
        (thisArg4 as Future<*>?)?.cancel(false)
        (thisArg5 as Future<*>?)?.cancel(false)
        val record = thisArg as I0_2
        val registry = (record.D.a as T0_2).F
        // The removal and swap happen under registry.b. When the set empties, d is taken and a
        // fresh set is installed. The call on d runs after the lock is released.
        val pending =
          synchronized(registry.b) {
            (registry.c as HashSet<Any?>).remove(record)
            if ((registry.c as HashSet<Any?>).isEmpty()) {
              val result = registry.d as u0_2
              registry.c = HashSet<Any?>()
              result
            } else {
              null
            }
          }
        if (pending != null) {
          (registry.e as T0_2).E.a(pending)
        }
      }
      2 ->
        (thisArg2 as AtomicReference<Any?>).let { reference ->
          synchronized(reference) {
            (thisArg as c1_2).let {
              // The finally block notifies any thread waiting on reference on every path,
              // including the early return.
              try {
                val service = it.e
                if (service == null) {
                  it.zzj()
                    .i
                    .d(
                      "(legacy) Failed to get conditional properties; not connected to service",
                      null,
                      thisArg3,
                      thisArg4,
                    )
                  reference.set(Collections.emptyList<Any>())
                  return@let
                }
                // isEmpty(null) is true, so the k branch is the one that runs.
                if (TextUtils.isEmpty(null)) {
                  val params = thisArg5 as D1_2
                  reference.set(service.k(thisArg3 as String?, thisArg4 as String?, params))
                } else {
                  reference.set(service.n(null, thisArg3 as String?, thisArg4 as String?))
                }
                it.B()
              } catch (e: RemoteException) {
                it.zzj()
                  .i
                  .d(
                    "(legacy) Failed to get conditional properties; remote exception",
                    null,
                    thisArg3,
                    e,
                  )
                reference.set(Collections.emptyList<Any>())
              } finally {
                (reference as Object).notify()
              }
            }
          }
        }
      else ->
        (thisArg2 as String?).let { appId ->
          (thisArg3 as String?).let { originName ->
            val receiver = thisArg5 as zzdo
            (thisArg as c1_2).let {
              // Starts empty, so G still receives a list when there is no service or on
              // RemoteException. The finally block always delivers it.
              var list: ArrayList<*> = ArrayList<Any?>()
              try {
                val params = thisArg4 as D1_2
                val service = it.e
                if (service == null) {
                  it.zzj()
                    .i
                    .c("Failed to get conditional properties; not connected to service", appId, originName)
                } else {
                  list = L1_2.d0(service.k(appId, originName, params))
                  it.B()
                }
              } catch (e: RemoteException) {
                it.zzj()
                  .i
                  .d("Failed to get conditional properties; remote exception", appId, originName, e)
              } finally {
                it.i().G(receiver, list)
              }
            }
          }
        }
    }
  }
}
