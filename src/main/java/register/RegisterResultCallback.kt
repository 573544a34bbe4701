/*
 * Receives activity results for RegisterActivity and writes them back into its state. In mode 0
 * the result is a content URI. The image is decoded and center-cropped to a square, then saved
 * through saveProfileImage and shown in the icon view. A toast reports a failed decode or any
 * exception. In other modes the result is an ActivityResult whose string extra "data" is passed to
 * the country selector.
 */
package register

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.app.screenlog.R
import com.app.screenlog.ui.screen.register.RegisterActivity

// mode 0: picked profile image, otherwise: result of the country code screen
class RegisterResultCallback(val activity: RegisterActivity, val mode: Int): ActivityResultCallback<Any?> {
    override fun onActivityResult(t: Any?) {
        when (mode) {
            0 -> {
                // A null URI, such as when the picker returns nothing, leaves the image and
                // profileImageUri unchanged.
                val imageUri = t as Uri?
                if (imageUri != null) {
                    try {
                        val inputStream = activity.contentResolver.openInputStream(imageUri)
                        val originalBitmap = inputStream?.use(BitmapFactory::decodeStream)
                        if (originalBitmap != null) {
                            val width = originalBitmap.width
                            val height = originalBitmap.height
                            // The crop keeps the centred square of the shorter side. For example,
                            // a 1200x800 image gives size 800, xOffset 200 and yOffset 0.
                            val size = minOf(width, height)
                            val xOffset = (width - size) / 2
                            val yOffset = (height - size) / 2
                            val croppedBitmap = Bitmap.createBitmap(
                                originalBitmap, xOffset, yOffset, size, size
                            )
                            // profileImageUri takes the URI returned for the saved cropped bitmap,
                            // so later readers open the saved copy rather than the picked file.
                            activity.profileImageUri = activity.saveProfileImage(croppedBitmap)
                            activity.binding.icon.setImageBitmap(croppedBitmap)
                        } else {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.failed_to_pick_image),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (ex: Exception) {
                        // An exception anywhere in opening, decoding, cropping or saving skips the
                        // rest of this branch and shows the exception message in the toast.
                        Toast.makeText(
                            activity,
                            activity.getString(2131820903) + " " + ex.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return
            }
            else -> {
                val result = t as ActivityResult
                // The country is applied only when the screen returns RESULT_CANCELED. Missing
                // data or a missing extra passes null to onCountrySelected.
                if (result.resultCode == Activity.RESULT_CANCELED) {
                    val data: Intent? = result.data
                    val countryCode = data?.getStringExtra("data")
                    activity.countrySelector.onCountrySelected(countryCode)
                }
                return
            }
        }
    }
}
