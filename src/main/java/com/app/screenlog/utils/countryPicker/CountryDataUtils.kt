/*
 * Reads the bundled country list from a raw JSON resource and parses it with Gson into a
 * CountryListModel. It also loads a country's flag image into an ImageView through Glide.
 * loadCountries reads and parses the whole resource again on every call.
 */
package com.app.screenlog.utils.countryPicker

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader

object CountryDataUtils {
    fun loadCountries(context: Context): CountryListModel {
        // Load countries from raw resources
        val inputStream = context.resources.openRawResource(2131755013)
        // The text is decoded as UTF-8, so non-ASCII country names read correctly.
        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
        val stringBuilder = StringBuilder()
        // use closes the reader, and with it the resource stream, even when reading throws.
        reader.use {
            var line = it.readLine()
            while (line != null) {
                stringBuilder.append("$line\n")
                line = it.readLine()
            }
        }
        val jsonString = stringBuilder.toString()
        val gson = Gson()
        // Malformed JSON makes Gson throw here.
        return gson.fromJson(jsonString, CountryListModel::class.java)
    }

    fun loadFlag(imageView: ImageView, countryCode: String) {
        // The code is lowercased to form the image path, so "US" requests "us". Glide ties the
        // request to the view's lifecycle.
        Glide.with(imageView)
            .load("https://flagcdn.com/w160/${countryCode.lowercase()}.png")
            .centerCrop()
            .dontAnimate()
            .into(imageView)
    }
}
