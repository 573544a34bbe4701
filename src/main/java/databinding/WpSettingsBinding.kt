package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The wp settings screen's views (layout activity_wp_settings): the back button and four rows
 * (privacy policy, support, about, logout). [kind] is the layout's number among the grab-bag's
 * shapes; 2 is this one.
 */
class WpSettingsBinding(
    val rootView: FrameLayout,
    val imageView: ImageView,
    val firstRow: LinearLayout,
    val secondRow: LinearLayout,
    val thirdRow: LinearLayout,
    val fourthRow: LinearLayout,
    val kind: Int
)
