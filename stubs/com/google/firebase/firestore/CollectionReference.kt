// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import kotlin.random.Random

class CollectionReference internal constructor(path: String) : Query(path) {

    /** A reference with a new random 20-character id; nothing is written until it is set. */
    fun document() = document((1..20).map { ID_CHARS[Random.nextInt(ID_CHARS.length)] }.joinToString(""))

    fun document(documentPath: String) = DocumentReference(checkPath("$path/$documentPath", document = true))

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
