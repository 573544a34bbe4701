/*
 * Continues a user-data task chain with one of two steps, chosen by the constructor used. The kind
 * 0 step reads a chats query result. For every chat whose id contains the user id, it loads that
 * chat's messages with a RegisterTaskListener bound to the shared WriteBatch. After those loads,
 * it reads the user's screenTimes subcollection. The kind 1 step reads the user document and
 * uploads the photo bytes to Storage as JPEG. Arguments are stored in untyped fields and cast back
 * in onComplete, so each branch depends on its constructor's field layout. A failed task reports
 * an ErrorState to the StateSetter and stops the chain. Each branch's follow-up goes to an h_2
 * listener.
 */
package app.repository

import state.ErrorState
import register.RegisterTaskListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.h_2
import ui.settings.StateSetter

/**
 * The kind field selects the branch in onComplete, and the other five fields are reused with
 * different types per kind.
 */
@Suppress("UNCHECKED_CAST")
class CleanupStepCompleteListener<T> private constructor(
    private val kind: Int,
    private val reference: Any?,
    private val callback: Any,
    private val target: Any?,
    private val extra: Any?,
    private val context: Any?
) : OnCompleteListener<T> {


    /**
     * Builds kind 0: reference holds the user document, target the user id, extra the Firestore
     * instance and context the WriteBatch.
     */
    constructor(
        callback: StateSetter,
        userDocument: DocumentReference,
        userId: String,
        firestore: FirebaseFirestore,
        batch: WriteBatch
    ) : this(0, userDocument, callback, userId, firestore, batch)

    /**
     * Builds kind 1: target holds the Storage reference, extra the photo bytes and context the
     * repository.
     */
    constructor(
        callback: StateSetter,
        storageReference: StorageReference,
        photoBytes: ByteArray,
        userDocument: DocumentReference,
        repository: AppRepositoryImp
    ) : this(1, userDocument, callback, storageReference, photoBytes, repository)

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> {
                val cb = callback as StateSetter
                val dr = reference as DocumentReference
                val uid = target as String
                val firestore = extra as FirebaseFirestore
                val batch = context as WriteBatch

                if (!task.isSuccessful) {
                    cb(ErrorState("Sohbetler alınamadı: ${task.exception?.localizedMessage}"))
                    return
                }

                // The task must be a query task, such as a get on the chats collection, or this
                // cast fails.
                val chats = (task.result as QuerySnapshot).documents
                // Each matching chat starts its own messages query on the shared batch. The
                // screenTimes step below, which commits the batch, starts once all have queued.
                val messageTasks = ArrayList<Task<*>>()
                for (chatSnapshot in chats) {
                    val chatId = chatSnapshot.id
                    // This is a substring match, so chat id "u1_u2" is picked for uid "u1" and
                    // also for uid "u2".
                    if (chatId.contains(uid)) {
                        val ref = firestore.collection("chats").document(chatId)
                        messageTasks += ref.collection("messages").get()
                            .addOnCompleteListener(RegisterTaskListener(batch, ref, chatId))
                    }
                }

                // whenAllComplete finishes once every messages task has finished, whether it
                // succeeded or failed. With no matching chats the list is empty and the
                // screenTimes read starts at once.
                Tasks.whenAllComplete(messageTasks).continueWithTask { dr.collection("screenTimes").get() }
                    .addOnCompleteListener(
                        h_2(
                            batch,
                            dr,
                            uid,
                            cb,
                            2
                        )
                    )
            }

            else -> {
                val stateSetter = callback as StateSetter
                val storageReference = target as StorageReference
                val documentReference = reference as DocumentReference
                val repository = context as AppRepositoryImp

                if (!task.isSuccessful) {
                    stateSetter(ErrorState("Kullanıcı verisi alınamadı: ${task.exception?.localizedMessage}"))
                    return
                }
                // A missing document gives a null photo field, which here only chooses between the
                // "adding" and "updating" log lines.
                val docSnapshot = task.result as DocumentSnapshot?
                val existingPhotoUrl = docSnapshot?.getString("photo")

                val metadata = StorageMetadata.Builder()
                    .setContentType("image/jpeg")
                    .build()

                if (existingPhotoUrl == null) {
                    println(":pushpin: Profil fotoğrafı ekleniyor...")
                } else {
                    println(":arrows_counterclockwise: Profil fotoğrafı güncelleniyor...")
                }

                // The upload runs in both cases, so an existing photo at this Storage reference is
                // overwritten.
                storageReference.putBytes(extra as ByteArray, metadata)
                    .addOnCompleteListener(h_2(
                        stateSetter,
                        storageReference,
                        documentReference,
                        repository,
                        1
                    ))
            }
        }
    }
}
