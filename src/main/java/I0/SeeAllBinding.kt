package I0

import android.view.View

/** A screen's root with the two views it binds (kind 16: the see-all list's back button and RecyclerView). */
class SeeAllBinding(val root: View, val firstView: View, val secondView: View, val kind: Int)
