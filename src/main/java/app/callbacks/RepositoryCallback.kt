/*
 * Routes Firestore, query and RevenueCat results to friend-request, chat, paywall and purchase
 * code, with the branch chosen by mode. Each instance carries a mode plus two untyped slots, _this
 * and data, whose real types depend on that mode. For example, mode 0 expects a FriendshipFragment
 * and a target uid, mode 4 a FriendRequestCallback and an AppRepositoryImp, and mode 5 a
 * ChatViewModelHandler and an id string. invoke casts the incoming result p1 to what the mode
 * expects, so a mismatch throws ClassCastException. Results move onward through a handler call, a
 * view-model state change or a write to a paywall or purchase screen.
 */
package app.callbacks

import android.util.Log
import chat2.ChatResponse
import app.chat2.ChatViewModelHandler
import app.friendshipstatus.ViewModelUpdater
import app.lambda.ResultAction
import app.model.UserData
import app.paywall.PaywallViewModel
import premium.PurchaseActivity
import app.repository.AppRepositoryImp
import app.request.FriendRequestCallback
import services.AppServices
import state.LoadingState
import state.SuccessState
import listeners.SuccessListenerAdapter as TaskListener
import com.app.screenlog.R
import com.google.firebase.appcheck.internal.b_2
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.revenuecat.purchases.Offerings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The constructor checks nothing. _this and data are cast only inside the branch that mode
 * selects, so a wrong pairing fails only when invoke runs.
 */
class RepositoryCallback(
    private val mode: Int,
    private val _this: Any?,
    private val data: Any?
    ) : (Any?) -> Unit {

    /**
     * Builds a mode 5 instance in which handler receives the filtered chat list. data is the id
     * whose presence in a response's delete list hides that response.
     */
    constructor(data: String, handler: ChatViewModelHandler) : this(5, handler, data)

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // p1 is the Boolean from a confirm dialog, and false does nothing, so no state
                // change or write happens.
                val b = p1 as Boolean
                if (b) {
                    val userViewModel = (_this as FriendshipFragment).userViewModel
                    val user = data as String
                    // Loading is published before the write so observers can show progress while
                    // the batch runs.
                    userViewModel.sendRequestState.value = LoadingState
                    val callback = FriendRequestCallback(userViewModel, 0)
                    val repository = userViewModel.repository as AppRepositoryImp
                    val firestore = repository.firestore
                    val currentUserRef = firestore.collection("users").document(repository.prefs.currentUid())
                    val targetUserRef = firestore.collection("users").document(user)
                    // A batch makes both array updates commit or fail together, so the sender's
                    // and receiver's lists stay consistent. arrayUnion adds the id only if it is
                    // absent, so sending twice leaves one entry.
                    val batch = firestore.batch()
                    batch.update(currentUserRef, "sentRequests", FieldValue.arrayUnion(user))
                    batch.update(targetUserRef, "receivedRequests", FieldValue.arrayUnion(repository.prefs.currentUid()))
                    // Success and failure both end in the same FriendRequestCallback, each wrapped
                    // by a listener adapter with its own code.
                    batch.commit()
                        .addOnSuccessListener(TaskListener(ResultAction(callback, 21), 11))
                        .addOnFailureListener(b_2(callback, 2))
                }
            }

            2 -> {
                // The Void result carries nothing, and the cast only asserts its type.
                p1 as Void?
                Log.d(
                    "AppRepositoryImp",
                    "Friend request accepted, waiting for snapshot listener to update prefs.userData"
                )
                val updater = data as ViewModelUpdater
                updater(SuccessState("FriendRequestAccepted"))
            }

            3 -> {
                p1 as Void?
                Log.d(
                    "AppRepositoryImp",
                    "Friend request canceled or rejected successfully"
                )
                val updater = data as ViewModelUpdater
                updater(SuccessState("RequestCanceledOrRejected"))
            }

            4 -> {
                val documentSnapshot = p1 as QuerySnapshot
                val callback = _this as FriendRequestCallback
                // An empty query reports UserNotFound, while a found document with an empty uid
                // reports notFound. Receivers see these as two different strings.
                if (documentSnapshot.isEmpty) {
                    callback.invoke(SuccessState("UserNotFound"))
                } else {
                    val documents = documentSnapshot.documents
                    // Only the first matching document is used, and any further matches are
                    // ignored.
                    val result = documents.first()
                    val gson = Gson()
                    // Round-trips the document map through a JSON tree so Gson can fill UserData
                    // by field name.
                    val userData = gson.fromJson(gson.toJsonTree(result.data), UserData::class.java)
                    val repository = data as AppRepositoryImp
                    Log.d("AppRepositoryImp", "checkNumberDatabase() called with: documents = $userData")
                    val currentUid = repository.prefs.currentUid()
                    Log.d(
                        "AppRepositoryImp",
                        "checkFriendsRequest() called with: userData = $userData, result = $callback"
                    )
                    if (userData.uid.isEmpty()) {
                        callback.invoke(SuccessState("notFound"))
                    } else {
                        // Checks run in a fixed order and the first match wins: own profile,
                        // already friends, request sent, request received, then not connected. For
                        // example, a user whose friends and receivedRequests both hold the current
                        // uid reports alreadyFriends.
                        if (userData.uid == currentUid) return callback.invoke(
                            SuccessState(
                                "ownProfile"
                            )
                        )

                        if (userData.friends?.contains(currentUid) == true) {
                            return callback.invoke(
                                SuccessState(
                                    "alreadyFriends"
                                )
                            )

                        }

                        // The found user's receivedRequests holding the current uid means the
                        // current user already sent them a request, hence requestSent.
                        if (userData.receivedRequests?.contains(currentUid) == true) {
                            return callback.invoke(
                                SuccessState(
                                    "requestSent"
                                )
                            )

                        }

                        // Conversely, the found user's sentRequests holding the current uid means
                        // they sent a request to the current user.
                        if (userData.sentRequests?.contains(currentUid) == true) {
                            return callback.invoke(
                                SuccessState(
                                    "requestReceived"
                                )
                            )

                        } else {
                            // The uid is appended directly to the prefix, so uid abc gives
                            // notConnectedabc, which UserStateHandler mode 3 splits with
                            // substringAfter.
                            return callback.invoke(SuccessState("notConnected" + userData.uid))
                        }
                    }
                }

            }
            5 -> {
                val chatResponses = p1 as QuerySnapshot
                // An empty snapshot still reports success, with an empty list.
                if (!chatResponses.isEmpty) {
                    val items = ArrayList<ChatResponse>()
                    val gson = Gson()
                    for (document in chatResponses.documents) {
                        val chatResponse =
                            gson.fromJson(gson.toJsonTree(document.data), ChatResponse::class.java)
                        // Responses whose delete list contains data are skipped. A null delete
                        // list keeps the response because the comparison with true fails.
                        if (chatResponse.delete?.contains(data as String) == true) {
                            continue
                        }
                        items.add(chatResponse)
                    }
                    (_this as ChatViewModelHandler).invoke(SuccessState(items))
                } else {
                    (_this as ChatViewModelHandler).invoke(SuccessState(emptyList<ChatResponse>()))
                }
            }
            6 -> {
                val offerings = p1 as Offerings
                // Only the offering keyed default is read. takeIf turns an empty package list into
                // null, so the later fallbacks see no packages.
                val offering = offerings["default"]
                val packages = offering?.availablePackages?.takeIf { it.isNotEmpty() }

                // Prefers the package whose identifier equals data, else the first package.
                val monthlyPackage = packages
                    ?.firstOrNull { it.identifier == data as String }
                    ?: packages?.get(0)

                (_this as PaywallViewModel).currentPackage = monthlyPackage!!

                val selectedIdentifier = AppServices.session()!!.currentUid()
                val monthlyPrice = packages!!
                    .firstOrNull { it.identifier == selectedIdentifier }
                    ?: packages.get(0)

                var formattedPrice = monthlyPrice.product.price.formatted
                try {
                    // Extraer el símbolo de moneda (quitando dígitos, separadores y espacios)
                    val numericPart = formattedPrice.replace("[0-9.,\\s]".toRegex(), "").trim()
                    
                    // Extraer números y separadores
                    val numberPart = formattedPrice.replace("[^0-9.,]".toRegex(), "")
                    
                    // Determinar cómo se usan los separadores
                    val value = when {
                        // Si hay coma y los puntos están antes de la coma, el punto es separador de miles
                        numberPart.contains(",") && numberPart.indexOf(".") < numberPart.indexOf(",") -> {
                            // For 1.234,56 the dot comes first, giving 1234.56. Comma-only strings
                            // such as 4,99 also land here, because indexOf returns -1 for the
                            // missing dot, giving 4.99.
                            numberPart.replace(".", "").replace(",", ".").toDouble()
                        }
                        // Si hay punto y coma, y la coma está antes del punto, la coma es separador de miles
                        numberPart.contains(".") && numberPart.contains(",") && numberPart.indexOf(",") < numberPart.indexOf(".") -> {
                            // For 1,234.56 the commas are dropped, giving 1234.56.
                            numberPart.replace(",", "").toDouble()
                        }
                        // Si hay coma y no hay punto, la coma es decimal
                        numberPart.contains(",") && !numberPart.contains(".") -> {
                            numberPart.replace(",", ".").toDouble()
                        }
                        // Si hay 3 o más dígitos después del último punto, el punto es separador de miles
                        numberPart.contains(".") && numberPart.length - numberPart.lastIndexOf(".") > 3 -> {
                            // For 1.234 the length minus the last dot index is 4, so the dot is
                            // read as grouping and the result is 1234. For 12.99 that difference
                            // is 3, so it falls through to the default.
                            numberPart.replace(".", "").toDouble()
                        }
                        // Por defecto, parsear directamente
                        else -> {
                            numberPart.toDouble()
                        }
                    }
                    
                    // Dividir el precio entre 30
                    val pricePerMonth = value / 30
                    
                    // Formatear con hasta 2 decimales, punto para miles y coma para decimales
                    val symbols = DecimalFormatSymbols(Locale.getDefault())
                    // The separators are set explicitly instead of taken from the locale, so the
                    // output uses a dot for grouping and a comma for decimals.
                    symbols.groupingSeparator = '.'
                    symbols.decimalSeparator = ','
                    // With pattern #,##0.## the value 1234.56 / 30 = 41.152 becomes 41,15. Zero
                    // decimals are dropped, so 30.0 becomes 30.
                    val formatter = DecimalFormat("#,##0.##", symbols)
                    
                    // The symbol comes first with a space, so 1.234,56 € becomes € 41,15.
                    formattedPrice = numericPart + " " + formatter.format(pricePerMonth)
                } catch (_: Exception) {
                    // Si falla el parsing, usar el precio original
                }
                (_this as PaywallViewModel).binding.priceText.text =
                    "$formattedPrice/${(_this as PaywallViewModel).getString(R.string.month)}"
            }
            else -> {
                // Handles every mode not listed above, writing the chosen package to a
                // PurchaseActivity instead of a paywall view model.
                val offerings = p1 as Offerings
                val offering = offerings["default"]
                val packages = offering?.availablePackages
                val monthlyPackage = packages?.firstOrNull { it.identifier == data as String }
                // Use the package matching data, else the first one. With no packages,
                // packageType keeps its old value.
                if (monthlyPackage != null) {
                    (_this as PurchaseActivity).packageType = monthlyPackage
                } else if (packages != null && packages.isNotEmpty()) {
                    (_this as PurchaseActivity).packageType = packages[0]
                }
            }
        }
    }

}
