/*
 * Turns a failed task into an ErrorState for the callback: mode 0 reports a message-fetch failure,
 * and any other mode a batch failure, each ending with the exception's message.
 */
package app.repository

import app.util.RoomDeleteCallback
import com.google.android.gms.tasks.OnFailureListener
import state.ErrorState

class FailureHandler(
    val onResult: RoomDeleteCallback,
    val mode: Int
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        if(mode == 0) {
            onResult(ErrorState("Mesajlar getirilirken hata oluştu: ${exception.message}"))
        }else{
            onResult(ErrorState("Batch işlemi başarısız: ${exception.message}"))
        }
    }

}
