package l

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The settings screen's views (layout activity_settings), in the order SettingsActivity finds them. */
class SettingsBinding(
    val root: FrameLayout,
    val removePhotoButton: ImageView,
    val changePhotoButton: ImageView,
    val friendsButton: LinearLayout,
    val addFriendsButton: LinearLayout,
    val sentRequestsButton: LinearLayout,
    val receivedRequestsButton: LinearLayout,
    val privacyPolicyButton: LinearLayout,
    val editUsernameButton: TextView,
    val avatarImage: ImageView,
    val howItWorksButton: LinearLayout,
    val addFriendsSection: LinearLayout,
    val friendsSection: LinearLayout,
    val receivedRequestsSection: LinearLayout,
    val sentRequestsSection: LinearLayout,
    val supportButton: LinearLayout,
    val requestsSection: TextView,
    val aboutButton: LinearLayout,
    val usageAccessButton: LinearLayout,
    val friendsCountText: TextView,
    val phoneText: TextView,
    val permissionsButton: LinearLayout,
    val receivedRequestsCountText: TextView,
    val sentRequestsCountText: TextView,
    val logoutButton: LinearLayout,
    /** The username field (an EditText): it shows the name and takes a new one. */
    val usernameText: TextView
)
