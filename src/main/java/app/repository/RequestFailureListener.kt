/*
 * Handles failed repository requests, with kind choosing both the log message and the type the
 * callback is cast to. Kinds 0 and 1 expect a ViewModelUpdater, kind 2 a StateSetter, and any
 * other kind a DispatchLambda. Each kind sends an ErrorState with a fallback text when the
 * exception has no message.
 */
package app.repository

import android.util.Log
import app.friendshipstatus.ViewModelUpdater
import state.ErrorState
import dispatch.DispatchLambda
import com.google.android.gms.tasks.OnFailureListener
import ui.settings.StateSetter

/**
 * T is not checked at construction, so a callback whose type does not match the kind fails only at
 * the cast inside onFailure.
 */
class RequestFailureListener<T>(
    private val repository: AppRepositoryImp,
    private val callback: T,
    private val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val cb = callback as ViewModelUpdater
                Log.w("AppRepositoryImp", "Error canceling/rejecting friend request", e)
                cb(ErrorState(e.localizedMessage ?: "Bilinmeyen hata"))
            }

            1 -> {
                val cb = callback as ViewModelUpdater
                Log.w("AppRepositoryImp", "Error accepting friend request", e)
                cb(ErrorState(e.localizedMessage ?: "Bilinmeyen hata"))
            }

            2 -> {
                val cb = callback as StateSetter
                Log.e("AppRepositoryImp", "❌ Kullanıcı adı güncellenemedi: ${e.localizedMessage}")
                cb(ErrorState(e.localizedMessage ?: "Bilinmeyen hata"))
            }

            else -> {
                val cb = callback as DispatchLambda
                Log.w("AppRepositoryImp", "Error creating document", e)
                // This branch uses message rather than localizedMessage, unlike the others.
                cb(ErrorState(e.message ?: "Unknown error while creating user"))
            }
        }
    }
}
