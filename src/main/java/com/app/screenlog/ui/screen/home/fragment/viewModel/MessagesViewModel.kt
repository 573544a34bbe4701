/*
 * Holds the LiveData the chats page observes. RoomDeleteCallback writes status and sets it back to
 * null when a deletion ends.
 */
package com.app.screenlog.ui.screen.home.fragment.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ContentRepository

/** The chats page's state: the recent chats (a UiState) and a progress message while a chat is deleted. */
class MessagesViewModel(val repository: ContentRepository) : ViewModel() {
    val messages = MutableLiveData<Any?>()
    val status = MutableLiveData<String?>()
}
