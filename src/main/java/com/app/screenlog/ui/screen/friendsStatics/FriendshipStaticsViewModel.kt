/*
 * Sets screenTimesData to Loading, then reads one Firestore document at
 * users/{userID}/screenTimes/{timestamp}. The completion listener is built from the result
 * callback and the timestamp.
 */
package com.app.screenlog.ui.screen.friendsStatics

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dispatch.DispatchLambda
import app.repository.AppRepositoryImp
import app.repository.ContentRepository
import state.LoadingState
import com.google.firebase.firestore.core.f

class FriendshipStaticsViewModel(
    private val repository: ContentRepository
) : ViewModel() {

    val screenTimesData = MutableLiveData<Any>()

    fun fetchScreenTimes(userID: String, timestamp: String) {
        // Uses value rather than postValue, so this must be called on the main thread.
        screenTimesData.value = LoadingState.Loading

        val result = DispatchLambda(this, 26)

        // Reaching firestore needs the concrete AppRepositoryImp, so any other ContentRepository
        // passed in throws ClassCastException here.
        val repoImpl = repository as AppRepositoryImp
        Log.d(
            "AppRepositoryImp",
            "fetchScreenTimes() called with: userID = $userID, timestamp = $timestamp, result = $result"
        )
        repoImpl.firestore.collection("users").document(userID).collection("screenTimes").document(timestamp).get()
            .addOnCompleteListener(f(2, result, timestamp))
    }
}
