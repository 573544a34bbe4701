/*
 * Loads user documents for a list of IDs from Firestore and reports progress through LiveData.
 * loadUsers sets loadingState to Loading, then registers success and failure listeners that both
 * wrap the same ViewModelUpdater.
 */
package com.app.screenlog.ui.screen.friendshipStatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import listeners.SuccessListenerAdapter
import dispatch.DispatchLambda
import app.friendshipstatus.ViewModelUpdater
import app.model.UserData
import app.repository.ContentRepository
import state.UiState
import state.LoadingState
import com.google.android.gms.tasks.Tasks
import com.google.firebase.appcheck.internal.b_2
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

class FriendshipStatusViewModel(
    val repository: ContentRepository
) : ViewModel() {

    val friendsList = MutableLiveData<UiState<*>>()
    val requestsList = MutableLiveData<UiState<*>>()
    val sentRequestsList = MutableLiveData<UiState<*>>()
    val loadingState = MutableLiveData<UiState<*>>()

     /**
      * Reads through FirebaseFirestore.getInstance() directly rather than through the injected
      * repository.
      */
     fun loadUsers(list: List<String>) {
        // Notify UI loading started
        loadingState.value = LoadingState.Loading

        val result = ViewModelUpdater(this, 2)
        val instance = FirebaseFirestore.getInstance()
        // Fetch every user document and wait until all of them succeed
        val tasks = list.map { instance.collection("users").document(it).get() }
        // Fails as soon as any single read fails. An empty list yields an already completed task
        // with an empty result.
        val task = Tasks.whenAllSuccess<DocumentSnapshot>(tasks)
        task.addOnSuccessListener(SuccessListenerAdapter(DispatchLambda(result, 19), 7))
            .addOnFailureListener(b_2(result, 4))
    }
}
