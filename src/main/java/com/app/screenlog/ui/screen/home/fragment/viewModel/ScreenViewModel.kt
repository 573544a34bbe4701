/*
 * Keeps the upload state in LiveData that survives recreation, so the home page gets the latest
 * value again.
 */
package com.app.screenlog.ui.screen.home.fragment.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AppRepositoryImp

/** The home page's state: where the upload of today's screen times stands (loading, success, error). */
class ScreenViewModel(val repository: AppRepositoryImp) : ViewModel() {
    val screenState = MutableLiveData<Any>()
}
