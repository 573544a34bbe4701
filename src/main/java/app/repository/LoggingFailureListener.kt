/*
 * Logs a failed read (kind 0) or a failed save (any other kind) together with the exception text.
 * It then passes an ErrorState carrying that text to the DispatchLambda.
 */
package app.repository

import state.ErrorState
import dispatch.DispatchLambda
import com.google.android.gms.tasks.OnFailureListener

class LoggingFailureListener(private val callback: DispatchLambda, private val kind: Int) :
    OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val cb = callback
                println("❌ Veri alınırken hata oluştu: ${e.localizedMessage}")
                cb(ErrorState(e.localizedMessage))
            }

            else -> {
                val cb = callback
                println("❌ Veri kaydedilirken hata oluştu: ${e.localizedMessage}")
                cb(ErrorState(e.localizedMessage))
            }
        }
    }
}
