/*
 * Finishes a read-then-write of a day's screen-time document. The snapshot read earlier picks
 * update or create, and the write's outcome goes to the shared DispatchLambda callback.
 */
package app.tasks

import app.repository.LoggingFailureListener
import chat2.ScreenTime
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import dispatch.DispatchLambda

/**
 * Given the day's screenTimes document as read, writes [appList] into its "screenTimes" field:
 * updates a document that exists, creates one that does not. Success reaches [callback] through
 * DispatchLambda 18, failure through LoggingFailureListener kind 1. [kind] 1 is the only one used.
 */
class ScreenTimeSnapshotHandler(
    private val appList: List<ScreenTime>,
    private val document: DocumentReference,
    private val callback: DispatchLambda,
    val kind: Int
) : (DocumentSnapshot) -> Any? {
    override fun invoke(snapshot: DocumentSnapshot): Any? {
        // update fails on a missing document, so a missing one is created with set instead.
        val write = if (snapshot.exists()) document.update("screenTimes", appList)
        else document.set(mapOf("screenTimes" to appList))
        write.addOnSuccessListener { DispatchLambda(callback, 18).invoke(it) }
            .addOnFailureListener(LoggingFailureListener(callback, 1))
        // The function type asks for a value. Unit comes back once the listeners are attached,
        // before the write ends.
        return Unit
    }
}
