package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton

/** The special offer screen's views (layout activity_special_offer), in the order SpecialOfferActivity finds them. */
class SpecialOfferBinding(
    val root: FrameLayout,
    val closeButton: ImageView,
    val purchaseButton: MaterialButton,
    val underlinedText: TextView,
    val noteText: TextView,
    val dailyPriceText: TextView,
    val descriptionText: TextView,
    val firstLinkText: TextView,
    val secondLinkText: TextView,
    val minutesText: TextView,
    val secondsText: TextView,
    val subtitleText: TextView,
    val titleText: TextView
) {
    /** The view the five-second timer reveals when the close button starts hidden: the close button. */
    val delayedView: View get() = closeButton
}
