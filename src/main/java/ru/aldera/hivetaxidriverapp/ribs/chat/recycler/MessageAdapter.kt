/*
 * Binds chat messages to one of three row layouts chosen by owner, and driver rows also show
 * delivery state. The first bind of an unread client message marks it read in place and sends its
 * id to readIdChannel, which observeReadIds exposes as a Flow. Each driver row's retry icon gets
 * an ItemClickListener holding this adapter and the message. messageChannel is internal and
 * observeMessages exposes it as a Flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.recycler

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI
import app.coroutines.util.parseColor

class MessageAdapter : ListAdapter<MessageUI, MessageAdapter.MessageViewHolder>(ItemDiffCallback()) {
    // открытый канал для получения прочитанных сообщений
    private val readIdChannel: ConflatedBroadcastChannel<Long> = ConflatedBroadcastChannel()
    // открытый канал для репорта о статусе сообщения
    internal val messageChannel: ConflatedBroadcastChannel<MessageUI> = ConflatedBroadcastChannel()

    /**
     * Each call opens a new subscription that first receives the most recent value, if any.
     */
    fun observeReadIds(): Flow<Long> = readIdChannel.asFlow()
    fun observeMessages(): Flow<MessageUI> = messageChannel.asFlow()

    /**
     * The owner's ordinal is the view type, so CLIENT gives 2. onCreateViewHolder maps it back
     * through values()[type], so the enum order ties the two together.
     */
    override fun getItemViewType(position: Int) = getItem(position).owner.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The when covers every Owner, so a new entry needs its own layout branch here.
        return when (MessageUI.Owner.values()[type]) {
            MessageUI.Owner.SYSTEM -> SystemMessageViewHolder(
                    inflater.inflate(R.layout.item_system_message, parent, false)
            )

            MessageUI.Owner.DRIVER -> DriverMessageViewHolder(
                    inflater.inflate(R.layout.item_driver_message, parent, false)
            )

            MessageUI.Owner.CLIENT -> ClientMessageViewHolder(
                    inflater.inflate(R.layout.item_client_message, parent, false)
            )
        }
    }

    /**
     * The holder's class selects the branch, and onCreateViewHolder pairs each class with one
     * owner.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        when (holder) {
            is ClientMessageViewHolder -> {
                val message = getItem(position)

                holder.textView.text = message.text
                // A null printableTime leaves the time view empty.
                holder.timeView.text = message.printableTime

                ViewCompat.setElevation(holder.textView, 7f)

                // сообщение прочитано - репортим
                if (!message.wasRead) {
                    // The flag is set on the list's own object, so rebinding the row after
                    // scrolling does not report it again.
                    message.wasRead = true
                    // A conflated channel takes a send without suspending, so binding is not held
                    // up here.
                    readIdChannel.sendBlocking(message.id)
                }
            }

            is DriverMessageViewHolder -> {
                val message = getItem(position)
                val context = holder.itemView.context

                // Time appears only in the DELIVERED state; other states reuse the bottom view for
                // a status string.
                holder.textView.text = message.text
                ViewCompat.setElevation(holder.textView, 7f)

                // устанавливаем click listener на ните, если пользователь решит отправить сообщение повторно
                holder.retryView.setOnClickListener(ItemClickListener(this, message))

                // в зависимости от состяния сообщения очищаем/заполняем ui холдера
                when (message.state) {
                    // Every branch sets the bottom text, its colour, the bubble tint, and the
                    // retry and progress visibility, so nothing from a previously bound message
                    // survives recycling.
                    MessageUI.MessageState.DELIVERED -> {
                        // передаём время сообщения
                        holder.bottomTextView.text = message.printableTime

                        // подкрашиваем нижний задний текст в серый
                        holder.bottomTextView.setTextColor(
                                context.parseColor(R.attr.color_text_secondary)
                        )

                        // подкрашиваем фон сообщения ставим в стандартный цвет
                        holder.textView
                                .backgroundTintList = ColorStateList.valueOf(
                                context.parseColor(R.attr.color_chat_driver_delivered_message)
                        )

                        // убираем иконку повтора
                        holder.retryView.visibility = View.GONE

                        // убираем прогрессбар
                        holder.progressView.visibility = View.GONE
                    }

                    // Shares the not-delivered tint with NOT_DELIVERED but shows grey text and a
                    // spinner instead of red text and the retry icon.
                    MessageUI.MessageState.DELIVERING -> {
                        // выводим, что сообщение отправляется
                        holder.bottomTextView.setText(R.string.item_driver_message_msg_delivering)

                        // подкрашиваем нижний задний текст в серый
                        holder.bottomTextView.setTextColor(
                                context.parseColor(R.attr.color_text_secondary)
                        )

                        // подкрашиваем фон сообщения в не отправленный цвет
                        holder.textView
                                .backgroundTintList = ColorStateList.valueOf(
                                context.parseColor(R.attr.color_chat_driver_not_delivered_message)
                        )

                        // убираем иконку повтора
                        holder.retryView.visibility = View.GONE

                        // показываем прогрессбар
                        holder.progressView.visibility = View.VISIBLE
                    }

                    MessageUI.MessageState.NOT_DELIVERED -> {
                        // выводим, что сообщение не отправлено
                        holder.bottomTextView.setText(R.string.item_driver_message_msg_is_not_delivered)

                        // подкрашиваем нижний задний текст в красный
                        holder.bottomTextView.setTextColor(
                                context.parseColor(R.attr.color_error)
                        )

                        // подкрашиваем фон сообщения в не отправленный цвет
                        holder.textView
                                .backgroundTintList = ColorStateList.valueOf(
                                context.parseColor(R.attr.color_chat_driver_not_delivered_message)
                        )

                        // добавляем иконку повтора
                        holder.retryView.visibility = View.VISIBLE

                        // убираем прогрессбар
                        holder.progressView.visibility = View.GONE
                    }
                }
            }

            is SystemMessageViewHolder -> {
                // System rows show text and time only and report nothing.
                val message = getItem(position)

                holder.textView.text = message.text
                holder.timeView.text = message.printableTime

                ViewCompat.setElevation(holder.textView, 7f)
            }
        }

    }

    /**
     * Common base letting the adapter hold all three row types under one type parameter.
     */
    abstract class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SystemMessageViewHolder(view: View) : MessageViewHolder(view) {
        /**
         * The findViewById result goes into a non-null property, so an id missing from the
         * inflated layout throws when the holder is built.
         */
        val textView: AppCompatTextView = itemView.findViewById(R.id.tv_item_system_message)
        val timeView: AppCompatTextView = itemView.findViewById(R.id.tv_item_system_message_time)
    }

    /**
     * Used for DRIVER rows; the retry icon and progress bar are toggled by delivery state.
     */
    class DriverMessageViewHolder(view: View) : MessageViewHolder(view) {
        val textView: AppCompatTextView = itemView.findViewById(R.id.tv_item_driver_message)
        val bottomTextView: AppCompatTextView = itemView.findViewById(R.id.tv_item_driver_message_bottom)
        val retryView: AppCompatImageView = itemView.findViewById(R.id.iv_item_driver_message_try_reload)
        val progressView: ProgressBar = itemView.findViewById(R.id.iv_item_driver_message_progress)
    }

    class ClientMessageViewHolder(view: View) : MessageViewHolder(view) {
        /**
         * Used for CLIENT rows, the only rows whose binding reports reads.
         */
        val textView: AppCompatTextView = itemView.findViewById(R.id.tv_item_client_message)
        val timeView: AppCompatTextView = itemView.findViewById(R.id.tv_item_client_message_time)
    }
}
