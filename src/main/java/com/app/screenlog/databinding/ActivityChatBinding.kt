/*
 * Hand-written view binding for the chat list layout. inflate makes the root without a parent, and
 * every child is found eagerly during construction.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/** The wp chat list's views (layout activity_chat_list). */
class ActivityChatBinding private constructor(val root: LinearLayout) {
    /**
     * requireViewById throws IllegalArgumentException for a missing id, so a layout mismatch fails
     * at inflate.
     */
    val ivBack: ImageView = ViewCompat.requireViewById(root, R.id.ivBack)
    val llTimer: LinearLayout = ViewCompat.requireViewById(root, R.id.llTimer)
    val tvTypingMessage: TextView = ViewCompat.requireViewById(root, R.id.tvTypingMessage)
    val rvChatList: RecyclerView = ViewCompat.requireViewById(root, R.id.rvChatList)
    val btnAction: MaterialButton = ViewCompat.requireViewById(root, R.id.btnAction)

    companion object {
        // The private constructor makes inflate the only way to build this. The cast requires a
        // LinearLayout root.
        fun inflate(inflater: LayoutInflater) =
            ActivityChatBinding(inflater.inflate(R.layout.activity_chat_list, null, false) as LinearLayout)
    }
}
