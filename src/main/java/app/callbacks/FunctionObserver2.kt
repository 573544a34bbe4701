/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to that
 * function. Equality and hash code follow the wrapped function, so such wrappers around one
 * function compare equal.
 */
package app.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class FunctionObserver2(val kind: Int, delegate: Function1<*, *>) : Observer<Any?>, FunctionAdapter {

    val delegate: Function1<*, *> = delegate

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (delegate as Function1<Any?, Any?>).invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter matches when its function delegate equals this
     * one.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return delegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*>
        = delegate

    override fun hashCode(): Int = delegate.hashCode()

}
