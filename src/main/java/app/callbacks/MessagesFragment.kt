/*
 * Lists the current user's chats, driven by the view model's messages state. onCreateView inflates
 * the binding, builds the view model, dialog and adapter, and observes status and messages before
 * the first refresh. onResume refreshes again. A refresh sets Loading, swaps the repository's
 * Firestore listener for a new one on chats whose members contain the user id, and writes each
 * result back into messages.
 */
package app.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.MessagesBinding
import app.friends.FriendAdapter
import data.PreferencesStore
import app.repository.AppRepositoryImp
import app.repository.SnapshotListener
import state.ErrorState
import state.LoadingState
import state.SuccessState
import dialogs.PopupDialog
import com.app.screenlog.ui.screen.home.fragment.viewModel.MessagesViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessagesFragment : BaseFragment() {

    @Inject lateinit var prefs: PreferencesStore

    lateinit var messagesViewModel: MessagesViewModel
    lateinit var progressDialog: PopupDialog
    lateinit var messagesAdapter: FriendAdapter
    var binding: MessagesBinding? = null

    /**
     * Runs from both onCreateView and every onResume, so the old registration is removed first to
     * keep one listener active. The adapter and its callbacks are rebound on each call.
     */
    private fun refreshMessages() {
        // With no user id, only the views change: the loading layout shows, the list hides, and
        // messages keeps its last value.
        if (prefs.currentUid().isNotEmpty()) {

            val viewModel = messagesViewModel
            viewModel.messages.value = LoadingState
            val onResult: (Any?) -> Unit = { result -> viewModel.messages.value = result }
            val repository = viewModel.repository as AppRepositoryImp
            repository.registration?.remove()
            repository.registration = null
            val userId = repository.prefs.currentUid()
            // The repository reads the user id again; if it is empty, an empty SuccessState is
            // emitted so the screen leaves Loading with an empty list.
            if (userId.isEmpty()) {
                onResult(SuccessState(emptyList<Any>()))
            } else {
                // Listen to every chat the current user is a member of
                repository.registration = repository.firestore.collection("chats")
                    .whereArrayContains("members", userId)
                    .addSnapshotListener(SnapshotListener(onResult, userId, 2))
            }

        } else {
            binding!!.loadingLayout.visibility =  View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
        }
        binding!!.recyclerView.adapter = messagesAdapter

        messagesAdapter.onTagChosen = { friend, chatId ->
            ResultHandler(this, 0)(friend, chatId)
        }

        messagesAdapter.onItemSelected = { recent ->
            MessagesHandler(this, 0)(recent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MessagesBinding.inflate(inflater, container, false)
        messagesViewModel = ViewModelProvider(this)[MessagesViewModel::class.java]
        // It cannot be cancelled, so it stays up until the next status change dismisses it.
        progressDialog = PopupDialog(requireContext()).apply { setCancelable(false) }

        messagesAdapter = FriendAdapter(prefs)

        // Every status change dismisses the dialog first. It is shown again only for a non-null,
        // non-empty message, so null or "" simply hides it.
        messagesViewModel.status.observe(viewLifecycleOwner) { status ->
            if (progressDialog.isShowing) progressDialog.dismiss()
            status?.let {
                if (status.isNotEmpty()) {
                    progressDialog.show(message = status)
                }
            }
        }
        messagesViewModel.messages.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingState ->
                    binding!!.loadingLayout.visibility =
                        View.VISIBLE
                is SuccessState<*> -> {
                    binding!!.loadingLayout.visibility =  View.GONE
                    binding!!.recyclerView.visibility = View.VISIBLE
                    MessagesHandler(this, 2)(state)
                }
                is ErrorState -> {
                    binding!!.loadingLayout.visibility =  View.VISIBLE
                    binding!!.recyclerView.visibility = View.GONE
                }
            }
        }

        refreshMessages()

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        refreshMessages()
    }
}
