/*
 * Enables or disables a chat screen's send button as its message field changes. Only
 * afterTextChanged does work, and any kind but 1 is ignored.
 */
package countrypicker

import android.text.Editable
import android.text.TextWatcher
import com.app.screenlog.ui.screen.chat.ChatActivity

/** Watches a text field; kind 1 (the chat's message field) lets the send button work only while there is text. */
class InputTextWatcher(private val owner: Any, private val kind: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Blank text counts as empty, so "   " leaves the button disabled.
        if (kind == 1) (owner as ChatActivity).binding.sendButton.isEnabled = !s.isNullOrBlank()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
