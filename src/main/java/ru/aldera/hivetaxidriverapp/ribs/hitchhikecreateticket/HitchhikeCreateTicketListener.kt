/*
 * Lists what the view may call on its interactor: a stream of ticket state to render, a row
 * selection by index, dismissal and the create request.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.model.TicketModel

/**
 * Контракт интерактора создания заявки со стороны [HitchhikeCreateTicketView].
 */
interface HitchhikeCreateTicketListener: RibModel {

    fun observeState(): kotlinx.coroutines.flow.Flow<TicketModel?>

    fun selectFilter(index: Byte)

    fun dismiss()

    fun onCreateTicketClicked()
}
