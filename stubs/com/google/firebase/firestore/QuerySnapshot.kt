// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

/** Query results; the changes are relative to the listener's previous snapshot (all ADDED the first time). */
class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    private val previous: List<DocumentSnapshot>
) {
    val isEmpty: Boolean get() = documents.isEmpty()

    val size: Int get() = documents.size

    val documentChanges: List<DocumentChange>
        get() {
            val before = previous.associateBy { it.reference.path }
            val after = documents.associateBy { it.reference.path }
            return previous.filter { it.reference.path !in after }.map { DocumentChange(DocumentChange.Type.REMOVED, it) } +
                documents.mapNotNull { doc ->
                    val old = before[doc.reference.path]
                    when {
                        old == null -> DocumentChange(DocumentChange.Type.ADDED, doc)
                        old.fields != doc.fields -> DocumentChange(DocumentChange.Type.MODIFIED, doc)
                        else -> null
                    }
                }
        }
}

class DocumentChange internal constructor(val type: Type, val document: DocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
