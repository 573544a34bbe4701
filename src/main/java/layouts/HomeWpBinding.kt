package layouts

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.emirhankolver.itm.InteractiveTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * The wp home screen's views (layout activity_home_wp), in the order HomeWpActivity finds them; the
 * root, whose id is "main", comes twice.
 */
class HomeWpBinding(
    val rootLayout: FrameLayout,
    val locationText: TextView,
    val countersLayout: LinearLayout,
    val progressContainer: FrameLayout,
    val animationView: LottieAnimationView,
    val actionButton: MaterialButton,
    val loginNumberView: TextView,
    val prefixInput: TextView,
    val actionView: MaterialCardView,
    val countryFlag: ImageView,
    val flagContainer: ImageView,
    val flagView: ImageView,
    val contentView: LinearLayout,
    val scanningLayout: LinearLayout,
    val mediumCountDone: ImageView,
    val shortCountDone: ImageView,
    val settingsButton: ImageView,
    val resultsLayout: LinearLayout,
    val mediumCountText: TextView,
    val shortCountText: TextView,
    val main: FrameLayout,
    val progressCountHeader: TextView,
    val progressCountText: TextView,
    val mediumCountLabel: TextView,
    val shortCountLabel: TextView,
    val titleText: TextView,
    val phoneInput: EditText,
    val statusText: TextView,
    val progressBar: ProgressBar,
    val scanningSpinner: ProgressBar,
    val scrollView: ScrollView,
    val resultList: TextView,
    val loadingView: TextView,
    val interactiveTextView: InteractiveTextView,
    val toolbarTitle: TextView
)
