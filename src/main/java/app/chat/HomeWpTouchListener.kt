/*
 * Consumes every touch event: returning true marks it handled, so the view's own touch and click
 * handling never runs.
 */
package app.chat

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the scan results out of the user's hands while they are being revealed: touches are swallowed. */
class HomeWpTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
