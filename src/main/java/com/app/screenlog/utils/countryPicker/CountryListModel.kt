/*
 * Gson model for the country JSON: a top-level array whose objects carry code, dial_code and name
 * keys.
 */
package com.app.screenlog.utils.countryPicker

import com.google.gson.annotations.SerializedName

class CountryListModel : ArrayList<CountryListModel.CountryListModelItem>(){
    data class CountryListModelItem(
        @SerializedName("code")
        val code: String,
        @SerializedName("dial_code")
        val dialCode: String,
        @SerializedName("name")
        val name: String
    )
}
