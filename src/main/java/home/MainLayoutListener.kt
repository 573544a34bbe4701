/*
 * Detects the soft keyboard from global layout changes and hides or shows the hint text. It acts
 * only when the keyboard's state flips.
 */
package home

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

/**
 * Follows the soft keyboard on the wp home screen: while it is open, the explanatory text steps
 * aside and the phone field is scrolled into view; once it closes, the text comes back.
 */
class MainLayoutListener(
    private val main: View,
    private val editText: EditText,
    private val hint: TextView,
    private val scrollView: ScrollView
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardShown = false

    override fun onGlobalLayout() {
        val visible = Rect()
        main.getWindowVisibleDisplayFrame(visible)
        val height = main.rootView.height
        // The keyboard is taken as open when it covers more than 15 % of the screen.
        val shown = height > 0 && height - visible.bottom > height * 0.15
        if (shown == keyboardShown) return
        keyboardShown = shown
        hint.visibility = if (shown) View.GONE else View.VISIBLE
        if (shown) scrollView.post { scrollView.smoothScrollTo(0, editText.top) }
    }
}
