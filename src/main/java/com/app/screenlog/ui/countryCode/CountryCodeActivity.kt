/*
 * Lets the user pick a country. onCreate loads the list into a RecyclerView. The inner adapter
 * calls the activity's private select when a row is tapped, and select serialises the choice with
 * Gson and finishes. A pick has the same result code as a cancel, so the only sign of a pick is
 * the "data" extra.
 */
package com.app.screenlog.ui.countryCode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.activity.inject.ClickHandler
import com.app.screenlog.R
import com.app.screenlog.utils.countryPicker.CountryDataUtils
import com.app.screenlog.utils.countryPicker.CountryListModel
import com.google.gson.Gson

/**
 * The country list of the country pickers. A tapped country is handed back as JSON in the "data"
 * extra with result code 0, the code the pickers' result callbacks read; back (ClickHandler 11)
 * returns without data.
 */
class CountryCodeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_code)
        ActivityCompat.requireViewById<ImageView>(this, R.id.btnBack).setOnClickListener(ClickHandler(this, 11))
        val list = ActivityCompat.requireViewById<RecyclerView>(this, R.id.recyclerView)
        // The whole list is loaded once in onCreate and kept by the adapter. It is not refreshed
        // later.
        list.adapter = CountriesAdapter(CountryDataUtils.loadCountries(this))
    }

    private fun select(country: CountryListModel.CountryListModelItem) {
        // Gson writes the item's fields as JSON. The receiver must read it back into
        // CountryListModelItem with the same field names.
        setResult(RESULT_SELECTED, Intent().putExtra("data", Gson().toJson(country)))
        // Finishing right after setResult returns the choice to the caller at once.
        finish()
    }

    /** One row per country: flag, name and dial code. */
    private inner class CountriesAdapter(private val countries: List<CountryListModel.CountryListModelItem>) :
        RecyclerView.Adapter<CountryHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CountryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false))

        override fun getItemCount() = countries.size

        /**
         * The adapter is an inner class so that its rows can reach the activity's private select.
         */
        override fun onBindViewHolder(holder: CountryHolder, position: Int) {
            val country = countries[position]
            holder.name.text = country.name
            holder.dialCode.text = country.dialCode
            CountryDataUtils.loadFlag(holder.flag, country.code)
            // A new listener on each bind captures this row's current country, since recycled
            // holders change items.
            holder.itemView.setOnClickListener { select(country) }
        }
    }

    /** A country row's views. */
    private class CountryHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each id must exist in item_country, or creating the holder throws.
         */
        val flag: ImageView = ViewCompat.requireViewById(view, R.id.imgFlag)
        val name: TextView = ViewCompat.requireViewById(view, R.id.txtTitle)
        val dialCode: TextView = ViewCompat.requireViewById(view, R.id.txtCountryCode)
    }

    /**
     * A system back press also finishes with result code 0, but with no data intent, so callers
     * must check for data.
     */
    companion object {
        /** The result code of a picked country (the value of RESULT_CANCELED). */
        const val RESULT_SELECTED = 0
    }
}
