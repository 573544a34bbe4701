/*
 * Adds an endlessly pulsing alpha animation to a view.
 */
package animation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/** Fades the view in and out for as long as it is shown, to draw the eye to it. */
fun View.applyFadeInAnimation() {
    startAnimation(AlphaAnimation(0.4f, 1f).apply {
        duration = 900
        repeatMode = Animation.REVERSE
        // Alpha runs from 0.4 to 1 over 900 ms and back again, forever, so the view never fully
        // disappears.
        repeatCount = Animation.INFINITE
    })
}
