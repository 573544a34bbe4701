/*
 * Gives fragments field injection by reflection and the application's view model factory.
 */
package app.callbacks

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ScreenLogApp
import javax.inject.Inject

/**
 * Base of the app's fragments: once attached, its @Inject fields are filled from the Application's
 * singletons (matched by type), and view models are built with them.
 */
abstract class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val providers = (context.applicationContext as ScreenLogApp).providers
        // Order matters here: a field whose type fits several singletons gets the earliest one in
        // this list.
        val singletons = listOf(providers.preferencesProvider.get(), providers.repositoryProvider.get(), providers.cacheProvider.get())
        var type: Class<*> = javaClass
        // Walks from the concrete class up to, but not into, BaseFragment, because declaredFields
        // omits inherited fields.
        while (type != BaseFragment::class.java) {
            type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach { field ->
                field.isAccessible = true
                // A field that no singleton fits throws NoSuchElementException during attach.
                field.set(this, singletons.first { field.type.isInstance(it) })
            }
            type = type.superclass
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as ScreenLogApp).viewModelFactory
}
