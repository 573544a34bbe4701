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

class RegisterViewModel(private val repository: ContentRepository) : ViewModel() {

    private val _state = MutableLiveData<LoadingState>()
    val state: LiveData<LoadingState> get() = _state

    fun findUserByPhone(userData: UserData) {
        // Loading is set synchronously, before the query starts.
        _state.value = LoadingState.Loading
        // Firebase Task listeners run on the main thread, so assigning value directly is allowed.
        val dispatch: (Boolean) -> Unit = { success ->
            if (success) {
                _state.value = LoadingState.Success
            } else {
                _state.value = LoadingState.Failure(Exception())
            }
        }
        // Throws ClassCastException if the injected repository is another ContentRepository.
        val repositoryImp = repository as AppRepositoryImp
        // Aynı koleksiyon referansı hem sorguda hem de sonuç işleyicide kullanılır
        val reference = repositoryImp.fireBase.collection("users")
        // Matches the stored "phoneNumber" field against UserData.phone.
        reference.whereEqualTo("phoneNumber", userData.phone).get()
            .addOnSuccessListener(SuccessListenerAdapter(PhoneLookupCallback(repositoryImp, dispatch, reference, userData)))
            .addOnFailureListener {
                dispatch(false)
            }
    }
}
