package app.callbacks

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.screenlog.ScreenLogApp

/**
 * The home page's injected base: on attach, HomeFragment's repository and prefs are filled from the
 * app's singletons, and its view models are built with them.
 */
abstract class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val providers = (context.applicationContext as ScreenLogApp).providers
        val fragment = this as HomeFragment
        fragment.repository = providers.repositoryProvider.get()
        fragment.prefs = providers.preferencesProvider.get()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireContext().applicationContext as ScreenLogApp).viewModelFactory
}
