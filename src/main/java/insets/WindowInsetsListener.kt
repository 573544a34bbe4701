/*
 * Pads a view by the system bar insets each time insets are dispatched to it.
 */
package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Keeps a screen's root clear of the system bars: pads it by their insets. [kind] names the screen. */
class WindowInsetsListener(val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces any padding the layout set, and returning the insets unconsumed lets child
        // views still see them.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
