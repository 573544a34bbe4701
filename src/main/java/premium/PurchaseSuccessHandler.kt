/*
 * Runs once a purchase succeeds. It writes two premium flags to the activity's preferences and
 * logs a checkout event through the Facebook app events logger. It builds a tracking event and
 * dispatches it through TrackerSdk. It cancels eight uniquely named notification jobs in
 * WorkManager, removes the stored phone number and finishes the activity. activity.prefs must be
 * initialized first, or the first line throws.
 */
package premium

import analytics.MessagesBinding
import com.app.screenlog.R
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.work.WorkManager
import com.facebook.appevents.AppEventsLogger
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction
import commerce.CurrencyCode
import notification.NotificationSchedule
import org.json.JSONObject
import sdk.TrackerSdk

class PurchaseSuccessHandler(
    private val activity: PurchaseActivity,
    private val purchaseDescription: String
) : (StoreTransaction?, CustomerInfo) -> Unit {

    override fun invoke(transaction: StoreTransaction?, customerInfo: CustomerInfo) {
        // Two separate editors, each committed asynchronously by apply.
        activity.prefs.sharedPreferences.edit().putBoolean("isUserPremium", true).apply()
        activity.prefs.sharedPreferences.edit().putBoolean("isUserPremiumContinueWhereYouLeftOff", true).apply()

        val params = Bundle()
        AppEventsLogger.newLogger(activity).apply {
            params.putString("fb_currency", "USD")
            params.putInt("fb_num_items", 1)
            params.putString("fb_content_type", "product")
            params.putString("fb_content_id", "")
            logEvent("fb_mobile_initiated_checkout", params)
        }

        // The outer binding collects a JSON payload and the description, currency and content type
        // properties, plus a nested binding carrying the description. Its title and subtitle
        // become the dispatch arguments.
        MessagesBinding(2).apply {
            payload=JSONObject()
            title="Purchase"
            subtitle=""
            if (!TextUtils.isEmpty(purchaseDescription)) {
                putProperty(purchaseDescription, "description")
            }
            putProperty(CurrencyCode.USD, "currency")

            addItems(MessagesBinding(1).apply {
                payload = purchaseDescription
                title = "App"
                subtitle = "Purchasing"
            })

            if (!TextUtils.isEmpty("PURCHASE")) {
                putProperty("PURCHASE", "content_type")
            }

            // When dispatcher is null, nothing is sent. The casts hold because title, subtitle and
            // payload were assigned a String, a String and a JSONObject above.
            TrackerSdk.dispatcher?.dispatch(title as String, subtitle as String, payload as JSONObject)
        }


        // Ids 1001 to 1008 each name a unique work, so 1003 maps to "scheduled_notification_1003".
        NotificationSchedule(
            1001,
            activity.getString(R.string.notification_initial_title),
            activity.getString(R.string.notification_initial_body),
            1200000
        ).let { first ->
            val schedules = arrayOf(
                first,
                NotificationSchedule(1002, activity.getString(R.string.notification_updated_title_1), activity.getString(R.string.notification_updated_body_1), 1800000),
                NotificationSchedule(1003, activity.getString(R.string.notification_updated_title_2), activity.getString(R.string.notification_updated_body_2), 3000000),
                NotificationSchedule(1004, activity.getString(R.string.notification_updated_title_3), activity.getString(R.string.notification_updated_body_3), 5100000),
                NotificationSchedule(1005, activity.getString(R.string.notification_updated_title_4), activity.getString(R.string.notification_updated_body_4), 9300000),
                NotificationSchedule(1006, activity.getString(R.string.notification_updated_title_5), activity.getString(R.string.notification_updated_body_5), 12300000),
                NotificationSchedule(1007, activity.getString(R.string.notification_updated_title_6), activity.getString(R.string.notification_updated_body_6), 43200000),
                NotificationSchedule(1008, activity.getString(R.string.notification_updated_title_7), activity.getString(R.string.notification_updated_body_7), 86400000)
            )

            // Cancelling a unique work name that was never enqueued has no effect, so this loop
            // runs the same whether or not notifications were scheduled.
            for (schedule in schedules) {
                WorkManager.getInstance(activity)
                    .cancelUniqueWork("scheduled_notification_${schedule.id}")
            }
        }

        // This is a separate preferences file from the one holding the premium flags.
        activity.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE)
            .edit()
            .remove("phone_number")
            .apply()

        // Called last, so every write and cancel above has been issued before the screen closes.
        activity.finish()
    }
}
