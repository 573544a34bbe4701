/*
 * Loads one chat's messages from the repository's Firestore instance and sends new ones through
 * it. loadMessages marks loadState as loading, then reads the chat's "messages" subcollection once
 * in timestamp order. It also registers a snapshot listener on the same query, and both report to
 * a ChatViewModelHandler. sendMessage sets sendState to loading and writes the message and the
 * chat's "recentMessage" field in one batch. The snapshot listener is kept on the repository and
 * removed in onCleared.
 */
package com.app.screenlog.ui.screen.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks.RepositoryCallback
import app.chat2.ChatViewModelHandler
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import dispatch.DispatchLambda
import listeners.SuccessListenerAdapter
import chat2.ChatResponse
import app.repository.AppRepositoryImp
import app.repository.SnapshotListener
import state.LoadingState

class ChatViewModel(val repository: AppRepositoryImp) : ViewModel() {

    val messages = MutableLiveData<Any?>()
    val sendStatus = MutableLiveData<Any>()
    val sendState = MutableLiveData<Any>()
    val loadState = MutableLiveData<Any>()
    val pendingMessages = ArrayList<ChatResponse>()

    fun loadMessages(documentId: String) {
        loadState.value = LoadingState
        val handler = ChatViewModelHandler(this, 0)
        val repo = repository
        // Messages live under chats/{documentId}/messages and come back oldest first by their
        // "timestamp" field.
        val query = repo.firestore.collection("chats").document(documentId).collection("messages")
            .orderBy("timestamp", Query.Direction.ASCENDING)
        val userId = repo.prefs.currentUid()
        val task = query.get()
        val callback = RepositoryCallback(userId, handler)
        task.addOnSuccessListener(SuccessListenerAdapter(callback, 16))
            .addOnFailureListener(com.google.firebase.appcheck.internal.b_2(handler, 7))
        // Including metadata changes makes the listener also fire for pending local writes and
        // cache-to-server updates. An earlier registration is removed before this one replaces it.
        repo.messagesListener?.remove()
        repo.messagesListener = query.addSnapshotListener(MetadataChanges.INCLUDE, SnapshotListener(handler, userId, 1))
    }

    fun sendMessage(chatId: String, message: ChatResponse) {
        sendState.value = LoadingState
        val handler = ChatViewModelHandler(this, 3)
        val repo = repository
        val firestore = repo.firestore
        val chatReference = firestore.collection("chats").document(chatId)
        val messageReference = firestore.collection("chats").document(chatId).collection("messages").document()
        // A batch commits both writes together or neither, and update fails if the chat document
        // does not exist yet.
        val batch = firestore.batch()
        batch.set(messageReference, message)
        batch.update(chatReference, "recentMessage", message)
        val task = batch.commit()
        val onSuccess = DispatchLambda(handler, 22)
        task.addOnSuccessListener(SuccessListenerAdapter(onSuccess, 18))
            .addOnFailureListener(com.google.firebase.appcheck.internal.b_2(handler, 8))
    }

    override fun onCleared() {
        // Removing the listener stops Firestore updates once the view model is cleared; the ?.
        // skips this when no listener was registered.
        repository.messagesListener?.remove()
    }
}
