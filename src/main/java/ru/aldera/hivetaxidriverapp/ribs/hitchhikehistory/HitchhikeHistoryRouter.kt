/*
 * Routes the history screen. It creates the view from the shared view model, pushes a ticket info
 * screen onto Navigation when one is opened, and shows a themed success snackbar. Detaching also
 * removes this router from Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoRouter
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class HitchhikeHistoryRouter(
    component: HitchhikeHistoryComponent
) : BaseViewRouter<HitchhikeHistoryView, HitchhikeHistoryView2, HitchhikeHistoryInteractor, HitchhikeHistoryComponent>(
    component) {

    override fun createView(parentViewGroup: ViewGroup): HitchhikeHistoryView {
        return HitchhikeHistoryView(viewModel, parentViewGroup)
    }

    /**
     * Removes itself from Navigation first, then always allows the detach.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * Builds the child with no ticket id, the time value passed on as its status, and this
     * screen's interactor as its args.
     */
    fun openTicketInfo(time: Byte, id: Long) {
        val ticketInfoComponent = component.hitchhikeTicketInfoBuilder()
                .setStatus(time)
                .setId(id)
                .setTicketId(null)
                .setArgs(interactor)
                .build()
        val router = HitchhikeTicketInfoRouter(ticketInfoComponent)
        val ticketInfoInteractor = router.interactor
        // The interactor needs its router set before onAttach, because onAttach may navigate.
        ticketInfoInteractor.withRouter(router)
        ticketInfoInteractor.onAttach()
        Navigation.push(router)
    }

    fun showSuccessMessage() {
        // Does nothing while no view exists; the colours depend on whether the current theme is
        // light or dark.
        view?.apply {
            val isDarkTheme = !AndroidUtils.isLightTheme(context)
            val foregroundColor = when (isDarkTheme) {
                true -> ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
                false -> ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor = when (isDarkTheme) {
                true -> ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
                false -> ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            val snackbar = Snackbar.make(this, R.string.hitchhike_create_ticket_message_success, Snackbar.LENGTH_LONG)
            snackbar.setTextColor(foregroundColor)
            snackbar.setBackgroundTint(backgroundColor)
            snackbar.show()
        }
    }
}
