/*
 * A small hierarchy of screen states. The concrete classes at the bottom are what code such as
 * SplashActivityLoad tests with is-checks.
 */
package state

/** What a screen shows of a load: loading, a value, or an error message. */
abstract class UiState<out T> {
    abstract class Loading : UiState<Nothing>() {
        /**
         * This companion is itself a LoadingState, so the name UiState.Loading can be used as a
         * ready-made loading value.
         */
        companion object : LoadingState()
    }
    open class Success<out T>(val value: T) : UiState<T>()
    open class Error(val message: String?) : UiState<Nothing>()
}

/** Loading; for a flow that ends without a value, also its Success and Failure. */
open class LoadingState : UiState.Loading() {
    companion object : LoadingState()
    object Loading : LoadingState()
    object Success : LoadingState()
    class Failure(val exception: Exception) : LoadingState()
}

class SuccessState<out T>(value: T) : UiState.Success<T>(value)

class ErrorState(message: String?) : UiState.Error(message)
