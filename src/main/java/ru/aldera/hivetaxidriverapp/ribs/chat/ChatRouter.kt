package ru.aldera.hivetaxidriverapp.ribs.chat

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class ChatRouter(component: ChatBuilder) : BaseViewRouter<ChatView2>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = ChatView(viewModel(), parentViewGroup.context)

    /**
     * Detaching is handed to Navigation before returning true, so the router stack is updated
     * whenever the back action closes this screen.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)

        return true
    }
}
