/*
 * Runs a three-step intro from title and text resource arrays read by the same page index. The
 * index survives recreation through the saved bundle. page and updatePage are public, the state
 * and the redraw that a page change needs. ClickHandler 0 moves through the steps and ends
 * onboarding on the last one.
 */
package com.app.screenlog.ui.screen.onBoarding

import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.activity.inject.ClickHandler
import app.activity.inject.InjectableActivity
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/**
 * The first-run introduction: three pages; the button (ClickHandler 0) steps through them and, on
 * the last, records that onboarding is done and opens the screen of the app's mode.
 */
class OnBoardingActivity : InjectableActivity(0) {
    /** The page shown, 0 to 2. */
    var page = 0
    private lateinit var titleText: TextView
    private lateinit var bodyText: TextView
    private lateinit var stepText: TextView
    private lateinit var continueButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        titleText = ActivityCompat.requireViewById(this, R.id.onboardingTitle)
        bodyText = ActivityCompat.requireViewById(this, R.id.onboardingText)
        stepText = ActivityCompat.requireViewById(this, R.id.onboardingStep)
        continueButton = ActivityCompat.requireViewById(this, R.id.btnContinue)
        // A restored page is reused, so rotating the screen does not restart the intro. A fresh
        // start begins at 0.
        page = savedInstanceState?.getInt(KEY_PAGE) ?: 0
        continueButton.setOnClickListener(ClickHandler(this, 0))
        // This runs after page is set, so the first draw matches the restored step.
        updatePage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The value is written into the same bundle that onCreate reads back.
        outState.putInt(KEY_PAGE, page)
    }

    /** Shows the texts of [page]; the last page's button starts the app. */
    fun updatePage() {
        // page must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException here.
        titleText.setText(TITLES[page])
        bodyText.setText(TEXTS[page])
        // Shows a 1-based step: page 1 becomes "2" of 3 through the onboarding_step format.
        stepText.text = getString(R.string.onboarding_step, page + 1, TITLES.size)
        // The last index is TITLES.size - 1, which is 2 here, where the button switches to the
        // start label.
        continueButton.setText(if (page == TITLES.size - 1) R.string.onboarding_start else R.string.onboarding_next)
    }

    companion object {
        private const val KEY_PAGE = "page"
        /**
         * TITLES and TEXTS are read with the same index, so both must keep the same length. TITLES
         * alone sets the step count and the last page.
         */
        private val TITLES =
            intArrayOf(R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3)
        private val TEXTS =
            intArrayOf(R.string.onboarding_text_1, R.string.onboarding_text_2, R.string.onboarding_text_3)
    }
}
