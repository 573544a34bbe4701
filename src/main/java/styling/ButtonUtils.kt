/*
 * Shared styling, applied in place to whichever MaterialButton is passed in.
 */
package styling

import com.google.android.material.button.MaterialButton

/** The app's look for call-to-action buttons. */
object ButtonUtils {
    /** Rounded corners, normal-case text, no shadow. */
    fun applyStyle(button: MaterialButton) {
        button.isAllCaps = false
        // Converts 28 dp to pixels; at a density of 2.75 that is 77.
        button.cornerRadius = (28 * button.resources.displayMetrics.density).toInt()
        button.elevation = 0f
        button.stateListAnimator = null
    }
}
