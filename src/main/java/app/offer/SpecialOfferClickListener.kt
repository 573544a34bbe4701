/*
 * Handles clicks on the special-offer screen by kind. Kind 0 and any unknown kind close the
 * screen. Kinds 1 and 2 open the privacy and terms pages with ACTION_VIEW, showing an error toast
 * if no activity can be started. Kind 3 selects the activity's offer package and then starts
 * buying it, passing the same offerId to both calls.
 */
package app.offer

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.app.screenlog.R
import com.app.screenlog.ui.premium.specialoffer.SpecialOfferActivity

class SpecialOfferClickListener(
    val activity: SpecialOfferActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> activity.finish()

            1 -> try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://legal.example/privacy")
                    )
                )
            } catch (e: Exception) {
                // The catch covers a launch failure such as no app able to open the link; the user
                // gets a short toast.
                e.printStackTrace()
                Toast.makeText(activity, activity.getString(R.string.error_open_url), Toast.LENGTH_SHORT).show()
            }

            2 -> try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms")))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, activity.getString(R.string.error_open_url), Toast.LENGTH_SHORT).show()
            }

            3-> {
                activity.selectPackage(activity.offerId)
                activity.purchasePackage(activity.offerId)
            }

            else -> activity.finish()
        }
    }
}
