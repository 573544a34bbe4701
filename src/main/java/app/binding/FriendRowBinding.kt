/*
 * Holds one layout's views in untyped slots and exposes them through typed getters for two layouts
 * that share the same five positions.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/**
 * View binding of three layouts, a root and five children in layout order; [index] names the
 * layout: 1 a friend's statistics, 4 a chat row.
 */
class FriendRowBinding(
    val root: View,
    private val v1: View,
    private val v2: View,
    private val v3: View,
    private val v4: View,
    private val v5: View,
    val index: Int,
) {
    // 1: a friend's statistics
    val backButton: ImageView get() = v1 as ImageView
    /**
     * Each getter casts on every read, so reading a statistics getter on a chat-row binding throws
     * ClassCastException unless the views happen to match.
     */
    val actionButton: MaterialButton get() = v2 as MaterialButton
    val dateText: TextView get() = v3 as TextView
    val emptyText: TextView get() = v4 as TextView
    val recycler: RecyclerView get() = v5 as RecyclerView

    // 4: a chat row
    val btnAccept: Button get() = v1 as Button
    /**
     * Shares slots v1 to v5 with the statistics getters; only index tells which set applies.
     */
    val ivPhoto: ImageView get() = v2 as ImageView
    val tvLast: TextView get() = v3 as TextView
    val tvName: TextView get() = v4 as TextView
    val tvTime: TextView get() = v5 as TextView
}
