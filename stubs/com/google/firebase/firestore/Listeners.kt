// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

/** Receives the first snapshot at once (on the main looper) and a new one after each write that changes it. */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

/** Nothing here has pending writes or a cache, so both choices deliver the same snapshots. */
enum class MetadataChanges { EXCLUDE, INCLUDE }
