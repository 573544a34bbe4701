/*
 * Observes UiState values for HomeFragment and shows them in its views. `kind` chooses between the
 * picked day's screen-time list and the user-data status. As a one-argument Lambda, it is the
 * function type that FunctionObserver casts to and wraps for kind 0.
 */
package app.callbacks

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda
import state.ErrorState
import state.LoadingState
import state.SuccessState
import state.UiState
import app.util.OnItemAction
import chat2.ScreenTime

/** HomeFragment için yükleniyor/hata/başarı state gözlemcisi. */
class StateHandler @JvmOverloads constructor(private val owner: HomeFragment, private val kind: Int)
    : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Kind 0 drives the loading dialog and the picked day's app-usage list. Any other kind only logs the
     * user-data result and refreshes the status icon on success.
     */
    override fun invoke(interfaceCalledArg: Any?) {
        when (kind) {
            0 -> {
                // Any value that is not a UiState fails this cast. States other than the three
                // handled here leave the views unchanged.
                val observeSubmitForm = interfaceCalledArg as UiState<*>
                if (observeSubmitForm is LoadingState) {
                    // The dialog stays up until an ErrorState or a SuccessState arrives, since
                    // both of them dismiss it.
                    owner.loadingDialog.show()
                    Log.d("HomeFragment", "initObservers() called with: state = $observeSubmitForm")
                } else if (observeSubmitForm is ErrorState) {
                    owner.loadingDialog.dismiss()
                    Log.d("HomeFragment", "initObservers() called with: state = $observeSubmitForm")
                } else if (observeSubmitForm is SuccessState) {
                    owner.loadingDialog.dismiss()
                    val successState = observeSubmitForm as SuccessState<List<ScreenTime>?>
                    // The success value must be a non-null list. An empty list hides the list
                    // view, shows the empty layout, and skips submitList.
                    if (!successState.value!!.isEmpty()) {
                        owner.binding?.recyclerView!!.visibility = View.VISIBLE
                        owner.binding?.emptyLayout!!.visibility = View.GONE
                        owner.adapter.submitList(successState.value!!)
                    } else {
                        owner.binding?.recyclerView!!.visibility = View.GONE
                        owner.binding?.emptyLayout!!.visibility = View.VISIBLE
                    }
                }
                Unit
            }
            else -> {
                val state = interfaceCalledArg as UiState<*>
                if (state is SuccessState) {
                    Log.d("HomeFragment", "Firestore updated: ${(state as SuccessState<*>).value}")
                    // Only a successful update refreshes the status icon. Errors and loading are
                    // only logged.
                    owner.updateStatusIcon()
                } else if (state is ErrorState) {
                    Log.e("HomeFragment", "Firestore error: ${(state as ErrorState).message}")
                } else if (state is LoadingState) {
                    Log.d("HomeFragment", "Loading user data...")
                }
                Unit
            }
        }
    }
}
