/*
 * Wraps a one-argument function as a LiveData Observer and passes each changed value to it. The
 * function is cast by `kind` to StateHandler for 0 or to OnAuthEvent for any other value. equals,
 * hashCode and getFunctionDelegate all answer from the wrapped function, so two wrappers built
 * around the same function compare equal.
 */
package app.callbacks

import androidx.lifecycle.Observer
import app.events.OnAuthEvent
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/** `Observer` ↔ lambda sarmalayıcı; eşitlik karşılaştırması için. */
class FunctionObserver @JvmOverloads constructor(private val function: Function1<*, *>, private val kind: Int)
    : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> (function as StateHandler).invoke(value)
            1 -> (function as OnAuthEvent).invoke(value)
            else -> (function as OnAuthEvent).invoke(value)
        }
    }

    /**
     * Matches only another Observer that is also a FunctionAdapter. It compares this function with
     * that object's delegate, not with the wrapper itself.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            0 -> return if (other is Observer<*> && other is FunctionAdapter) (function as StateHandler).equals(
                (other as FunctionAdapter).functionDelegate
            ) else false
            1 -> return if (other is Observer<*> && other is FunctionAdapter) (function as OnAuthEvent).equals(
                (other as FunctionAdapter).functionDelegate
            ) else false
            else -> return if (other is Observer<*> && other is FunctionAdapter) (function as OnAuthEvent).equals(
                (other as FunctionAdapter).functionDelegate
            ) else false
        }
    }

    /**
     * Follows the wrapped function so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        when (kind) {
            0 -> return (function as StateHandler).hashCode()
            1 -> return (function as OnAuthEvent).hashCode()
            else -> return (function as OnAuthEvent).hashCode()
        }
    }

    public override fun getFunctionDelegate(): Function<*>
        {
            when (kind) {
                0 -> return function as StateHandler
                1 -> return function as OnAuthEvent
                else -> return function as OnAuthEvent
            }
        }
}
