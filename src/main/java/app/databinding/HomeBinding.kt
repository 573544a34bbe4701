/*
 * Binds fragment_home's views once at inflation, so callers use typed fields instead of repeated
 * lookups.
 */
package app.databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** The home page's views (layout fragment_home). */
class HomeBinding(
    val root: View,
    val iconImage: ImageView,
    val refreshButton: ImageView,
    val settingsButton: ImageView,
    val cardView: MaterialCardView,
    val dateText: TextView,
    val actionButton: MaterialButton,
    val friendsButton: MaterialButton,
    val seeAllButton: TextView,
    val recyclerView: RecyclerView,
    val emptyLayout: LinearLayout,
    val emptyButton: MaterialButton
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            // attachToParent goes straight to inflate: true adds the root to parent, and a null
            // parent gives the root no layout params from it.
            val root = inflater.inflate(R.layout.fragment_home, parent, attachToParent)
            // requireViewById throws IllegalArgumentException when an id is absent, so a layout
            // missing any view fails here rather than later.
            fun <T : View> view(id: Int): T = ViewCompat.requireViewById(root, id)
            // Arguments are positional and must follow the constructor's order.
            return HomeBinding(
                root, view(R.id.iconImage), view(R.id.refreshButton), view(R.id.settingsButton), view(R.id.cardView),
                view(R.id.dateText), view(R.id.actionButton), view(R.id.friendsButton), view(R.id.seeAllButton),
                view(R.id.recyclerView), view(R.id.emptyLayout), view(R.id.emptyButton)
            )
        }
    }
}
