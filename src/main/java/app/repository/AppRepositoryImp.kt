/*
 * Keeps the Firestore instance, preference store and listener handles that the callbacks reach
 * through the repository. observeUser attaches a SnapshotListener built from the given callback
 * and this repository to one user's document.
 */
package app.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.FirebaseStorage
import data.PreferencesStore
import kotlinx.coroutines.flow.MutableStateFlow

class AppRepositoryImp(
    val firestore: FirebaseFirestore,
    val prefs: PreferencesStore
) :
    ContentRepository {


    /**
     * Starts from the user cached in preferences, so it holds a value before any Firestore read.
     */
    val userFlow = MutableStateFlow<Any?>(prefs.getUserData())

    var userListener: ListenerRegistration? = null
    val storage: FirebaseStorage = FirebaseStorage.getInstance()

    fun observeUser(uid: String, callback: (Any?) -> Any?) {
        // Removing the earlier registration first keeps one user listener alive; without it a
        // second call would leave the first still listening.
        userListener?.remove()
        userListener = firestore.collection("users")
            .document(uid)
            .addSnapshotListener(SnapshotListener(callback, this))
    }

    // Friends and chat
    /** The chats page's listener on the signed-in user's chats. */
    var registration: ListenerRegistration? = null

    /** The open chat's listener on its messages. */
    var messagesListener: ListenerRegistration? = null
}
