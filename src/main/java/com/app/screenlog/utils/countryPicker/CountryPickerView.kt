/*
 * Holds the country selected for a phone number and shows its dial code and flag in the views it
 * was given. On construction it selects the country matching the device locale. Later a picker's
 * JSON result arrives through onCountrySelected, or an ISO code through updateDefaultCountry.
 * Every change goes through updateSelectedCountryUI, which also refreshes an optional extra flag
 * view registered with bindFlagView.
 */
package com.app.screenlog.utils.countryPicker

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import java.util.Locale

class CountryPickerView(
    val context: Context,
    private val dialCodeTextView: TextView,
    private val flagImageView: ImageView,
    val launcher: ActivityResultLauncher<Intent>
) {
    var selectedItem: CountryListModel.CountryListModelItem? = null
    private var itemCountryFlagView: ImageView? = null

    init {
        // Load default country
        selectDefaultCountry()
    }

    fun onCountrySelected(jsonString: String?) {
        // A null result, as when the picker returns nothing, leaves the current selection
        // unchanged.
        if (jsonString != null) {
            val gson = Gson()
            // The JSON must use the same code, dial_code and name keys as the bundled list.
            selectedItem = gson.fromJson(jsonString, CountryListModel.CountryListModelItem::class.java)
            updateSelectedCountryUI()
        }
    }

    // Load the default country based on user's locale
    fun selectDefaultCountry() {
        val countries = CountryDataUtils.loadCountries(context)
        val localeCountryCode = Locale.getDefault().country
        // Matching ignores case, so a locale country of "TR" finds the "TR" entry. If nothing
        // matches, including an empty locale country, the hard-coded US entry with +1 is used.
        selectedItem = countries.firstOrNull {
            it.code.equals(localeCountryCode, ignoreCase = true)
        } ?: CountryListModel.CountryListModelItem(
            name = "United States",
            code = "US",
            dialCode = "+1"
        )
        updateSelectedCountryUI()
    }

    fun bindFlagView(flagImageView: ImageView) {
        // The view is stored so later selection changes reload its flag too. The current flag is
        // loaded into it right away.
        this.itemCountryFlagView = flagImageView
        selectedItem?.let { countryCode ->
            CountryDataUtils.loadFlag(flagImageView, countryCode.code)
        }
    }

    /** Selects the country whose ISO code is [code] (e.g. "TR"); an unknown code keeps the selection. */
    fun updateDefaultCountry(code: String) {
        // The full list is reloaded and parsed on each call.
        CountryDataUtils.loadCountries(context).firstOrNull { it.code.equals(code, ignoreCase = true) }?.let {
            selectedItem = it
            updateSelectedCountryUI()
        }
    }

    private fun updateSelectedCountryUI() {
        // When nothing is selected, neither view is touched.
        selectedItem?.let { country ->
            dialCodeTextView.text = country.dialCode
            // Set the flag
            CountryDataUtils.loadFlag(flagImageView, country.code)
            itemCountryFlagView?.let {
                CountryDataUtils.loadFlag(it, country.code)
            }

        }
    }
}
