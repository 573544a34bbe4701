// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {

    /** Only the failure this stand-in can produce: an update of a document that does not exist. */
    enum class Code { NOT_FOUND }
}
