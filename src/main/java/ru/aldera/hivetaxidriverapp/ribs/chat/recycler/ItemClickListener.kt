/*
 * Sends the bound message to the adapter's messageChannel on click; sendBlocking blocks the
 * calling thread until the channel accepts it.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.recycler

import android.view.View
import kotlinx.coroutines.channels.sendBlocking
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class ItemClickListener(
    private val adapter: MessageAdapter,
    private val item: MessageUI
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.messageChannel.sendBlocking(item)
    }
}
