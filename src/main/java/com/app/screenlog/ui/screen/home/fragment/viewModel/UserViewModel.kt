/*
 * Two separate LiveData fields let a lookup and a request report at the same time.
 * FriendRequestCallback picks which one to write by its kind.
 */
package com.app.screenlog.ui.screen.home.fragment.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ContentRepository
import state.UiState

/** The friend-lookup screen's state: the phone lookup's result and the friend request's result. */
class UserViewModel(val repository: ContentRepository) : ViewModel() {
    val lookupState = MutableLiveData<UiState<*>>()
    val sendRequestState = MutableLiveData<UiState<*>>()
}
