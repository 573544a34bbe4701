package com.app.screenlog.utils.countryPicker

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/** Checks a phone number as dialled in a country (ISO code such as "TR"; null reads it as international). */
class PhoneValidator {
    private val util = PhoneNumberUtil.getInstance()

    fun isValid(phone: String, regionCode: String?): Boolean =
        try {
            util.isValidNumber(util.parse(phone, regionCode?.uppercase() ?: "ZZ"))
        } catch (e: NumberParseException) {
            false
        }
}
