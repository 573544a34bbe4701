/*
 * Adapts one wrapped object to several callback interfaces: Activity Result callbacks, a motion
 * interpolator and two Play services task continuations. The constructor's kind picks a branch
 * inside each callback, and target is cast to the type that branch needs. A mismatched target and
 * kind therefore fails with a ClassCastException when the callback runs, not at construction. Both
 * task continuations ignore their input and build results from target alone. The activity-result
 * branches either pass a country code to a country selector or turn a picked image into an
 * uploaded square profile picture.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase

import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import com.app.screenlog.utils.countryPicker.CountryPickerView as CountrySelector
import com.facebook.GraphResponse
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Forwards one call to the wrapped [target] object; [kind] selects the branch that is taken.
 */
class ActionDispatcher(val target: Any, val kind: Int) :
    ActivityResultCallback<Any?>, Interpolator,
    SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?> {

    /**
     * Ignores p0 and wraps target in an already-completed task, so a chain continued with this
     * adapter yields that fetch response whenever the cast succeeds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(p0: Any?): Task<Any?> = when (kind) {
        // Every kind is treated as a config fetch, so target must be a FetchResponse.
        else -> Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
    }

    /**
     * Reads the result of target rather than of the task passed in; Task.getResult throws if
     * target has not completed successfully.
     */
    @Throws(FirebaseFirestoreException::class)
    override fun then(p0: Task<Any?>): Any? = when (kind) {
        // Every kind needs target to be a Task.
        else -> (target as Task<*>).result
    }

    /**
     * Kind 0, and any kind other than 2, receives an ActivityResult carrying a country code; kind
     * 2 receives a Uri, which is null when the launcher returned none.
     */
    override fun onActivityResult(p0: Any?) {
        val dispatcher = target
        when (kind) {
            0 -> {
                val result = p0 as ActivityResult
                val screen = dispatcher as FriendshipFragment
                // The country code is forwarded only when resultCode is 0; a missing intent or
                // extra passes null to onCountrySelected.
                if (result.resultCode == 0) {
                    val data: Intent? = result.data
                    val countryCode = data?.getStringExtra("data")
                    val countrySelector: CountrySelector = screen.countrySelector
                    countrySelector.onCountrySelected(countryCode)
                }
            }
            2 -> {
                val uri = p0 as Uri?
                val activity = dispatcher as SettingsActivity
                if (uri != null) {
                    try {
                        // use closes the stream after decoding; a null stream and an undecodable
                        // image both leave bitmap null and lead to the toast below.
                        val bitmap = activity.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
                        if (bitmap != null) {
                            val width = bitmap.width
                            val height = bitmap.height
                            // Each offset is half the excess of that side, e.g. a 400x300 image
                            // gives min 300 and origin (50, 0), keeping a centered 300x300 square.
                            val min = Math.min(width, height)
                            // Center-crop to a square
                            val croppedBitmap = Bitmap.createBitmap(bitmap, (width - min) / 2, (height - min) / 2, min, min)
                            activity.viewModel.uploadProfilePicture(croppedBitmap)
                        } else {
                            Toast.makeText(activity, activity.getString(2131820902), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Any exception from opening the stream through the upload call is shown
                        // as a short toast with its message appended instead of propagating.
                        Toast.makeText(activity, activity.getString(2131820903) + " " + e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                // Same handling as kind 0, but the selector belongs to HomeWpActivity; kind 1 and
                // every unlisted kind land here.
                val result = p0 as ActivityResult
                val activity = dispatcher as HomeWpActivity
                if (result.resultCode == 0) {
                    val data: Intent? = result.data
                    val countryCode = data?.getStringExtra("data")
                    val countrySelector: CountrySelector = activity.countrySelector
                    countrySelector.onCountrySelected(countryCode)
                }
            }
        }
    }

    /**
     * target must be a curve string accepted by Easing.getInterpolator; the float input is widened
     * to double for the curve and the result narrowed back to float.
     */
    override fun getInterpolation(input: Float): Float = Easing.getInterpolator(target as String).get(input.toDouble()).toFloat()
}
