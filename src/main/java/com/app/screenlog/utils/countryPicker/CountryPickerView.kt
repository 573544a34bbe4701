package com.app.screenlog.utils.countryPicker

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import java.util.Locale

class CountryPickerView(
    private val context: Context,
    private val dialCodeTextView: TextView,
    private val flagImageView: ImageView,
    private val launcher: ActivityResultLauncher<Intent>
) {
    private var selectedCountry: CountryListModel.CountryListModelItem? = null
    private var itemCountryFlagView: ImageView? = null

    /**
     * Runs at construction, so the resource read and flag loads happen before any restore call.
     */
    init {
        // Load default country
        loadDefaultCountry()
    }

    /**
     * A null string keeps the current selection, normally the locale default.
     */
    fun restoreSelectedCountry(jsonString: String?) {
        if (jsonString != null) {
            val gson = Gson()
            selectedCountry = gson.fromJson(jsonString, CountryListModel.CountryListModelItem::class.java)
            updateSelectedCountryUI()
        }
    }

    // Load the default country based on user's locale
    private fun loadDefaultCountry() {
        val countries = CountryDataUtils.loadCountries(context)
        val localeCountryCode = Locale.getDefault().country
        // Case-insensitive match on the locale's region, e.g. "GB" for en_GB; an empty or
        // unmatched region falls back to the United States entry.
        selectedCountry = countries.firstOrNull {
            it.code.equals(localeCountryCode, ignoreCase = true)
        } ?: CountryListModel.CountryListModelItem(
            name = "United States",
            code = "US",
            dialCode = "+1"
        )
        updateSelectedCountryUI()
    }

    fun bindItemCountryFlag(flagImageView: ImageView) {
        // Kept so later selection changes also refresh this view's flag.
        this.itemCountryFlagView = flagImageView
        selectedCountry?.let { countryCode ->
            CountryDataUtils.loadFlag(flagImageView, countryCode.code)
        }
    }

    private fun updateSelectedCountryUI() {
        selectedCountry?.let { country ->
            dialCodeTextView.text = country.dialCode
            // Set the flag
            CountryDataUtils.loadFlag(flagImageView, country.code)
            itemCountryFlagView?.let {
                CountryDataUtils.loadFlag(it, country.code)
            }

        }
    }
}
