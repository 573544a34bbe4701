/*
 * Two-argument callback whose kind picks one of three jobs: opening a chat with a user, checking
 * one coroutine-context element while a flow emits, or reporting a failed purchase. The file-level
 * Suppress lets it reach the internal SafeCollector and ScopeCoroutine types of
 * kotlinx.coroutines. Each branch casts owner and both arguments to the types it expects, so a
 * kind paired with the wrong owner throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import android.util.Log
import android.widget.Toast
import app.model.UserData
import com.app.screenlog.R
import com.app.screenlog.ui.screen.chat.ChatActivity
import com.revenuecat.purchases.PurchasesError
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import premium.PurchaseActivity
import kotlin.coroutines.CoroutineContext

class ResultHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val user = p1 as UserData
                val chatId = p2 as String
                val owner = owner as MessagesFragment
                ChatActivity.startChat(
                    context = owner.requireContext(),
                    user = user,
                    chatHistory = true,
                    chatDocumentId = chatId
                )
                return Unit
            }
            1 -> {
                // Works as a fold step: p1 is the running count, and p2 is one element of the
                // emitting context, compared with the element under the same key in the
                // collector's context.
                val countIn = p1 as Int
                val currentKey = p2 as CoroutineContext.Element
                val currentValue = currentKey.key
                val storedElement = (owner as SafeCollector<*>).collectContext[currentValue]
                // For the Job key it walks up from the emitting job through scope coroutines;
                // ending anywhere but at the collector's job means the emission came from another
                // coroutine, and error() throws IllegalStateException.
                if (currentValue === Job) {
                    val parent = storedElement as Job?
                    var currentValue2: Job? = currentKey as Job?
                    // Kapsam coroutine'leri üzerinden toplayıcının iş parçasına kadar yukarı çık
                    while (currentValue2 != null && currentValue2 !== parent && currentValue2 is ScopeCoroutine<*>) {
                        currentValue2 = currentValue2.parent
                    }
                    if (currentValue2 !== parent) {
                        error(
                            "Flow invariant is violated:\n\t\t" +
                                    "Emission from another coroutine is detected.\n\t\t" +
                                    "Child of $currentValue2, expected child of $parent.\n\t\t" +
                                    "FlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t" +
                                    "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A null collector job adds nothing, e.g. count 2 stays 2; with a matching job
                    // it becomes 3.
                    return if (parent != null) countIn + 1 else countIn
                } else {
                    val element = currentKey
                    // Other keys must hold the very same element; a different one returns
                    // Int.MIN_VALUE instead of a count.
                    return if (element !== storedElement) Int.MIN_VALUE else countIn + 1
                }
            }
            else -> {
                val error = p1 as PurchasesError
                val userCancelled = p2 as Boolean
                val owner = owner as PurchaseActivity
                // A cancel by the user only shows the cancelled message; other errors also log the
                // error code before showing the error message.
                if (userCancelled) {
                    // Kullanıcı işlemi iptal etti.
                    Toast.makeText(
                        owner,
                        owner.getString(R.string.purchase_cancelled),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Log.e(
                        "PremiumHelperActivity",
                        "An error occurred during the purchase process: ${error.code}")

                    Toast.makeText(
                        owner,
                        owner.getString(R.string.purchase_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return Unit
            }
        }
    }
}
