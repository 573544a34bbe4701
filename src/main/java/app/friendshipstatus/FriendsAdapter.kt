/*
 * Shows a list of UserData as rows with a name, a photo cropped to a circle and four action
 * buttons, and passes taps on those buttons to callbacks that can be swapped out.
 * onCreateViewHolder inflates a row, finds its seven child views one at a time and wraps them in a
 * binding held by a FriendRowHolder. onBindViewHolder then fills that binding from
 * items[position]. The filter string chooses which buttons are visible, and each button gets an
 * ItemActionListener that calls the matching on…Click property with the row's item. The callbacks
 * default to shared do-nothing NoOpCallback instances.
 */
package app.friendshipstatus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.FriendItemBinding
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import app.friends.RowClickListener
import app.friends.RowLongClickListener
import app.model.UserData

class FriendsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly, so a change shows only once the
     * RecyclerView rebinds its rows.
     */
    var items: MutableList<UserData> = ArrayList()
    /**
     * Chooses the button set in onBindViewHolder; the values handled are friendsMessages,
     * friendsStatics, requestsReceived, sentRequests and friends, which is the starting value.
     */
    var filter = "friends"


    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * ItemActionListener reads these properties from the adapter at click time, not at bind time,
     * so assigning a new lambda also affects rows already on screen.
     */
    var onAcceptClick: (UserData) -> Unit = NoOpCallback.ACTION_ACCEPT
    var onRejectClick: (UserData) -> Unit = NoOpCallback.ACTION_REJECT
    var onMessageClick: (UserData) -> Unit = NoOpCallback.ACTION_MESSAGE
    var onStaticsClick: (UserData) -> Unit = NoOpCallback.ACTION_STATICS
    var headerButton: Button? = null
    var onItemClick: (UserData) -> Unit = NoOpCallback.ACTION_ITEM


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because the shown onCreateViewHolder either returns a FriendRowHolder or
        // throws.
        val holder = holder as FriendRowHolder
        val item = items[position]

        holder.binding.textName.text = item.username



        // Glide ties the load to the row's root view and crops item.photo to a circle before
        // putting it into imagePhoto.
        Glide.with(holder.binding.root)
            .load(item.photo)
            .circleCrop()
            .into(holder.binding.imagePhoto)
        val adapter = holder.adapter
        val buttonAccept = holder.binding.buttonAccept
        val buttonReject = holder.binding.buttonReject
        val buttonMessage = holder.binding.buttonMessage
       val buttonStatics = holder.binding.buttonStatics
        // The filter is read through the holder's adapter, and each branch sets the visibility of
        // all four buttons, so a recycled row keeps none from an earlier filter.
        when (adapter.filter) {
            "friendsMessages" -> {
                buttonAccept.visibility = View.GONE
                buttonReject.visibility = View.GONE
                buttonMessage.visibility = View.VISIBLE
                buttonStatics.visibility = View.GONE
            }
            "friendsStatics" -> {
                buttonAccept.visibility = View.GONE
                buttonReject.visibility = View.GONE
                buttonMessage.visibility = View.GONE
                buttonStatics.visibility = View.VISIBLE
            }

            "requestsReceived" -> {
                buttonAccept.visibility = View.VISIBLE
                buttonReject.visibility = View.VISIBLE
                buttonMessage.visibility = View.GONE
                buttonStatics.visibility = View.GONE
            }

            "sentRequests" -> {
                buttonAccept.visibility = View.GONE
                buttonReject.visibility = View.VISIBLE
                buttonMessage.visibility = View.GONE
                buttonStatics.visibility = View.GONE
            }
            "friends" -> {
                buttonAccept.visibility = View.GONE
                buttonReject.visibility = View.GONE
                buttonMessage.visibility = View.VISIBLE
                buttonStatics.visibility = View.GONE
            }
        }



        // Listeners are rebuilt on every bind so they carry the item now at this position; in
        // ItemActionListener, codes 0 to 3 select accept, reject, message and statics.
        buttonAccept.setOnClickListener(ItemActionListener(adapter,item,0))
        buttonReject.setOnClickListener(ItemActionListener(adapter,item,1))
        buttonMessage.setOnClickListener(ItemActionListener(adapter,item,2))
        buttonStatics.setOnClickListener(ItemActionListener(adapter,item,3))


        val rowLayout = holder.binding.root
         rowLayout.setOnLongClickListener(RowLongClickListener(1 , adapter,holder))


        val rowClickListener = RowClickListener(adapter,item,holder,2)
        val clickTarget = holder.binding.itemButton
        clickTarget.setOnClickListener(rowClickListener)



    }

    /**
     * Each child is looked up only after the one before it is found, and missingId is set before
     * each lookup, so the exception names the first absent view. For example, if the reject button
     * is missing, missingId still holds 2131296361 when the throw runs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131492948, parent, false)
        // Id of the child view that is looked up next, reported if it is missing
        var missingId = 2131296356
        val buttonAccept = ViewBindings.findChildViewById<MaterialButton>(view, 2131296356)
        if (buttonAccept != null) {
            missingId = 2131296361
            val buttonReject = ViewBindings.findChildViewById<MaterialButton>(view, 2131296361)
            if (buttonReject != null) {
                missingId = 2131296372
                val buttonMessage = ViewBindings.findChildViewById<MaterialButton>(view, 2131296372)
                if (buttonMessage != null) {
                    missingId = 2131296375
                    val buttonStatics = ViewBindings.findChildViewById<MaterialButton>(view, 2131296375)
                    if (buttonStatics != null) {
                        missingId = 2131296468
                        val itemButton = ViewBindings.findChildViewById<Button>(view, 2131296468)
                        if (itemButton != null) {
                            missingId = 2131296583
                            val imagePhoto = ViewBindings.findChildViewById<ImageView>(view, 2131296583)
                            if (imagePhoto != null) {
                                missingId = 2131296899
                                val textName = ViewBindings.findChildViewById<TextView>(view, 2131296899)
                                if (textName != null) {
                                    // The binding needs a LinearLayout root, so an inflated root
                                    // of any other type fails here with a ClassCastException.
                                    val layout = view as LinearLayout
                                    val binding = FriendItemBinding(
                                        layout, buttonAccept, buttonReject, buttonMessage, buttonStatics,
                                        itemButton, imagePhoto, textName, 3
                                    )
                                    return FriendRowHolder(this,binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
