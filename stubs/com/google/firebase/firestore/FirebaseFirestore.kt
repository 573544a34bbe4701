// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** One instance per process; its documents live until the process ends or clearPersistence() runs. */
class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String) = CollectionReference(checkPath(collectionPath, document = false))

    fun batch() = WriteBatch()

    /** Drops every document and listener at once (for tests that share one class loader). */
    fun clearPersistence(): Task<Void> {
        // Firestore clears only the local cache and fails while the instance runs.
        Store.clear()
        return Tasks.forResult(null)
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance() = shared
    }
}
