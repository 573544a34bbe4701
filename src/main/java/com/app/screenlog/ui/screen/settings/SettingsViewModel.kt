/*
 * Handles the settings screen's profile actions: uploading a photo, renaming, removing the photo
 * and deleting the account. Each method casts the injected ContentRepository to AppRepositoryImp
 * to reach prefs, storage and firestore, and keys its work on the uid from prefs. A StateSetter
 * bound to this view model receives every early error and every async outcome. Multi-step work is
 * passed on to listener classes: CleanupStepCompleteListener for the upload, and
 * UserDeleteCompleteListener for account deletion.
 */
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
import app.repository.RequestFailureListener
import app.repository.UserDeleteCompleteListener
import state.SuccessState

import java.io.ByteArrayOutputStream

class SettingsViewModel(val repository: ContentRepository) : ViewModel() {

    /**
     * Typed Any so that one field can hold LoadingState, ErrorState or SuccessState objects in
     * turn.
     */
    val profileState = MutableLiveData<Any>()
    val uploadState = MutableLiveData<Any>()
    val uploadResult = MutableLiveData<Any>()

    fun uploadProfilePicture(bitmap: Bitmap) {
        // Loading is set here before any validation, unlike the other three methods, which
        // validate first and only then set loading.
        uploadState.value = LoadingState
        val onResult = StateSetter(this, 1)
        // A ContentRepository that is not an AppRepositoryImp fails this cast with
        // ClassCastException; the same cast appears in every method.
        val repo = this.repository as AppRepositoryImp

        val currentUserId = repo.prefs.currentUid()
        if (currentUserId.isEmpty()) {
            onResult.invoke(ErrorState("Kullanıcı ID bulunamadı."))
            return
        }

        val byteArray = ByteArrayOutputStream()
        // JPEG at quality 80 of 100. If encoding writes nothing, the empty-array check below stops
        // the upload with an error.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArray)
        val data = byteArray.toByteArray()
        if (data.isEmpty()) {
            onResult.invoke(ErrorState("Fotoğraf verisi oluşturulamadı."))
            return
        }

        // The path comes from the uid alone, so a user's photo is always stored at one fixed
        // location.
        val storageRef = repo.storage.reference.child("profile_pictures/$currentUserId.jpg")
        val docRef = repo.firestore.collection("users").document(currentUserId)

        // The user document is read first. Its completed task, along with the storage ref, the
        // bytes and the repo, goes to CleanupStepCompleteListener, which runs the remaining steps.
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

    /** Saves a new username on users/{uid}; the result goes to profileState. */
    fun updateUsername(username: String) {
        val onResult = StateSetter(this, 0)
        val repo = this.repository as AppRepositoryImp
        val uid = repo.prefs.currentUid()
        // Invalid input yields only the error, with no loading state first. A missing uid reports
        // the same message as an empty name. A whitespace-only name fails isBlank. A valid name is
        // trimmed before the write, so "  blue " is stored as "blue".
        if (uid.isEmpty() || username.isBlank()) {
            onResult.invoke(ErrorState("Kullanıcı adı boş olamaz."))
            return
        }
        profileState.value = LoadingState
        repo.firestore.collection("users").document(uid).update("username", username.trim())
            .addOnSuccessListener { onResult.invoke(SuccessState("Kullanıcı adı güncellendi.")) }
            .addOnFailureListener(RequestFailureListener(repo, onResult, 2))
    }

    /** Deletes profile_pictures/{uid}.jpg and clears users/{uid}.photo; the result goes to uploadResult. */
    fun removeProfilePicture() {
        val onResult = StateSetter(this, 2)
        val repo = this.repository as AppRepositoryImp
        val uid = repo.prefs.currentUid()
        if (uid.isEmpty()) {
            onResult.invoke(ErrorState("Kullanıcı ID bulunamadı."))
            return
        }
        uploadResult.value = LoadingState
        val userDocument = repo.firestore.collection("users").document(uid)
        // The update is chained on completion, not on success, so photo is cleared even when the
        // delete fails, for example when no picture was ever uploaded. The reported result
        // reflects only the Firestore update.
        repo.storage.reference.child("profile_pictures/$uid.jpg").delete().addOnCompleteListener {
            userDocument.update("photo", "").addOnCompleteListener { task ->
                if (task.isSuccessful) onResult.invoke(SuccessState("Profil fotoğrafı kaldırıldı."))
                else onResult.invoke(ErrorState("Profil fotoğrafı kaldırılamadı: ${task.exception?.localizedMessage}"))
            }
        }
    }

    /**
     * Deletes the signed-in user's data: the profile photo, then (UserDeleteCompleteListener and the
     * steps it hands on) the user's place in other users' lists, the user's chats with their
     * messages, the screenTimes and the user document. "DeleteAccount" goes to profileState.
     */
    fun deleteAccount() {
        val onResult = StateSetter(this, 0)
        val repo = this.repository as AppRepositoryImp
        val uid = repo.prefs.currentUid()
        if (uid.isEmpty()) {
            onResult.invoke(ErrorState("Kullanıcı ID bulunamadı."))
            return
        }
        profileState.value = LoadingState
        val userDocument = repo.firestore.collection("users").document(uid)
        // UserDeleteCompleteListener also runs on completion, whether or not the photo delete
        // succeeded. It receives the cached user data and a new write batch to carry the deletion
        // on.
        repo.storage.reference.child("profile_pictures/$uid.jpg").delete().addOnCompleteListener(
            UserDeleteCompleteListener(repo.prefs.getUserData(), repo.firestore, repo.firestore.batch(), uid, onResult, userDocument)
        )
    }
}
