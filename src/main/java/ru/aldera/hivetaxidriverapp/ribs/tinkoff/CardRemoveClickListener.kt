/*
 * Handles a click on a card's remove control: the row and its item leave the list at once, then a
 * coroutine on the background dispatcher calls the SDK with the card and afterwards reloads the
 * card list on the main thread.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.tinkoff.acquiring.sdk.AcquiringSdkException
import ru.tinkoff.acquiring.sdk.g_2

internal class CardRemoveClickListener(
    private val view: TinkoffView,
    private val cardView: View,
    private val cardItem: CardItem,
    private val card: g_2,
):
    View.OnClickListener {

        /**
         * The card row and its item are removed at once, before the server call; the list is
         * reloaded afterwards, so a card whose removal fails comes back.
         */
        override fun onClick(clickedView: View?) {
            view.vCardList.removeView(cardView)
            view.cardItems.remove(cardItem)

            with(view) {
                scope.launch(Dispatchers.Default) {
                    try {
                        // sdk must be set before any click; the call gets a fresh worker tag from
                        // the view and the card's a() value.
                        view.sdk!!
                            .l(view.createWorkerTag(), card.a())
                        // The reload touches views, so it runs on Main; every path, including both
                        // caught exceptions, ends in this same reload.
                        withContext(Dispatchers.Main) {
                            view.launchCardLoad()
                        }
                    } catch (e: AcquiringSdkException) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            view.launchCardLoad()
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            view.launchCardLoad()
                        }
                    }
                }

            }
        }
    }
