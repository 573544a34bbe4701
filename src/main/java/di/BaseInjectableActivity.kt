/*
 * Gives activities their injected singletons, a session view of the signed-in user, a lazily built
 * loading popup and a watch on the user. InjectedActivity registers a context listener in its
 * constructor, which fires before onCreate. inject then takes the preferences and repository from
 * a component built around the Application's providers. onStart relies on both already being set.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.activity.inject.ActivityContextListener
import app.model.UserData
import app.repository.AppRepositoryImp
import com.app.screenlog.ScreenLogApp
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import data.PreferencesStore
import dialogs.PopupDialog
import dispatch.DispatchLambda

/**
 * Base of the app's activities: fields are injected from the Application's singletons once the
 * context is available, view models are built with them, and the signed-in user is observed.
 */
abstract class BaseInjectableActivity : InjectedActivity(6) {
    lateinit var prefs: PreferencesStore
    lateinit var repository: AppRepositoryImp
    private var popup: PopupDialog? = null

    open fun inject() {
        // The flag makes inject run at most once, even if it is called again.
        if (!injected) {
            injected = true
            val component = generatedComponent() as ActivityComponentBuilder
            prefs = component.data.preferencesProvider.get()
            repository = component.data.repositoryProvider.get()
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as ScreenLogApp).viewModelFactory

    override fun onStart() {
        super.onStart()
        // A guest's empty uid skips the observation; otherwise every start, including each return
        // to the foreground, calls observeUser again.
        val uid = currentSession().uid()
        if (uid.isNotEmpty()) repository.observeUser(uid, DispatchLambda(this, 17))
    }

    /** Called with the signed-in user each time the stored copy changes. */
    open fun onUserLoaded(userData: UserData) {}

    fun currentSession(): UserSession = UserSession(prefs)

    /**
     * One popup is built on first use and reused afterwards.
     */
    fun loadingDialog(): PopupDialog = popup ?: PopupDialog(this).also { popup = it }
}

/** The signed-in user as the preferences hold it. */
class UserSession(val prefs: PreferencesStore) {
    /**
     * Each call reads the preferences afresh, so a session object never goes stale.
     */
    fun uid(): String = prefs.currentUid()
    fun userData(): UserData? = prefs.getUserData()
    fun isGuest(): Boolean = uid().isEmpty()
}

/**
 * An activity the app injects: once its context is available, ActivityContextListener([kind])
 * fills its fields from the component that generatedComponent() answers.
 */
abstract class InjectedActivity(kind: Int) : AppCompatActivity(), GeneratedComponentManagerHolder {
    @JvmField var injected = false

    init {
        addOnContextAvailableListener(ActivityContextListener(this, kind))
    }

    override fun componentManager(): GeneratedComponentManager<*> = this

    /**
     * Each call wraps the same Application providers in a new component.
     */
    override fun generatedComponent(): Any = ActivityComponentBuilder((application as ScreenLogApp).providers)
}
