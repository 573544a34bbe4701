/*
 * Handles taps on the friendship screen: one kind opens the country-code picker, and the other
 * looks up a user by phone number. The lookup first passes premium and sign-in gates, then
 * validates the number against the selected country. It then queries Firestore and routes success
 * and failure to callbacks built around the view model.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.app.screenlog.ui.countryCode.CountryCodeActivity
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.home.fragment.viewModel.UserViewModel
import com.app.screenlog.ui.screen.register.RegisterActivity
import com.app.screenlog.utils.countryPicker.CountryListModel
import com.google.android.gms.tasks.Task
import app.repository.AppRepositoryImp
import app.request.FriendRequestCallback as UserLookupHandler
import listeners.SuccessListenerAdapter
import state.LoadingState

import java.util.regex.Pattern

/**
 * Forwards a click to the wrapped [FriendshipFragment]; [kind] selects which
 * `onClick` action the screen performs (country picker or user lookup by phone).
 */
class ClickListener(val screen: FriendshipFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val countrySelector = screen.countrySelector
                val intent = Intent(countrySelector.context, CountryCodeActivity::class.java)
                // The picker's result is delivered to whatever callback the selector's launcher
                // was registered with, not to this listener.
                countrySelector.launcher.launch(intent)
            }
            else -> {
                val prefs = screen.prefs
                // Non-premium users go to the premium screen and users with an empty uid go to
                // registration; each gate returns, so at most one screen opens.
                if (!prefs.isPremium()) {
                    screen.startActivity(Intent(screen.requireContext(), Premium00Activity::class.java))
                    return
                }
                val prefs2 = screen.prefs
                if (prefs2.currentUid().isEmpty()) {
                    screen.startActivity(Intent(screen.requireContext(), RegisterActivity::class.java))
                    return
                }
                // binding!! throws if the view binding has been cleared.
                val b2 = screen.binding!!
                val phoneNumber = b2.phoneInput.text.toString().trim()
                val b3 = screen.binding!!
                val code = b3.countryCode.text.toString().trim()
                val phoneValidator = screen.phoneValidator
                val cse = screen.countrySelector
                val selectedCountry: CountryListModel.CountryListModelItem? = cse.selectedItem
                // An invalid number ends the click with no feedback; selectedCountry may be null,
                // which passes a null code to the validator.
                if (phoneValidator.isValid(
                        phoneNumber,
                        selectedCountry?.code
                    )
                ) {
                    val joined = (code + phoneNumber).replace(" ", "")
                    val userViewModel: UserViewModel = screen.userViewModel
                    // Spaces are already gone; this also strips tabs and other whitespace, e.g.
                    // "+1" and "555 123\t4567" become "+15551234567".
                    val normalized = Pattern.compile("\\s").matcher(joined).replaceAll("")
                    // The loading state is set before the query is issued.
                    userViewModel.lookupState.value = LoadingState
                    val handler = UserLookupHandler(userViewModel, 1)
                    val repository = userViewModel.repository as AppRepositoryImp
                    // Matches only users whose phone field equals the normalized string exactly,
                    // so stored numbers must use the same format.
                    val task: Task<*> = repository.firestore.collection("users").whereEqualTo("phone", normalized).get()
                    val dispatcher = RepositoryCallback(4, handler, repository)
                    // The success and failure listeners share handler, each wrapped with its own
                    // kind value.
                    task.addOnSuccessListener(SuccessListenerAdapter(dispatcher, 4))
                        .addOnFailureListener(com.google.firebase.appcheck.internal.b_2(handler, 3))
                }
            }
        }
    }
}
