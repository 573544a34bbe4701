package com.app.screenlog.ui.screen.settings

import ui.settings.StateSetter

import state.ErrorState
import state.LoadingState

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.repository.AppRepositoryImp
import app.repository.CleanupStepCompleteListener
import app.repository.ContentRepository

import java.io.ByteArrayOutputStream

class SettingsViewModel(val repository: ContentRepository) : ViewModel() {

    val profileState = MutableLiveData<Any>()
    val uploadState = MutableLiveData<Any>()
    val uploadResult = MutableLiveData<Any>()

    /**
     * Loading is signalled before any check, so both early returns below follow it with an error
     * through onResult.
     */
    fun uploadProfilePicture(bitmap: Bitmap) {
        uploadState.value = LoadingState
        val onResult = StateSetter(this, 1)
        // Requires an AppRepositoryImp; any other ContentRepository makes this cast throw
        // ClassCastException.
        val repo = this.repository as AppRepositoryImp

        val currentUserId = repo.prefs.currentUserId()
        if (currentUserId.isEmpty()) {
            onResult.invoke(ErrorState("Kullanıcı ID bulunamadı."))
            return
        }

        val byteArray = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArray)
        val data = byteArray.toByteArray()
        if (data.isEmpty()) {
            onResult.invoke(ErrorState("Fotoğraf verisi oluşturulamadı."))
            return
        }

        // The path depends only on the user ID, so every upload for one user targets the same
        // object.
        val storageRef = repo.storage.reference.child("profile_pictures/$currentUserId.jpg")
        val docRef = repo.firestore.collection("users").document(currentUserId)

        docRef.get().addOnCompleteListener(
            CleanupStepCompleteListener(
                onResult,
                storageRef,
                data,
                docRef,
                repo
            )
        )
    }
}
