/*
 * Declares what the card screen may ask its interactor to do; the terminal, password and key
 * values are nullable, while amount, texts, card id and user id are required.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface TinkoffInteractorInterface:
    RibModel {

        fun goBack()
        fun addCard(terminalKey: String?, password: String?, publicKey: String?, customerKey: String?, amount: Double, title: String, descr: String, cardId: String, userId: String)
        fun openChooser()
        fun addCustomer(terminalKey: String?, password: String?, publicKey: String?, userId: String)
}
