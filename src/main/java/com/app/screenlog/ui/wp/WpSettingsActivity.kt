/*
 * Builds the settings screen by inflating its layout, checking each required child view by hand
 * and wrapping the results in a WpSettingsBinding. Each row then gets a click handler: the image
 * closes the screen, two rows show dialogs (about text, logout confirmation), and two hand an
 * intent to another app (privacy page in a browser, support email). Both outside intents go
 * through openLink, so a device with no matching app gets a toast instead of a crash. The window
 * draws edge to edge with light system bar icons, and the root view is padded by the system bar
 * insets so content stays clear of the bars.
 */
package com.app.screenlog.ui.wp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.app.screenlog.R
import dispatch.DispatchLambda
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import wp.BaseWpSettingsActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.WpSettingsBinding
import data.PreferencesStore

@AndroidEntryPoint
class WpSettingsActivity : BaseWpSettingsActivity() {
    @JvmField var preferences: PreferencesStore? = null
    lateinit var binding: WpSettingsBinding
    companion object {
        const val NONE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root gets its layout params only when it is passed to
        // setContentView below.
        val view = layoutInflater.inflate(2131492912, null, false)
        // A missing required child view fails the same way a generated view binding does
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup throws from missingView when the child is absent, and the message carries
        // that ID's resource name.
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131296357)
            ?: throw missingView(2131296357)
        val firstRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131296515)
            ?: throw missingView(2131296515)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131296610)
            ?: throw missingView(2131296610)
        val secondRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131296612)
            ?: throw missingView(2131296612)
        // The cast assumes the layout's root element is a FrameLayout and throws
        // ClassCastException otherwise.
        val root = view as FrameLayout
        val thirdRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131296753)
            ?: throw missingView(2131296753)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131296761)
            ?: throw missingView(2131296761)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131296808)
            ?: throw missingView(2131296808)
        val fourthRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131296897)
            ?: throw missingView(2131296897)
        ViewBindings.findChildViewById<Toolbar>(view, 2131296920)
            ?: throw missingView(2131296920)
        // binding is lateinit, so it must be assigned here before the listeners below read binding
        // fields, or they throw UninitializedPropertyAccessException.
        binding = WpSettingsBinding(root, imageView, firstRow, secondRow, thirdRow, fourthRow, 2)
        setContentView(root)
        enableEdgeToEdge()

        binding.imageView.setOnClickListener {
            // The check stops a second tap from calling finish again while the activity is already
            // closing.
            if (!isFinishing && !isDestroyed) finish()
        }

         binding.thirdRow.setOnClickListener {
            // The OK button has a null listener, so tapping it only dismisses the dialog.
            AlertDialog.Builder(this).setTitle(R.string.settings_about).setMessage(R.string.wp_about_text).setPositiveButton(android.R.string.ok, null).show()

         }

        binding.fourthRow.setOnClickListener {
            // The logout action runs only from the positive button, which invokes a DispatchLambda
            // built with this activity and 9, passing true. Cancel has a null listener and only
            // dismisses.
            AlertDialog.Builder(this).setTitle(R.string.settings_logout).setMessage(R.string.wp_logout_confirm)
                .setPositiveButton(R.string.settings_logout) { _, _ -> DispatchLambda(this, 9).invoke(true) }
                .setNegativeButton(R.string.settings_cancel, null).show()
        }

        binding.firstRow.setOnClickListener {
            openLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy")))
        }

        binding.secondRow.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps, and the address
            // comes from a string resource.
            openLink(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.settings_support_email))))
        }

        // This lets content draw behind the system bars. The insets listener below adds the
        // spacing back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, window.decorView)
        // Setting both flags to false gives light bar icons, meant for a dark background behind
        // the bars.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // This replaces any padding the root had from its layout with the current bar sizes.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the intent.
     * That case is caught and reported with a short toast.
     */
    private fun openLink(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.error_open_url), Toast.LENGTH_SHORT).show()
        }
    }

}
