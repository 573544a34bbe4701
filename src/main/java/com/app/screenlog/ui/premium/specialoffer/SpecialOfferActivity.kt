/*
 * Shows a time-limited offer screen. The ten-minute window is counted from the first time the
 * screen was opened, and that start time is kept in the "special_offer" preferences so it persists
 * after restarts. onCreate builds the binding from looked-up child views and leaves early once the
 * window has passed. It then wires click handlers, styles and fills the texts from
 * AppServices.config(), and starts a countdown for the time left. The daily price is shown from
 * the prices collected during creation and again whenever onDailyPrices delivers prices. onDestroy
 * cancels the countdown held in countDownTimer.
 */
package com.app.screenlog.ui.premium.specialoffer

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import databinding.SpecialOfferBinding
import app.offer.OfferCountdownTimer
import app.offer.SpecialOfferClickListener
import premium.PurchaseActivity
import app.pricing.PackagePrice
import services.AppServices
import styling.ButtonUtils
import util.ArrayUtils
import util.CollectionUtils

class SpecialOfferActivity : PurchaseActivity() {

    lateinit var binding: SpecialOfferBinding
    /**
     * Starts empty and is set in onCreate from the config's offerId, falling back to empty when
     * the config is null.
     */
    var offerId: String = ""
    /**
     * Holds the countdown for the remaining window, so a new one can cancel the old one and
     * onDestroy can stop it; it is null until onCreate starts one.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * 10 * 60 * 1000 = 600,000 ms; both the early exit and the remaining time are measured against
     * this value.
     */
    val offerDurationMillis = 10 * 60 * 1000L // 10 minutes

    companion object {
        /**
         * Serves as 0 wherever a default or first index is needed: the close handler's code, the
         * fallback text mode, the first price index and the close-button mode that shows the
         * button.
         */
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; each required child is then looked up by id, and a missing
        // one aborts creation through missingView.
        val view = layoutInflater.inflate(2131492909, null, false)
        // Throws with the resource name of the id that was not found, so a layout lacking any
        // looked-up view fails here rather than later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val closeButton = ViewBindings.findChildViewById<ImageView>(view, 2131296357) ?: missingView(2131296357)
        val purchaseButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131296360) ?: missingView(2131296360)
        val underlinedText = ViewBindings.findChildViewById<TextView>(view, 2131296369) ?: missingView(2131296369)
        val layout = view as FrameLayout
        val noteText = ViewBindings.findChildViewById<TextView>(view, 2131296651) ?: missingView(2131296651)
        val dailyPriceText = ViewBindings.findChildViewById<TextView>(view, 2131296748) ?: missingView(2131296748)
        val descriptionText = ViewBindings.findChildViewById<TextView>(view, 2131296801) ?: missingView(2131296801)
        ViewBindings.findChildViewById<MaterialCardView>(view, 2131296805) ?: missingView(2131296805)
        val firstLinkText = ViewBindings.findChildViewById<TextView>(view, 2131296827) ?: missingView(2131296827)
        val secondLinkText = ViewBindings.findChildViewById<TextView>(view, 2131296828) ?: missingView(2131296828)
        val minutesText = ViewBindings.findChildViewById<TextView>(view, 2131296829) ?: missingView(2131296829)
        val secondsText = ViewBindings.findChildViewById<TextView>(view, 2131296830) ?: missingView(2131296830)
        val subtitleText = ViewBindings.findChildViewById<TextView>(view, 2131296865) ?: missingView(2131296865)
        val titleText = ViewBindings.findChildViewById<TextView>(view, 2131296869) ?: missingView(2131296869)
        ViewBindings.findChildViewById<Toolbar>(view, 2131296920) ?: missingView(2131296920)

        binding = SpecialOfferBinding(
            layout, closeButton, purchaseButton, underlinedText, noteText, dailyPriceText, descriptionText,
            firstLinkText, secondLinkText, minutesText, secondsText, subtitleText, titleText
        )
        setContentView(layout)

        // OR-ing keeps the existing paint flags and adds underlining on top of them.
        binding.underlinedText.paintFlags = binding.underlinedText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val prefs = getSharedPreferences("special_offer", Context.MODE_PRIVATE)
        // -1 marks that no start time has been stored yet.
        val startTime = prefs.getLong("offer_start_time", -1)
        // Once more than 600,000 ms have passed since the stored start, the screen closes and
        // nothing below runs; for example, a start 11 minutes ago gives 660,000 > 600,000.
        if (startTime != -1L && System.currentTimeMillis() - startTime > offerDurationMillis) { finish(); return }
        // Only the first opening stores the time, so reopening within the window keeps counting
        // from that first moment instead of restarting at ten minutes.
        if (prefs.getLong("offer_start_time", -1) == -1L) {
            prefs.edit().putLong("offer_start_time", System.currentTimeMillis()).apply()
        }

        // Every clickable view uses the same listener class and differs only by the code, 0 to 4,
        // passed along with the activity.
        binding.closeButton.setOnClickListener(SpecialOfferClickListener(this, DEFAULT_INT))
        binding.firstLinkText.setOnClickListener(SpecialOfferClickListener(this, 1))
        binding.secondLinkText.setOnClickListener(SpecialOfferClickListener(this, 2))
        binding.purchaseButton.setOnClickListener(SpecialOfferClickListener(this, 3))
        binding.underlinedText.setOnClickListener(SpecialOfferClickListener(this, 4))

        // With no config, the button falls back to "#FFFFFF" and text mode 0, and mode 0 gives
        // black text because only mode 1 selects white.
        val config = AppServices.config()
        val hexColor = config?.buttonColor() ?: "#FFFFFF"
        val colorMode = config?.buttonTextMode() ?: DEFAULT_INT

        // Color.parseColor throws IllegalArgumentException for an unparseable string; in that case
        // only a log entry is written, and neither colour is changed here.
        try {
            purchaseButton.setBackgroundColor(Color.parseColor(hexColor))
            purchaseButton.setTextColor(if (colorMode == 1) Color.WHITE else Color.BLACK)
        } catch (e: IllegalArgumentException) {
            Log.e("ButtonColorError", "Invalid color format: $hexColor")
        }

        // From here on the config must be non-null, since each !! call throws otherwise.
        val grouped = ArrayUtils.parseList(AppServices.config()!!.offerId())
        selectPackage(AppServices.config()!!.offerId())

        offerId = AppServices.config()?.offerId() ?: ""
        // Takes index 0 of the prices collected for the parsed offer ids; when this yields null,
        // the price text is not set here.
        val selected = CollectionUtils.getOrNull(DEFAULT_INT, collectDailyPrices(grouped)) as PackagePrice?

        selected?.let {
            val dailyText = getString(R.string.daily)
            // For example, a daily price of "0.99" and a daily string of "day" give "0.99/day".
            val combinedText = "${it.dailyPrice}/$dailyText"
            binding.dailyPriceText.setText(combinedText)
        }
        binding.titleText.setText(AppServices.config()?.offerTitle())
        binding.subtitleText.setText(AppServices.config()?.offerSubtitle())
        binding.descriptionText.setText(AppServices.config()?.offerDescription())
        binding.noteText.setText(AppServices.config()?.offerNote())
        binding.purchaseButton.setText(AppServices.config()!!.buttonText())
        ButtonUtils.applyStyle(binding.purchaseButton)

        // Mode 1 hides the close button but keeps its space and starts an OfferCountdownTimer;
        // mode 0 shows the button; any other value removes it from the layout.
        val timerMode = AppServices.config()!!.closeButtonMode()
        when (timerMode) {
            1 -> {
                binding.closeButton.visibility = View.INVISIBLE
                val timer = OfferCountdownTimer(this)
                timer.start()
            }
            DEFAULT_INT -> {
                binding.closeButton.visibility = View.VISIBLE
            }
            else -> {
                binding.closeButton.visibility = View.GONE
            }
        }

        // The start time is read again after it may have been written above, so on a first visit
        // elapsed is about 0 and remaining is about 600,000 ms; a start 4 minutes ago leaves
        // 360,000 ms.
        val prefsForEdge = getSharedPreferences("special_offer", Context.MODE_PRIVATE)
        val startTimeForEdge = prefsForEdge.getLong("offer_start_time", -1)
        val elapsed = System.currentTimeMillis() - startTimeForEdge
        val remaining = offerDurationMillis - elapsed
        if (remaining <= 0) {
            finish()
        } else {
            // Any timer already held in the field is cancelled before it is replaced.
            countDownTimer?.cancel()
            countDownTimer = OfferCountdownTimer(remaining, this).apply { start() }
        }

        // Content draws under the system bars, and turning off light bar appearance makes their
        // icons light; the listener below handles the insets on the root.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insets.WindowInsetsListener(11))
    }

    /** The daily prices arrive after onCreate: the first one is shown then. */
    override fun onDailyPrices(prices: List<PackagePrice>) {
        // An empty list leaves the current text unchanged; otherwise the first price is shown in
        // the same price/daily format that onCreate uses.
        prices.firstOrNull()?.let { binding.dailyPriceText.text = "${it.dailyPrice}/${getString(R.string.daily)}" }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the stored countdown from ticking after the activity is destroyed.
        countDownTimer?.cancel()
    }
}
