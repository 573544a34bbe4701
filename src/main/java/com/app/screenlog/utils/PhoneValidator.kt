/*
 * Validates phone numbers with libphonenumber, answering false rather than throwing.
 */
package com.app.screenlog.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil

/** Checks a phone number typed without its country code against the country's numbering plan (libphonenumber). */
class PhoneValidator {
    private val phoneUtil = PhoneNumberUtil.getInstance()

    /** True when [phone] is a valid number of [regionCode] ("TR", "US", ...). */
    fun isValid(phone: String, regionCode: String?): Boolean =
        try {
            // A null region becomes "ZZ", libphonenumber's unknown region, which parses only
            // numbers starting with "+".
            phoneUtil.isValidNumber(phoneUtil.parse(phone, regionCode?.uppercase() ?: "ZZ"))
        } catch (e: Exception) {
            false
        }
}
