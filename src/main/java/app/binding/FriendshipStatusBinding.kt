package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** View binding of the friends / requests screen ([index] 1): a root and six children in layout order. */
class FriendshipStatusBinding(
    val root: View,
    val backButton: ImageView,
    val titleText: TextView,
    val emptyImage: ImageView,
    val recyclerView: RecyclerView,
    val emptyLayout: LinearLayout,
    val emptyText: TextView,
    val index: Int,
)
