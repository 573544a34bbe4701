/*
 * Adapts ViewModelLazy to producers typed Any?.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * ViewModelLazy for producers typed loosely (the app's merged lambdas answer Any?): the store,
 * factory and extras they answer build the view model on first use.
 */
fun <VM : ViewModel> ViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> Any?,
    factoryProducer: () -> Any?,
    extrasProducer: () -> Any?,
): Lazy<VM> = lazy {
    // The producers run only on first access. Each cast throws ClassCastException if its producer
    // answers another type, and the provider reuses a model already held in the store.
    ViewModelProvider(
        storeProducer() as ViewModelStore,
        factoryProducer() as ViewModelProvider.Factory,
        extrasProducer() as CreationExtras
    )[viewModelClass.java]
}
