/*
 * Holds the app's settings as plain strings in one map filled from a bundled XML defaults file,
 * and hands them out through small accessor classes grouped by use: offer, prices, session and
 * timer. init must run before any accessor is read; until then every string reads empty and every
 * number reads 0. The accessors read the shared map on each call, so they need no state of their
 * own. chatIntent uses the same map to choose which paywall activity to open.
 */
package services

import android.content.Context
import android.content.Intent
import android.content.res.XmlResourceParser
import com.app.screenlog.R
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.premium.page.Premium01Activity
import com.app.screenlog.ui.premium.page.Premium02Activity
import com.app.screenlog.ui.premium.page.Premium03Activity
import com.app.screenlog.ui.premium.page.Premium04Activity

/**
 * The app's settings, as remote config would hand them: read from the in-app defaults
 * (res/xml/remote_config_defaults.xml, in remote config's defaults format) by [init].
 */
object AppServices {
    private val values = HashMap<String, String>()

    fun init(context: Context) {
        val parser = context.resources.getXml(R.xml.remote_config_defaults)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> tag = parser.name
                // Text inside a key element becomes the current key, and text inside a value
                // element is stored under it. A value seen before any key is dropped, and a
                // repeated key keeps its later value; for example, key home_mode followed by value
                // 1 stores "1".
                XmlResourceParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value" && key != null) values[key] = parser.text.trim()
                // Clearing the tag on every end tag keeps whitespace between elements from being
                // read as a key or a value.
                XmlResourceParser.END_TAG -> tag = null
            }
        }
        parser.close()
    }

    private fun string(key: String): String = values[key] ?: ""
    /**
     * Anything that is not a whole number reads as 0, for example "3.5" or a missing key.
     */
    private fun int(key: String): Int = values[key]?.toIntOrNull() ?: 0

    class Config {
        fun tiktokAppIdsCsv(): String = string("tiktok_app_ids")
        fun buttonColor(): String = string("offer_button_color")
        fun buttonTextMode(): Int = int("offer_button_text_mode")
        fun buttonText(): String = string("offer_button_text")
        fun closeButtonMode(): Int = int("offer_close_button_mode")
        fun offerId(): String = string("offer_id")
        fun offerTitle(): String = string("offer_title")
        fun offerSubtitle(): String = string("offer_subtitle")
        fun offerDescription(): String = string("offer_description")
        fun offerNote(): String = string("offer_note")
    }

    class PriceConfig {
        fun monthlyPackageId(): String = string("monthly_package_id")
        fun yearlyPackageId(): String = string("yearly_package_id")
        fun monthlyPrice(): String = string("monthly_price")
        fun yearlyPrice(): String = string("yearly_price")
    }

    class Session {
        /** 0: the screen-log flow, which needs a signed-in user; 1: the wp flow. */
        fun homeMode(): Int = int("home_mode")
        fun getReminderMode(): Int = int("reminder_mode")
        fun currentUid(): String = string("selected_package_id")
    }

    class TimerConfig {
        fun getInitialTimerSeconds(): Int = int("initial_timer_hours")
        fun getExtraTimerSeconds(): Int = int("extra_timer_hours")
        fun getVideoDurationSeconds(): Int = int("video_duration_hours")
    }

    fun config(): Config? = Config()
    fun priceConfig(): PriceConfig? = PriceConfig()
    fun session(): Session? = Session()
    fun getTimerConfig(): TimerConfig? = TimerConfig()

    /** The paywall page remote config picks ("paywall_page", 0 to 4) for the wp chat list's calls to action. */
    fun chatIntent(context: Context): Intent = Intent(
        context,
        when (int("paywall_page")) {
            // Any other number, including 0 for a missing or non-numeric setting, opens
            // Premium00Activity.
            1 -> Premium01Activity::class.java
            2 -> Premium02Activity::class.java
            3 -> Premium03Activity::class.java
            4 -> Premium04Activity::class.java
            else -> Premium00Activity::class.java
        }
    )
}
