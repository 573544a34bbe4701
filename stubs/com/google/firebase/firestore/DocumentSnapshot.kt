// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

/** A document as it was when read; every getter returns a fresh copy. */
class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    internal val fields: Map<String, Any?>?
) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any?>? get() = fields?.let { plain(it) as Map<String, Any?> }

    fun exists() = fields != null

    /** A dotted field path; null when the document or the field is missing. */
    fun get(field: String): Any? = fields?.let { lookup(it, field) }?.takeIf { it !== Missing }?.let(::plain)

    fun getString(field: String) = get(field) as String?

    fun getLong(field: String) = (get(field) as Number?)?.toLong()

    fun getBoolean(field: String) = get(field) as Boolean?

    /** Maps fields to properties by name (honouring gson's @SerializedName); null when the document is missing. */
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { gson.fromJson(gson.toJsonTree(it), valueType) }
}
