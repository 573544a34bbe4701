/*
 * Shows one wp chat message as a single bubble, filled entirely from the launching intent's
 * extras. onCreate inflates the layout, turns on edge-to-edge drawing and pads the root by the
 * system bars, then sets the title, time and bubble. Nothing is kept in fields, so a recreated
 * activity rebuilds the same screen from the same intent.
 */
package com.app.screenlog.ui.wp

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import com.app.screenlog.R
import insets.WindowInsetsListener

/**
 * One decoded wp chat, opened from the chat list by a premium user: the contact ("title") and the
 * message ("text", "time") on the side of whoever sent it ("isFromUser"), or what became of it
 * ("isMessageDeleted", "isPleaseRetry", "isVoiceMessage").
 */
class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wp_chat)
        enableEdgeToEdge()
        val root = ActivityCompat.requireViewById<LinearLayout>(this, R.id.wpChatRoot)
        // Edge-to-edge lets the layout run under the status and navigation bars; without this
        // listener the header and back button would sit beneath them.
        ViewCompat.setOnApplyWindowInsetsListener(root, WindowInsetsListener(11))

        ActivityCompat.requireViewById<ImageView>(this, R.id.wpChatBack).setOnClickListener { finish() }
        ActivityCompat.requireViewById<TextView>(this, R.id.wpChatTitle).text = intent.getStringExtra("title")
        ActivityCompat.requireViewById<TextView>(this, R.id.wpChatBubbleTime).text = intent.getStringExtra("time")

        val bubble = ActivityCompat.requireViewById<TextView>(this, R.id.wpChatBubble)
        // The flags are checked in this order, so a deleted voice message reads as deleted, and
        // the raw "text" is shown only when no flag is set.
        bubble.text = when {
            intent.getBooleanExtra("isMessageDeleted", false) -> getString(R.string.wp_message_deleted)
            intent.getBooleanExtra("isVoiceMessage", false) -> getString(R.string.wp_voice_message)
            intent.getBooleanExtra("isPleaseRetry", false) -> getString(R.string.wp_please_retry)
            else -> intent.getStringExtra("text")
        }
        if (intent.getBooleanExtra("isMessageDeleted", false)) bubble.setTypeface(null, Typeface.ITALIC)
        val fromUser = intent.getBooleanExtra("isFromUser", false)
        // Own messages hug the end of the row and received ones the start, each with its own
        // bubble colour.
        ActivityCompat.requireViewById<LinearLayout>(this, R.id.wpChatMessageRow).gravity = if (fromUser) Gravity.END else Gravity.START
        bubble.setBackgroundResource(if (fromUser) R.color.wp_bubble_out else R.color.wp_bubble_in)
    }
}
