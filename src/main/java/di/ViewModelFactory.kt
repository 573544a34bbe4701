/*
 * Creates view models by reflection from the app's repository, preferences and cache.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds a view model with the app's singletons, each constructor parameter matched by its type. */
class ViewModelFactory(private val providers: AppProviders) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val singletons = listOf(providers.repositoryProvider.get(), providers.preferencesProvider.get(), providers.cacheProvider.get())
        val constructor = modelClass.constructors.first()
        // Each parameter takes the first singleton that is an instance of its type, tried in list
        // order; a type none matches makes first() throw.
        val args = constructor.parameterTypes.map { type -> singletons.first { type.isInstance(it) } }
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args.toTypedArray()) as T
    }
}
