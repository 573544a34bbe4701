/*
 * Looks up a user by phone number in Firestore. findUserByPhone marks the state Loading, then
 * queries the users collection for documents whose phone field equals UserData.phone. A successful
 * snapshot goes to PhoneLookupCallback together with the same reference and DispatchLambda 4. On
 * failure it dispatches an ErrorState carrying the exception message.
 */
package com.app.screenlog.ui.screen.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import listeners.SuccessListenerAdapter
import app.model.UserData
import app.repository.AppRepositoryImp
import app.repository.ContentRepository
import app.repository.PhoneLookupCallback
import state.LoadingState
import state.ErrorState
import state.UiState
import dispatch.DispatchLambda

class RegisterViewModel(private val repository: ContentRepository) : ViewModel() {

    private val _state = MutableLiveData<UiState<*>>()
    val state: MutableLiveData<UiState<*>> get() = _state

    fun findUserByPhone(userData: UserData) {
        _state.value = LoadingState.Loading
        val dispatch = DispatchLambda(this, 4)
        // Throws ClassCastException if the injected repository is any other ContentRepository
        // implementation.
        val repositoryImp = repository as AppRepositoryImp
        // Aynı koleksiyon referansı hem sorguda hem de sonuç işleyicide kullanılır
        val reference = repositoryImp.firestore.collection("users")
        // Matches the stored "phone" field against UserData.phone.
        reference.whereEqualTo("phone", userData.phone).get()
            .addOnSuccessListener(SuccessListenerAdapter(PhoneLookupCallback(repositoryImp, dispatch, reference, userData)))
            .addOnFailureListener {
                dispatch(ErrorState(it.message))
            }
    }
}
