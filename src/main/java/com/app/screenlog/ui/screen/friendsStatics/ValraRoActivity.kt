/*
 * Shows a screen for one user, whose uid comes from the intent. onCreate checks the layout's views
 * and builds FriendRowBinding. It then wires the list adapter, the click listeners, today's date
 * and edge-to-edge insets. The uid extra is required, and without it setup stops just after the
 * content view is shown. Updates arrive through viewModel.screenTimesData, observed for this
 * activity's lifecycle, while a coroutine in lifecycleScope starts the loading work.
 */
package com.app.screenlog.ui.screen.friendsStatics

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import di.BaseInjectableActivity
import app.binding.FriendRowBinding
import app.callbacks.FunctionObserver2
import dispatch.DispatchLambda
import app.friends.AppListAdapter
import app.valraro.ActivityFactoryLambda
import app.valraro.ValraRoClickListener
import app.valraro.LoadValraRoCoroutine
import app.valraro.ModelInitializerLambda
import app.valraro.ViewStoreLambda
import com.google.android.material.button.MaterialButton
import insets.WindowInsetsListener
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ValraRoActivity : BaseInjectableActivity() {
    companion object {
        const val REQUEST_NONE = 0
    }
    /**
     * Assigned in onCreate only after every required view is found, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FriendRowBinding
    /**
     * Stays empty until onCreate reads the uid extra.
     */
    var uid: String = ""
    var calendar: Calendar? = null
    /**
     * Resolved lazily through the store and factory lambdas. The screenTimesData observer in
     * onCreate is attached to this instance.
     */
    val viewModel: FriendshipStaticsViewModel by ViewModelLazy(
        FriendshipStaticsViewModel::class,
        ViewStoreLambda(this, 0),
        ActivityFactoryLambda(this),
        ViewStoreLambda(this, 1)
    )
    /**
     * Obtained separately through ViewModelProvider(this). The observer is registered on
     * viewModel, not on this field.
     */
    lateinit var friendshipViewModel: FriendshipStaticsViewModel
    /**
     * Built on first access, which happens when onCreate assigns it to the RecyclerView.
     */
    val adapter: AppListAdapter by lazy { ModelInitializerLambda() as AppListAdapter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(2131492895, null, false)
        // The lookups run in a fixed order and each step updates this first, so the exception
        // names the first view that is missing.
        var missingId = 2131296357
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296357)
        if (backButton != null) {
            missingId = 2131296358
            val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131296358)
            if (actionButton != null) {
                missingId = 2131296454
                val labelText = ViewBindings.findChildViewById<TextView>(view, 2131296454)
                if (labelText != null) {
                    missingId = 2131296504
                    val valueText = ViewBindings.findChildViewById<TextView>(view, 2131296504)
                    if (valueText != null) {
                        val layout = view as FrameLayout
                        missingId = 2131296765
                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131296765)
                        if (recycler != null) {
                            missingId = 2131296920
                            if (ViewBindings.findChildViewById<Toolbar>(view, 2131296920) != null) {
                                // The Toolbar is only checked for presence and is not passed into
                                // the binding.
                                binding = FriendRowBinding(layout, backButton, actionButton, labelText, valueText, recycler, 1)
                                setContentView(layout)
                                friendshipViewModel = ViewModelProvider(this).get(FriendshipStaticsViewModel::class.java)

                                // Without the uid extra, onCreate returns here after
                                // setContentView, so the list, observer, click listeners, date and
                                // insets are never set up.
                                uid = intent.getStringExtra("uid") ?: return
                                binding.recycler.apply {
                                    adapter = this@ValraRoActivity.adapter
                                    setHasFixedSize(true)
                                }
                                // With this activity as owner, deliveries stop once the activity
                                // is destroyed.
                                viewModel.screenTimesData.observe(this, FunctionObserver2(2, DispatchLambda(this, 25)))

                                binding.backButton.setOnClickListener(ValraRoClickListener(this, 0))

                                binding.actionButton.setOnClickListener(ValraRoClickListener(this, 1))

                                // Update date text
                                val date = Date()
                                // The month name follows the device's default locale, and the day
                                // is not zero-padded.
                                val format: DateFormat = SimpleDateFormat("d MMMM, yyyy", Locale.getDefault())
                                binding.dateText.text = format.format(date)

                                // lifecycleScope cancels this coroutine when the activity is
                                // destroyed.
                                lifecycleScope.launch { LoadValraRoCoroutine(this@ValraRoActivity).run() }

                                enableEdgeToEdge()
                                // Lets content draw behind the system bars, so the root view
                                // handles insets through the listener set below.
                                WindowCompat.setDecorFitsSystemWindows(window, false)
                                val insetsController = WindowCompat.getInsetsController(window, window.decorView)
                                // False asks for light-coloured icons on both the status bar and
                                // the navigation bar.
                                insetsController.isAppearanceLightStatusBars = false
                                insetsController.isAppearanceLightNavigationBars = false

                                ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(13))
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
