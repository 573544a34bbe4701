/*
 * Completion listener for Google Play services Tasks whose helper type depends on count: 0 treats
 * helper as the phone verification activity, 1 as a StateSetter and any other value as a
 * RoomDeleteCallback. A helper of the wrong type throws ClassCastException only when the task
 * completes. Success and failure become activity actions or SuccessState and ErrorState results.
 */
package callbacks

import android.util.Log
import android.widget.Toast
import app.model.UserData
import com.app.screenlog.ui.screen.phoneVerifaction.PhoneVerificationActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.util.RoomDeleteCallback
import state.ErrorState
import state.SuccessState
import ui.settings.StateSetter

class TaskCompleteHandler<T>(val helper: Any, val count: Int) :
    OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {

        if (count == 0) {

            val baseActivity: PhoneVerificationActivity = helper as PhoneVerificationActivity
            if (task.isSuccessful) {
                baseActivity.loadingDialog().dismiss()
                // Builds a lookup record from the activity's phone number and user name, with
                // empty strings and empty lists for the other fields, and asks the register view
                // model to find that user by phone.
                val user = UserData(
                    "",
                    baseActivity.phoneNumber,
                    baseActivity.userName,
                    "",
                    "",
                    mutableListOf(),
                    mutableListOf(),
                    mutableListOf(),
                )
                baseActivity.registerViewModel.findUserByPhone(
                    user
                )

            } else {
                Log.d("TAG", "Verification failed: ${task.exception?.message}")
                baseActivity.loadingDialog().dismiss()
                Toast.makeText(baseActivity, "Giriş başarısız.", Toast.LENGTH_SHORT).show()
            }

        } else if (count == 1) {
            val onResult: StateSetter = helper as StateSetter
            if (task.isSuccessful) {
                println(":white_check_mark: Firestore batch işlemi tamamlandı")
                println(":white_check_mark: Kullanıcının tüm verileri başarıyla silindi")
                // The caller gets the fixed marker DeleteAccount on success, or the task's
                // localized exception text on failure.
                onResult.invoke(SuccessState("DeleteAccount"))

            } else {
                println(":x: Batch işlemi başarısız: ${task.exception?.localizedMessage}")
                onResult.invoke(ErrorState("Batch işlemi başarısız: ${task.exception?.localizedMessage}"))
            }

        } else {

            val onResult: RoomDeleteCallback = helper as RoomDeleteCallback
            if (task.isSuccessful) {
                // Room deletion reports only fixed messages, without the exception detail.
                onResult(SuccessState("Oda başarıyla silindi"))
            } else {
                onResult(ErrorState("Oda silinirken bir hata oluştu"))
            }
        }

    }
}
