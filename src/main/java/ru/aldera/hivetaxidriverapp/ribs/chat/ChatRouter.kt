/*
 * Routes the chat screen: it builds a ChatView from the router's view model and the parent, and
 * reports detach requests to Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class ChatRouter(component: ChatComponent) : BaseViewRouter<ChatView, ChatView2, ChatInteractor, ChatComponent>(component) {

    override fun createView(parent: ViewGroup): ChatView = ChatView(viewModel, parent)

    /**
     * Navigation is told of the detach first; returning true means detaching is never refused
     * here.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)

        return true
    }
}
