/*
 * Builds a screen with a country picker. The layout is inflated, required child views are looked
 * up into a HomeWpBinding, and a CountryPickerView is wired to the country text, the flag image
 * and an activity-result launcher. actionView and actionButton send clicks to HomeWpClickListener
 * with different indexes. The settings button opens WpSettingsActivity. A global-layout listener
 * is given main, phoneInput, interactiveTextView and scrollView. Order matters: the picker's views
 * are captured while the binding is built, and the launcher exists before onCreate. formatCount
 * renders counts with dot-grouped thousands.
 */
package com.app.screenlog.ui.wp

import app.chat.HomeWpClickListener
import wp.BaseHomeWpActivity
import home.MainLayoutListener

import images.ImageLoader

import data.PreferencesStore

import layouts.HomeWpBinding

import com.app.screenlog.utils.countryPicker.CountryPickerView

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.emirhankolver.itm.InteractiveTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import dagger.hilt.android.AndroidEntryPoint

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import insets.WindowInsetsListener
import app.callbacks.ActionDispatcher
import android.content.Intent
import com.app.screenlog.utils.PhoneValidator

@AndroidEntryPoint
class HomeWpActivity : BaseHomeWpActivity() {

    lateinit var preferences: PreferencesStore
    lateinit var binding: HomeWpBinding
    lateinit var countrySelector: CountryPickerView
    lateinit var imageLoader: ImageLoader
    val phoneValidator = PhoneValidator()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Inflated without a parent, so layout_ attributes on the root are not resolved against a
        // container. It becomes the content view later.
        val view =
            layoutInflater.inflate(
                2131492898,
                null,
                false
            )

        // Looks up a required child view; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Both are assigned inside also() while the binding is built, then read by
        // CountryPickerView. Reading either earlier throws UninitializedPropertyAccessException.
        lateinit var countryText: TextView
        lateinit var countryImage: ImageView

        // Argument order must match HomeWpBinding's constructor. The root FrameLayout is passed
        // twice: first, and again later in the list. Any missing id throws with its resource name
        // before anything is shown.
        binding =
            HomeWpBinding(
                view as FrameLayout,
                requireChild<TextView>(2131296337),
                requireChild<LinearLayout>(2131296338),
                requireChild<FrameLayout>(2131296341),
                requireChild<LottieAnimationView>(2131296342).also {
                    // This result is not kept; the lookup only makes binding fail if the view is
                    // absent. The Toolbar lookup below works the same way.
                    requireChild<ImageView>(2131296357)
                },
                requireChild<MaterialButton>(2131296360),
                requireChild<TextView>(2131296399),
                requireChild<TextView>(2131296447).also { countryText = it },
                requireChild<MaterialCardView>(2131296448),
                requireChild<ImageView>(2131296449).also { countryImage = it },
                requireChild<ImageView>(2131296450),
                requireChild<ImageView>(2131296451),
                requireChild<LinearLayout>(2131296460),
                requireChild<LinearLayout>(2131296465),
                requireChild<ImageView>(2131296579),
                requireChild<ImageView>(2131296580),
                requireChild<ImageView>(2131296582),
                requireChild<LinearLayout>(2131296590),
                requireChild<TextView>(2131296591),
                requireChild<TextView>(2131296596),
                view as FrameLayout,
                requireChild<TextView>(2131296642),
                requireChild<TextView>(2131296646),
                requireChild<TextView>(2131296647),
                requireChild<TextView>(2131296721),
                requireChild<TextView>(2131296737),
                requireChild<EditText>(2131296738),
                requireChild<TextView>(2131296739),
                requireChild<ProgressBar>(2131296755),
                requireChild<ProgressBar>(2131296756),
                requireChild<ScrollView>(2131296789),
                requireChild<TextView>(2131296855),
                requireChild<TextView>(2131296866),
                requireChild<InteractiveTextView>(2131296898),
                requireChild<TextView>(2131296916).also {
                    requireChild<Toolbar>(2131296920)
                }
            )

        // pickerLauncher is already registered here, even though it is declared further down.
        // Property initializers run at construction, before onCreate.
        countrySelector =
            CountryPickerView(
                this,
                countryText,
                countryImage,
                pickerLauncher
            )

        // The default country is chosen before either flag view is bound to the selector.
        countrySelector.selectDefaultCountry()

        countrySelector.bindFlagView(
            binding.flagContainer
        )

        countrySelector.bindFlagView(
            binding.flagView
        )

        imageLoader =
            ImageLoader(this)

        // The content view is set only after the binding and the picker exist, so the listeners
        // below attach to views that are already shown.
        setContentView(binding.rootLayout)

        // Both click listeners get this activity. The first argument, 0 or 1, is the only thing
        // that differs between them.
        binding.actionView.setOnClickListener(
            HomeWpClickListener(
                0,
                this
            )
        )

        binding.actionButton.setOnClickListener(
            HomeWpClickListener(
                1,
                this
            )
        )

        // An explicit Intent, so the launch needs no intent resolution.
        binding.settingsButton.setOnClickListener { startActivity(Intent(this, WpSettingsActivity::class.java)) }

        // Global-layout listeners fire on every layout pass of main's view tree and stay
        // registered until they are removed.
        binding.main.viewTreeObserver
            .addOnGlobalLayoutListener(
                MainLayoutListener(
                    binding.main,
                    binding.phoneInput,
                    binding.interactiveTextView,
                    binding.scrollView
                )
            )

        enableEdgeToEdge()

        // With decor fitting disabled, rootLayout extends under the system bars. The
        // WindowInsetsListener set below must apply any padding.
        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )

        val windowInsetsController =
            WindowCompat.getInsetsController(
                window,
                window.decorView
            )

        windowInsetsController.isAppearanceLightStatusBars =
            false

        windowInsetsController.isAppearanceLightNavigationBars =
            false

        ViewCompat
            .setOnApplyWindowInsetsListener(
                binding.rootLayout,
                WindowInsetsListener(
                    11
                )
            )
    }

    /**
     * registerForActivityResult must be called before the activity is started. As a property
     * initializer, it runs during construction. ActionDispatcher(this, 3) is cast to the callback
     * type this contract expects.
     */
    val pickerLauncher =
        registerForActivityResult(
            ActivityResultContracts
                .StartActivityForResult(),
            ActionDispatcher(this, 3) as ActivityResultCallback<ActivityResult>
        )

    companion object {
        const val INITIAL_VALUE = 0

        // Counts of 1000 and above are grouped by three with '.': 1234567 becomes "1.234.567" and
        // 1000 becomes "1.000". Smaller values print plainly: 999 becomes "999", and -5000 becomes
        // "-5000" because it is below 1000.
        @JvmStatic
        fun formatCount(
            count: Int,
            activity: HomeWpActivity
        ): String {

            if (count >= 1000) {
                // "#,###" gives a grouping size of three and no fraction digits.
                val decimalFormat =
                    DecimalFormat(
                        "#,###"
                    )

                // Only the grouping separator is set by hand. The other symbols, such as digits,
                // come from the default locale.
                val symbols =
                    DecimalFormatSymbols()

                symbols.groupingSeparator =
                    '.'

                decimalFormat
                    .decimalFormatSymbols =
                    symbols

                return decimalFormat.format(
                    count
                )
            }

            return count.toString()
        }
    }
}
