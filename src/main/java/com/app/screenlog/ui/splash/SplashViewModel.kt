/*
 * Holds the splash state: uiState is built by z_2.a from LoadingState and passed to u_2. progress
 * and navigationEvent are LiveData, and SplashActivity observes navigationEvent.
 */
package com.app.screenlog.ui.splash

import G3.u_2
import G3.z_2

import data.PreferencesStore

import state.LoadingState

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.repository.ContentRepository

class SplashViewModel(val repository: ContentRepository, prefs: PreferencesStore) : ViewModel() {
    val uiState = z_2.a(LoadingState)
    val stateHolder = u_2(uiState)
    val progress = MutableLiveData<Any>()
    val navigationEvent = MutableLiveData<Any>()
}
