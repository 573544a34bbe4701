/*
 * Applies an icon found in the background to an AppViewHolder's ImageView once View.post runs it
 * on the main thread; kinds other than 0 do nothing.
 */
package app.friends

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.work.impl.Processor
import androidx.work.impl.model.WorkGenerationalId

class DeferredRunnable(
    val kind: Int,
    val owner: Any,
    val payload: Any?,
    val flag: Boolean,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val owner = owner as AppViewHolder
                val appIcon = payload as Drawable
                (owner.binding.ivIcon as ImageView).setImageDrawable(appIcon)
                // flag is true when a real app icon was found, and then the background is removed;
                // otherwise a drawable resource is set behind the icon.
                if (flag) {
                    (owner.binding.ivIcon as ImageView).background = null
                } else {
                    (owner.binding.ivIcon as ImageView).setBackgroundResource(2131165394)
                }
            }
        }
    }
}
