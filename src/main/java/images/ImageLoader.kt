/*
 * Wraps Glide so a screen can show a picture cropped to a circle; each call starts a new request
 * tied to [context]'s lifecycle.
 */
package images

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads pictures into image views with Glide (the register screen imports it as ImageHelper). */
class ImageLoader(private val context: Context) {
    /** Shows the image at [uri] cut to a circle; a null uri clears the view. */
    fun loadImageWhithCircleCrop(uri: Uri?, imageView: ImageView) {
        Glide.with(context).load(uri).circleCrop().into(imageView)
    }
}
