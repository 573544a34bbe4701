/*
 * Wires app-wide dependencies at start: preferences, a lazily built repository and a cache. Each
 * is wrapped in a Provider that ViewModelFactory reads. WorkManager's configuration is also
 * supplied here.
 */
package com.app.screenlog

import android.app.Application
import androidx.work.Configuration
import app.repository.AppRepositoryImp
import com.google.firebase.firestore.FirebaseFirestore
import data.CacheRepository
import data.PreferencesStore
import di.AppProviders
import di.ViewModelFactory
import javax.inject.Provider
import services.AppServices

/** The app's Application: builds the singletons the activities are injected with, then the settings. */
class ScreenLogApp : Application(), Configuration.Provider {
    lateinit var providers: AppProviders
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate() {
        super.onCreate()
        AppServices.init(this)
        val prefs = PreferencesStore(this)
        // Firestore is not touched until the repository Provider is first asked. The lazy delegate
        // then gives the same instance on every later get.
        val repository by lazy { AppRepositoryImp(FirebaseFirestore.getInstance(), prefs) }
        val cache = CacheRepository()
        // Each Provider returns the one instance captured here, so everything injected from it
        // shares that object's state.
        providers = AppProviders(Provider { prefs }, Provider { repository }, Provider { cache })
        viewModelFactory = ViewModelFactory(providers)
    }

    /** WorkManager starts on first use with this (the reminders of the wp mode). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}
