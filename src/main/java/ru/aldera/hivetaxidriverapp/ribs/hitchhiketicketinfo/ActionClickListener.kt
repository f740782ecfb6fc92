/*
 * Forwards every click on the ticket action button to the view model's onActionButtonClicked,
 * whichever view was clicked.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.graphics.drawable.Drawable
import android.view.View
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.i.TicketInfo

internal class ActionClickListener(
    drawable: Drawable?,
    paddingStart: Int,
    private val viewModel: HitchhikeTicketInfoContract,
    ticketInfo: TicketInfo
) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.onActionButtonClicked()
    }
}
