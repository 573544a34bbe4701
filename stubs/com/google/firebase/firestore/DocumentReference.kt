// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** Each write is a one-write batch; update fails with NOT_FOUND when the document does not exist. */
class DocumentReference internal constructor(internal val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(checkPath("$path/$collectionPath", document = false))

    /**
     * Completes on a later main-looper turn and never fails, whereas Firestore's get can fail, for
     * instance offline with no cached copy.
     */
    fun get(): Task<DocumentSnapshot> = Store.later { snapshot() }

    /** [data] is a map or an object whose properties become the fields. */
    fun set(data: Any): Task<Void> = WriteBatch().set(this, data).commit()

    fun update(data: Map<String, Any?>): Task<Void> = WriteBatch().change(this, data).commit()

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        WriteBatch().update(this, field, value, *moreFieldsAndValues).commit()

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var last: DocumentSnapshot? = null
        return Store.listen {
            val now = snapshot()
            val before = last
            if (before == null || before.fields != now.fields) {
                last = now
                listener.onEvent(now, null)
            }
        }
    }

    private fun snapshot() = DocumentSnapshot(this, Store.docs[path])
}
