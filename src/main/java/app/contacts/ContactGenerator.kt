/*
 * Groups the shared tools used to make up wp contacts.
 */
package app.contacts

import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlin.random.Random

/** What the wp contact generator shares: libphonenumber, one random source, and prefix variation. */
object ContactGenerator {
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    val random: Random = Random.Default

    /**
     * A neighbour of [prefix]: its first digit kept, the rest of its [digits] digits drawn again
     * ("532" may give "507"); a one-digit prefix is kept as it is.
     */
    fun varyPrefix(digits: Int, prefix: String): String {
        if (digits <= 1 || prefix.isEmpty()) return prefix
        // Always answers digits characters, ignoring the prefix's own length: with digits 4 and
        // prefix "53", it gives 5 followed by three new digits.
        return prefix.first() + (2..digits).map { random.nextInt(0, 10) }.joinToString("")
    }
}
