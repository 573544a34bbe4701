/*
 * Gives typed access to seven child views shared by three layouts. Each group of getters casts the
 * same v1 to v7 to its own layout's view types, so only the group that matches index is safe to
 * read. The casts run on every read, not once.
 */
package binding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * View binding of three layouts, a root and seven children in layout order; [index] names the
 * layout: 1 the chat screen, 2 the add-a-friend screen, 3 a friend row.
 */
class FriendItemBinding(
    val root: View,
    private val v1: View,
    private val v2: View,
    private val v3: View,
    private val v4: View,
    private val v5: View,
    private val v6: View,
    private val v7: View,
    val index: Int,
) {
    // 1: the chat screen
    val backButton: ImageView get() = v1 as ImageView
    /**
     * Each getter casts on every call. Reading a getter from another layout's group throws
     * ClassCastException where the view types differ.
     */
    val sendButton: ImageView get() = v2 as ImageView
    val menuButton: ImageView get() = v3 as ImageView
    val messageInput: EditText get() = v4 as EditText
    val avatarImage: ImageView get() = v5 as ImageView
    val messagesList: RecyclerView get() = v6 as RecyclerView
    val nameText: TextView get() = v7 as TextView

    // 2: the add-a-friend screen
    val button: MaterialButton get() = v1 as MaterialButton
    /**
     * countryCode reads v2, the same view that is sendButton on the chat screen and buttonReject
     * on a friend row.
     */
    val countryCode: TextView get() = v2 as TextView
    val card: MaterialCardView get() = v3 as MaterialCardView
    val flagImage: ImageView get() = v4 as ImageView
    val phoneInput: EditText get() = v5 as EditText
    val recyclerView: RecyclerView get() = v6 as RecyclerView
    val emptyText: TextView get() = v7 as TextView

    // 3: a friend row
    val buttonAccept: MaterialButton get() = v1 as MaterialButton
    /**
     * On a friend row v1 and v2 are MaterialButtons, so backButton or sendButton would fail their
     * ImageView cast there.
     */
    val buttonReject: MaterialButton get() = v2 as MaterialButton
    val buttonMessage: MaterialButton get() = v3 as MaterialButton
    val buttonStatics: MaterialButton get() = v4 as MaterialButton
    /**
     * itemButton only needs a Button, so a MaterialButton in v5 also passes this cast.
     */
    val itemButton: Button get() = v5 as Button
    val imagePhoto: ImageView get() = v6 as ImageView
    val textName: TextView get() = v7 as TextView
}
