/*
 * Renders the chat screen and wires it to its view model while attached to a window. On attach it
 * binds the layout, then sets up the toolbar, the message list and the send button. Data flows
 * both ways: view model messages are submitted to the adapter, while the adapter's read ids and
 * messages go back into the view model. Each list of message positions from the view model
 * triggers one range refresh. A scroll observer is registered on attach and unregistered on
 * detach, and the keyboard is shown after attach and hidden on detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.binding.ViewChatBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.chat.recycler.MessageAdapter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.showKeyboard
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard

@SuppressLint("ViewConstructor")
class ChatView(viewModel: ChatView2, parent: ViewGroup) : BaseFrameLayout<ChatView2>(viewModel, parent.context) {

    override val layoutId = R.layout.view_chat

    private val adapter = MessageAdapter()
    /**
     * Assigned only in onAttachedToWindow; touching it before the first attach throws.
     */
    private lateinit var binding: ViewChatBinding

    private val scrollObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // An insert means itemCount is at least 1, so with 5 items this scrolls to position 4.
            binding.rvViewChat.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Rebound on every attach, so a re-attached view works with the current child views.
        binding = ViewChatBinding.bind(findViewById(R.id.view_chat))

        binding.tbViewChat.apply {
            setTitle(R.string.view_chat_toolbar_title)

            setActionListener(object : Toolbar.ToolbarActionListener {

                override fun onAction() {
                    viewModel.clearInput()
                }
            })
        }

        binding.rvViewChat.apply {
            this.adapter = this@ChatView.adapter
            // With no animator, inserts and range refreshes appear at once instead of animating.
            itemAnimator = null
            this.layoutManager = LinearLayoutManager(context)
            // On re-attach the decoration is already present, so this check keeps the spacing from
            // being added twice.
            if (itemDecorationCount == 0) addItemDecoration(SpacingItemDecoration(
                    com.intuit.sdp.R.dimen._20sdp, com.intuit.sdp.R.dimen._20sdp,
                    com.intuit.sdp.R.dimen._11sdp, com.intuit.sdp.R.dimen._11sdp,
                    context, true
            ))
        }

        // Keep the newest message in view.
        adapter.registerAdapterDataObserver(scrollObserver)

        // Read ids arrive as a wider number type and are narrowed with toInt before being used as
        // a scroll position.
        observe(adapter.observeReadIds()) { viewModel.scrollToPosition(it.toInt()) }
        observe(adapter.observeMessages()) { viewModel.addMessage(it) }

        // The text is read before the field is cleared; in the other order the view model would
        // receive an empty string.
        binding.fabViewChatSend.setOnClickListener {
            viewModel.setInputText(binding.etViewChatMessage.text.toString())
            binding.etViewChatMessage.text?.clear()
        }

        // Show the keyboard shortly after the view is attached.
        scope.launch {
            // Waits 100 ms before showing the keyboard; the launch runs in scope.
            delay(100)
            binding.etViewChatMessage.showKeyboard()
        }

        observe(viewModel.observeMessages()) { adapter.submitList(it) }

        // For ids 3, 4, 7 the count is 7 - 3 + 1 = 5, so positions 3 to 7 refresh, including 5 and
        // 6. An empty list refreshes nothing.
        observe(viewModel.observeMessageIds()) {
            // The ids are adapter positions in ascending order; the refresh spans the first to the
            // last of them.
            if (it.isNotEmpty()) adapter.notifyItemRangeChanged(it.first(), it.last() - it.first() + 1)
        }
    }

    override fun onDetachedFromWindow() {
        this.hideKeyboard()
        // Unregistering here matches the registration on every attach, so repeated attach and
        // detach cycles never leave the observer registered twice.
        adapter.unregisterAdapterDataObserver(scrollObserver)
        super.onDetachedFromWindow()
    }
}
