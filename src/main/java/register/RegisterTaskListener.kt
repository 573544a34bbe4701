/*
 * Handles completion of Firebase tasks in four modes. Each mode keeps its inputs in three untyped
 * slots that onComplete casts back, so every caller's slot order must match these casts or a
 * ClassCastException follows. Mode 0 turns a phone sign-in into a new UserData and asks
 * registerViewModel to look the user up by phone. Mode 1 adds deletes for every document of a
 * query result, plus the chat document, to a WriteBatch. Mode 2 writes a downloaded photo URL to a
 * document and chains a mode 3 listener. Mode 3 copies the URL into the repository's current user
 * and reports through a StateSetter.
 */
package register

import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import app.model.UserData
import app.repository.AppRepositoryImp
import ui.settings.StateSetter
import state.ErrorState
import state.SuccessState
import java.io.Serializable

// mode 0: phone sign-in, 1: chat deletion, 2: profile photo URL, 3: profile photo update
class RegisterTaskListener<T>(
    private val first: Serializable,
    private val second: Any,
    private val third: Any,
    val mode: Int
): OnCompleteListener<T> {

    /**
     * Places chatId, batch and chatRef in the first, second and third slots, matching the mode 1
     * casts.
     */
    constructor(batch: WriteBatch, chatRef: DocumentReference, chatId: String) : this(chatId, batch, chatRef, 1)

    /**
     * Places photoUrl, repository and onResult for mode 3. Mode 2 has no secondary constructor, so
     * callers pass onResult, the document reference and the repository to the primary one in that
     * order.
     */
    constructor(repository: AppRepositoryImp, photoUrl: String, onResult: StateSetter) : this(photoUrl, repository, onResult, 3)

    override fun onComplete(task: Task<T>) {
        when (mode) {
            0 -> {
                val phoneNumber = first as String
                val userName = second as String
                val activity = third as RegisterActivity
                if (task.isSuccessful) {
                    // Only the phone number and user name are filled. The other strings are empty
                    // and the three lists start empty.
                    val newUser =
                        UserData(
                            "",
                            phoneNumber,
                            userName,
                            "",
                            "",
                            arrayListOf(),
                            arrayListOf(),
                            arrayListOf()
                        )
                    activity.registerViewModel.findUserByPhone(newUser)
                } else {
                    val msg = task.exception?.message
                    Log.e("TAG", "Sign in failed: $msg")
                    Toast.makeText(activity, "Giriş başarısız.", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val chatId = first as String
                val batch = second as WriteBatch
                val chatRef = third as DocumentReference
                if (task.isSuccessful) {
                    // The result is cast to QuerySnapshot, so mode 1 must be attached to a query
                    // task.
                    val documents = (task.result as QuerySnapshot).documents
                    for (snapshot in documents) {
                        batch.delete(snapshot.reference)
                    }
                    // This listener adds the deletes to the batch but does not commit it.
                    batch.delete(chatRef)
                    println(":white_check_mark: Chat tamamen silindi: $chatId")
                } else {
                    println(":x: Chat silme hatası: ${task.exception?.localizedMessage}")
                }
            }
            2 -> {
                val onResult = first as StateSetter
                val reference = second as DocumentReference
                val repository = third as AppRepositoryImp
                // A successful task with a null result also takes the error branch, and mode 2
                // expects the result to be a Uri.
                if (task.isSuccessful && task.result != null) {
                    val photoUrl = (task.result as Uri).toString()
                    reference.update("photo", photoUrl)
                        .addOnCompleteListener(RegisterTaskListener<Void>(repository, photoUrl, onResult))
                } else {
                    val msg = task.exception?.localizedMessage ?: "Bilinmeyen hata"
                    onResult.invoke(ErrorState("Fotoğraf URL alınamadı: $msg"))
                }
            }
            else -> {
                // Mode 3 is created with the Void type, since the document update returns no
                // value.
                val photoUrl = first as String
                val repository = second as AppRepositoryImp
                val onResult = third as StateSetter
                if (task.isSuccessful) {
                    (repository.userFlow.value as UserData?)?.photo = photoUrl
                    onResult.invoke(SuccessState("Profil fotoğrafı başarıyla güncellendi."))
                } else {
                    onResult.invoke(ErrorState("Firestore güncelleme hatası: ${task.exception?.localizedMessage}"))
                }
            }
        }
    }
}
