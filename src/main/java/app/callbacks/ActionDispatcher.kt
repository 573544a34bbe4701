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
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase

import api.ResponseParser
import backend.BackendRequest
import backend.BackendResponse
import backend.TransportBackend
import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.app.screenlog.ui.wp.HomeWpActivity
import com.app.screenlog.utils.countryPicker.CountrySelector
import com.facebook.GraphResponse
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.encoders.EncodingException
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import functions.CursorMapper
import logging.TransportLog
import metrics.ClientMetricsData
import metrics.DropReason
import persistence.EventStore
import reader.MetricsCursorReader
import runtime.ContextRecord
import runtime.MetricsBuilder
import scheduling.StartupScheduler
import scheduling.UploadTask
import synchronization.GuardedAction
import textfield.DropdownIconHelper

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
    ActivityResultCallback<Any?>, GuardedAction, Interpolator, InputConnectionCompat.OnCommitContentListener,
    SupportSQLiteOpenHelper.Factory, DaemonRequest.Callback, LoginClient.OnCompletedListener, ImageRequest.Callback,
    SuccessContinuation<Any?, Any?>, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener, FileDownloadTask.Callback {

    /**
     * Kinds 11 and 12 pick the choose and create dialogs. Every other kind goes to the switch
     * dialog, so an unlisted kind with a different target fails on the cast there.
     */
    override fun onCompleted(p0: GraphResponse) {
        when (kind) {
            11 -> ContextChooseDialog.a(target as ContextChooseDialog, p0)
            12 -> ContextCreateDialog.a(target as ContextCreateDialog, p0)
            else -> ContextSwitchDialog.a(target as ContextSwitchDialog, p0)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(p0: Any?): Task<Any?> = when (kind) {
        // Kind 16 goes to the App Check path. Any other kind is treated as a config fetch, so
        // target and p0 must match those casts.
        16 -> DefaultFirebaseAppCheck.c(target as DefaultFirebaseAppCheck, p0 as AppCheckToken) as Task<Any?>
        else -> ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, p0 as ConfigContainer) as Task<Any?>
    }

    override fun onCompleted(p0: ImageResponse) { ProfilePictureView.a(target as ProfilePictureView, p0) }

    @Throws(FirebaseFirestoreException::class)
    override fun then(p0: Task<Any?>): Any? = when (kind) {
        // Only kind 21 goes to Transaction. Any other kind needs target to be a Task.
        21 -> Transaction.a(target as Transaction, p0)
        else -> FirebaseRemoteConfig.d(target as Task<*>, p0)
    }

    /**
     * Kind 0 and the fallback branch share the same country-selection handling on different
     * screens. Kind 2 handles an image Uri.
     */
    override fun onActivityResult(p0: Any?) {
        val dispatcher = target
        when (kind) {
            0 -> {
                val result = p0 as ActivityResult
                val screen = dispatcher as PhoneLookupFragment
                // Only a result code of 0 is acted on. Any other code leaves the selector
                // unchanged.
                if (result.resultCode == 0) {
                    val data: Intent? = result.data
                    // With no Intent or no "data" extra this is null, and null is passed to the
                    // selector as is.
                    val countryCode = data?.getStringExtra("data")
                    val countrySelector: CountrySelector = screen.countrySelector
                    countrySelector.onCountrySelected(countryCode)
                }
            }
            2 -> {
                val uri = p0 as Uri?
                val activity = dispatcher as SettingsActivity
                // A null Uri means nothing was picked, and the result is ignored.
                if (uri != null) {
                    try {
                        // decodeStream returns null for content it cannot decode. Errors from
                        // opening the stream are caught below.
                        val bitmap = BitmapFactory.decodeStream(activity.contentResolver.openInputStream(uri))
                        if (bitmap != null) {
                            val width = bitmap.width
                            val height = bitmap.height
                            // The shorter side sets the square. For 400x300 the crop is 300x300
                            // from x=50, y=0, which keeps the centre.
                            val min = Math.min(width, height)
                            // Center-crop to a square
                            val croppedBitmap = Bitmap.createBitmap(bitmap, (width - min) / 2, (height - min) / 2, min, min)
                            activity.viewModel.uploadProfilePicture(croppedBitmap)
                        } else {
                            Toast.makeText(activity, activity.getString(2131820902), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Any failure while opening or decoding shows the message appended. A null
                        // message appears as the text "null".
                        Toast.makeText(activity, activity.getString(2131820903) + " " + e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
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

    override fun onCompleted(result: LoginClient.Result) { LoginFragment.e(target as LoginFragment, result) }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean =
        InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        WorkDatabase.Companion.a(target as Context, configuration)

    /** Posts the gzipped request body and maps the HTTP outcome to a response. */
    @Throws(IOException::class)
    fun sendRequest(request: Any): BackendResponse {
        // The request must be a BackendRequest and target must be a TransportBackend, or the casts
        // throw.
        val httpRequest = request as BackendRequest
        val backend = target as TransportBackend
        val url = httpRequest.url
        val tag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = httpRequest.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 s, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the code below and are returned
        // with their Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        // This header promises a gzipped body, which the GZIPOutputStream below must produce.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = httpRequest.apiKey
        // The API key header is sent only when a key is present.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // ConnectException and UnknownHostException both extend IOException. They must stay ahead
        // of the IOException catch or they would be reported as 400 instead of 500.
        try {
            val outputStream: OutputStream = connection.outputStream
            outputStream.use { output ->
                GZIPOutputStream(output).use { stream ->
                    backend.dataEncoder.encode(httpRequest.body, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        }
        // Only writing the body is mapped to status codes. An IOException from here on leaves the
        // method.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // A redirect returns its Location. Any other non-200 code is returned without parsing a
        // body. Only 200 yields a next-request delay.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return BackendResponse(responseCode, null, 0L)
            }
            val inputStream: InputStream = connection.inputStream
            return inputStream.use { input ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(input)
                } else {
                    input
                }
                stream.use { body ->
                    val nextRequestMillis = ResponseParser.parse(BufferedReader(InputStreamReader(body))).nextRequestMillis
                    BackendResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        // A redirect without a Location header makes URL construction throw MalformedURLException,
        // an IOException.
        val headerField = connection.getHeaderField("Location")
        return BackendResponse(responseCode, URL(headerField), 0L)
    }

    override fun getInterpolation(input: Float): Float = Transition.d(target as String, input)

    /**
     * Kinds 17 to 19 pick a token provider. Every other kind is treated as
     * FirebaseAuthCredentialsProvider.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            17 -> AndroidAppCheckTokenProvider.b(target as AndroidAppCheckTokenProvider, provider)
            18 -> AndroidAuthTokenProvider.d(target as AndroidAuthTokenProvider, provider)
            19 -> FirebaseAppCheckTokenProvider.a(target as FirebaseAppCheckTokenProvider, provider)
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, provider)
        }
    }

    override fun execute(): Any? {
        val dispatcher = target
        return when (kind) {
            4 -> {
                val store = dispatcher as EventStore
                // The builder starts empty with a "" namespace. The cursor reader fills it from
                // the drop-count rows.
                val builder = MetricsBuilder(1)
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDatabase()
                // setTransactionSuccessful is reached only when no exception occurs. Otherwise
                // endTransaction rolls back.
                database.beginTransaction()
                try {
                    val metrics = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        MetricsCursorReader(store, map, builder, 3)
                    ) as ClientMetricsData
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            5 -> {
                val store = dispatcher as EventStore
                // With a clock of 1,000,000 ms and a clean-up age of 600,000 ms, events stamped
                // before 400,000 are counted and deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // The count and the delete share one argument and one transaction. The drops
                    // recorded therefore match the rows removed.
                    val args = arrayOf(cutoff.toString())
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            // Drops must be recorded per transport before the delete, since the
                            // rows are gone afterwards.
                            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    // The block returns the number of deleted event rows.
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            6 -> {
                val store = (dispatcher as UploadTask).eventStore as EventStore
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing drop counts and stamping the upload time share a transaction, so
                    // either both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                val scheduler = dispatcher as StartupScheduler
                val database: SQLiteDatabase = (scheduler.eventStore as EventStore).getDatabase()
                database.beginTransaction()
                // The transaction covers only the query. Scheduling runs after endTransaction,
                // outside it.
                val contexts = try {
                    val list = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        CursorMapper(13)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    list
                } finally {
                    database.endTransaction()
                }
                // The join with DISTINCT yields each context that still has events exactly once.
                for (context in contexts) {
                    scheduler.workScheduler.schedule(context as ContextRecord, 1, false)
                }
                null
            }
        }
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.b(target as List<*>, file)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val helper = target as DropdownIconHelper
        // Without a text view nothing changes.
        val autoCompleteTextView: AutoCompleteTextView? = helper.autoCompleteTextView
        if (autoCompleteTextView != null && !com.bumptech.glide.e.k(autoCompleteTextView)) {
            // With touch exploration on, the end icon is marked 2 (not important for
            // accessibility). Otherwise it is marked 1 (important).
            val importance = if (enabled) 2 else 1
            ViewCompat.setImportantForAccessibility(helper.endIconView, importance)
        }
    }
}
