/*
 * Runs the step after a Storage or Firestore task finishes, reporting to a StateSetter. The two
 * public constructors take their arguments in different orders. Both store them as first, second
 * and third, whose meaning [kind] decides. Any kind but 1 takes the deletion path.
 */
package com.google.firebase.storage

import app.repository.AppRepositoryImp
import callbacks.TaskCompleteHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import register.RegisterTaskListener
import state.ErrorState
import ui.settings.StateSetter

/**
 * The app's step after a Storage or Firestore task, chosen by kind: 1 follows a profile photo upload
 * (download URL, then users/{uid}.photo); 2 follows the screenTimes read of an account deletion
 * (queues those and the user document for deletion, then commits the batch).
 */
class h_2<T> private constructor(
    private val kind: Int,
    private val callback: StateSetter,
    private val first: Any,
    private val second: Any,
    private val third: Any
) : OnCompleteListener<T> {

    constructor(callback: StateSetter, photo: StorageReference, userDocument: DocumentReference, repository: AppRepositoryImp, kind: Int) :
        this(kind, callback, photo, userDocument, repository)

    constructor(batch: WriteBatch, userDocument: DocumentReference, userId: String, callback: StateSetter, kind: Int) :
        this(kind, callback, batch, userDocument, userId)

    override fun onComplete(task: Task<T>) {
        if (kind == 1) {
            if (!task.isSuccessful) {
                callback(ErrorState("Fotoğraf yüklenemedi: ${task.exception?.localizedMessage}"))
                return
            }
            (first as StorageReference).downloadUrl
                .addOnCompleteListener(RegisterTaskListener(callback, second, third, 2))
        } else {
            val batch = first as WriteBatch
            val userDocument = second as DocumentReference
            // A failed read stops here, before anything is queued for deletion.
            if (!task.isSuccessful) {
                callback(ErrorState("Ekran süreleri alınamadı: ${task.exception?.localizedMessage}"))
                return
            }
            (task.result as QuerySnapshot).documents.forEach { batch.delete(it.reference) }
            batch.delete(userDocument)
            println(":wastebasket: Kullanıcı ${third as String} siliniyor")
            batch.commit().addOnCompleteListener(TaskCompleteHandler(callback, 1))
        }
    }
}
