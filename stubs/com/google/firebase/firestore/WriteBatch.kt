// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** Queues writes; commit() applies all of them on the main looper, or none when one fails. */
class WriteBatch internal constructor() {
    private val writes = ArrayList<(MutableMap<String, Map<String, Any?>?>) -> Unit>()
    private var committed = false

    /** The data is copied now, so later changes to the object are not written. */
    @Suppress("UNCHECKED_CAST")
    fun set(documentRef: DocumentReference, data: Any): WriteBatch {
        val fields = plain(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Document data must be a map or an object with properties")
        return add { staged -> staged[documentRef.path] = resolve(fields, null) as Map<String, Any?> }
    }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch {
        require(moreFieldsAndValues.size % 2 == 0) { "Fields and values must come in pairs" }
        val fields = linkedMapOf(field to value)
        // Each extra key is cast to String, so a FieldPath among the extra pairs fails here with
        // ClassCastException, while Firestore accepts either a String or a FieldPath there.
        moreFieldsAndValues.toList().chunked(2).forEach { (key, more) -> fields[key as String] = more }
        return change(documentRef, fields)
    }

    fun delete(documentRef: DocumentReference) = add { staged -> staged[documentRef.path] = null }

    fun commit(): Task<Void> {
        check(!committed) { "This batch was already committed" }
        committed = true
        return Store.later {
            val staged = HashMap<String, Map<String, Any?>?>()
            writes.forEach { it(staged) }
            staged.forEach { (path, data) -> if (data == null) Store.docs.remove(path) else Store.docs[path] = data }
            Store.changed()
            null
        }
    }

    /** Writes dotted field paths into an existing document. */
    internal fun change(documentRef: DocumentReference, fields: Map<String, Any?>): WriteBatch {
        val values = fields.mapValues { plain(it.value) }
        val path = documentRef.path
        return add { staged ->
            val old = if (staged.containsKey(path)) staged[path] else Store.docs[path]
            val data = LinkedHashMap(old ?: throw FirebaseFirestoreException(
                "No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND
            ))
            values.forEach { (key, value) -> putPath(data, key.split('.'), value) }
            staged[path] = data
        }
    }

    private fun add(write: (MutableMap<String, Map<String, Any?>?>) -> Unit): WriteBatch {
        check(!committed) { "This batch was already committed" }
        writes += write
        return this
    }
}
