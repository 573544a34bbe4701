/*
 * Wraps a failed Task's exception message in an ErrorState and passes it to the ViewModelUpdater;
 * all three kind values take this same path.
 */
package app.repository

import app.friendshipstatus.ViewModelUpdater
import state.ErrorState
import com.google.android.gms.tasks.OnFailureListener

class CallbackFailureListener(private val callback: ViewModelUpdater, private val kind: Int) :
    OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> callback(ErrorState(e.message))
            1 -> callback(ErrorState(e.message))
            else -> callback(ErrorState(e.message))
        }
    }
}
