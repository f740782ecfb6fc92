/*
 * Lets DiffUtil match messages by id, and treat one as unchanged only when equals reports the
 * whole item equal.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.recycler

import androidx.recyclerview.widget.DiffUtil
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

class ItemDiffCallback : DiffUtil.ItemCallback<MessageUI>() {

    override fun areItemsTheSame(oldItem: MessageUI, newItem: MessageUI): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MessageUI, newItem: MessageUI): Boolean {
        return oldItem == newItem
    }
}
