/*
 * Drives phone-number sign-in: the lookup result either logs in the first matching user or writes
 * a new user document, and a second instance of this class finishes registration once that write
 * succeeds. Both paths save the user in preferences, store its uid under "auth" and then send a
 * SuccessState to onResult. The public constructors fix the mode and what target holds: a
 * CollectionReference for the lookup and the new uid for registration.
 */
package app.repository

import android.util.Log
import app.model.UserData
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import dispatch.DispatchLambda
import listeners.SuccessListenerAdapter
import state.SuccessState

// Mode 0 finishes a registration once the new user document is written;
// mode 1 handles the result of the phone number lookup.
class PhoneLookupCallback private constructor(
    val mode: Int,
    val repository: AppRepositoryImp,
    val onResult: DispatchLambda,
    val target: Any,
    val userData: UserData,
) : (Any?) -> Any? {

    constructor(
        repository: AppRepositoryImp, onResult: DispatchLambda,
        newUserRef: CollectionReference, userData: UserData
    ) : this(1, repository, onResult, newUserRef, userData)

    constructor(
        repository: AppRepositoryImp, userData: UserData,
        uid: String, onResult: DispatchLambda,
    ) : this(0, repository, onResult, uid, userData)

    override fun invoke(p1: Any?): Any? {
        if (mode == 0) {
            val uid = target as String
            repository.prefs.saveUserData(userData)
            repository.prefs.sharedPreferences.edit().putString("auth", uid).apply()
            Log.d("AppRepositoryImp", "Document created with ID: $uid")
            onResult(SuccessState("SuccessRegister"))
            return Unit
        }

        // In mode 1 the argument must be a QuerySnapshot; any other type throws on this cast.
        val snapshot = p1 as QuerySnapshot
        if (!snapshot.isEmpty) {
            Log.d("PhoneCheck", "Telefon numarası mevcut.")
            val documents = snapshot.documents
            // If several documents share the number, only the first is used.
            val document = documents.first()
            val gson = Gson()
            // Converts the field map to a JSON tree and back, so Firestore fields map onto
            // UserData by name.
            val element = gson.toJsonTree(document.data)
            val existingUser = gson.fromJson(element, UserData::class.java)
            Log.d("AppRepositoryImp", "login() called with: documents = $existingUser")
            val prefs = repository.prefs
            prefs.saveUserData(existingUser)
            val uid = existingUser.uid
            prefs.sharedPreferences.edit().putString("auth", uid).apply()
            Log.d("AppRepositoryImp", "Existing user found with ID: $uid")
            onResult(SuccessState("SuccessLogin"))
        } else {
            Log.d("PhoneCheck", "Telefon numarası bulunamadı. Yeni kullanıcı oluşturuluyor.")

            // uid oluştur ve sonra nesne kopyası al
            val newUserRef = target as CollectionReference
            // document() with no path makes a new auto-ID reference; only its id is kept, and the
            // data is then written under that id with set.
            val newUid = newUserRef.document().id
            val updatedUserData = userData.copy(uid = newUid)

            // Firestore'a kaydet
            newUserRef.document(newUid).set(updatedUserData)
                .addOnSuccessListener(
                    SuccessListenerAdapter(PhoneLookupCallback(repository, updatedUserData, newUid, onResult), 15)
                )
                .addOnFailureListener(RequestFailureListener(repository, onResult, 3))
        }
        return Unit
    }
}
