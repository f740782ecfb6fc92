/*
 * Routes the hitchhike tickets screen to its child screens and shows its snackbars. Each show
 * method gets a child builder from the shared component and, where the builder takes one, passes
 * this screen's interactor as the listener or callback. It then wraps the built component in the
 * child's router, sets the router on the child interactor and calls onAttach before pushing it
 * with Navigation. The two snackbar methods need the attached view and do nothing without it.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import org.joda.time.LocalDate
import org.joda.time.LocalTime

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoRouter
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerRouter
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

/**
 * The component passed in supplies every child builder used below, because
 * HitchhikeTicketsComponent extends each builder-provider interface.
 */
class HitchhikeTicketsRouter(
    component: HitchhikeTicketsComponent
) : BaseViewRouter<HitchhikeTicketsView, HitchhikeTicketsListener, HitchhikeTicketsInteractor, HitchhikeTicketsComponent>(component) {
    /**
     * The view is built with the router's viewModel, which the view calls for every click, refresh
     * and scroll event.
     */
    override fun createView(parentViewGroup: ViewGroup): HitchhikeTicketsView {
        return HitchhikeTicketsView(viewModel, parentViewGroup)
    }

    /**
     * Never refuses to detach: it calls Navigation.detach on itself first and then always returns
     * true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * Mode 0 with a null ticket means the info screen loads the ticket by id and client id. The
     * interactor is given its router and attached before the push, so it is ready when the screen
     * is shown.
     */
    fun showTicketInfo(id: Long, clientId: Long) {
        val component =
            component.hitchhikeTicketInfoBuilder()
                .setStatus(0)
                .setId(id).setTicketId(clientId).setArgs(null).build()
        val router = HitchhikeTicketInfoRouter(component)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    /**
     * Opens ticket creation with no parent listener and with this screen's interactor as the
     * create-ticket listener, so the child reports back here.
     */
    fun showCreateTicket() {
        val component =
            component.createTicketBuilder()
                .setParentListener(null)
                .setCreateTicketListener(interactor).build()
        val router = HitchhikeCreateTicketRouter(component)
        // This local val shadows the router's own interactor, so the lines below work on the
        // child's interactor, not this screen's.
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    /**
     * Opens the date picker preset to date, which may be null, and sets this screen's interactor
     * as the listener for the chosen date.
     */
    fun showDatePicker(date: LocalDate?) {
        val component =
            component.datePickerBuilder()
                .setInitialDate(date)
                .setListener(interactor).build()
        val router = DatePickerRouter(component)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        // Both pickers are pushed with false as the second argument, unlike the full screens,
        // which use the default.
        Navigation.push(router, false)
    }

    /**
     * Opens address selection: taxiId becomes the builder's type, locationPoint is passed on
     * unchanged, and the picked address goes to this interactor through setOnAddressCallback.
     */
    fun showAddresses(taxiId: Byte, locationPoint: LocationFix) {
        val component =
            component.addressesBuilder()
                .setOnAddressCallback(interactor)
                .setType(taxiId)
                .setLocationPoint(locationPoint).build()
        val router = HitchhikeAddressesRouter(component)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun showHistory() {
        // History is built with no settings and no listener from this screen.
        val component = component.hitchhikeHistoryBuilder().build()
        val router = HitchhikeHistoryRouter(component)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    /**
     * The picker title is read from a string resource through Navigation's app context each time
     * the picker opens, and this interactor receives the chosen time.
     */
    fun showTimePicker(time: LocalTime?) {
        val component =
            component.timePickerBuilder()
                .setTitle(
                    Navigation.getAppContext().getString(
                        R.string.hitchhike_time_picker_title
                    )
                )
                .setInitialTime(time)
                .setListener(interactor).build()
        val router = TimePickerRouter(component)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router, false)
    }

    /**
     * Shows a long success snackbar on this screen's view, with colors matched to the current
     * theme.
     */
    fun showCreateSuccess() {
        // Casting to a nullable view and returning on null means no snackbar appears while the
        // router has no view.
        val context = view as HitchhikeTicketsView? ?: return
        // The theme is checked through the view's context. A dark theme gets the dark primary text
        // color and dark toolbar background, and a light theme gets the light pair.
        val darkTheme = !AndroidUtils.isLightTheme(context.context)
        val textColor: Int =
            if (darkTheme)
                ContextCompat.getColor(
                    context.context,
                    R.color.color_text_primary_dark_theme
                )
            else
                ContextCompat.getColor(
                    context.context,
                    R.color.color_text_primary_light_theme
                )
        val backgroundColor: Int =
            if (darkTheme)
                ContextCompat.getColor(
                    context.context,
                    R.color.color_background_toolbar_dark_theme
                )
            else
                ContextCompat.getColor(
                    context.context,
                    R.color.color_background_toolbar_light_theme
                )
        // Snackbar.make searches for a suitable parent starting from the given view, and the text
        // color and tint set here replace its default styling.
        Snackbar.make(
            context, R.string.hitchhike_create_ticket_message_success, Snackbar.LENGTH_LONG
        )
            .setTextColor(textColor)
            .setBackgroundTint(backgroundColor)
            .show()
    }

    /**
     * Builds the snackbar exactly like showCreateSuccess except for the message, so any change to
     * color or duration has to be made in both.
     */
    fun showLocationError() {
        val context = this.view as HitchhikeTicketsView? ?: return
        val darkTheme = !AndroidUtils.isLightTheme(context.context)
        val textColor: Int =
            if (darkTheme)
                ContextCompat.getColor(
                    context.context,
                    R.color.color_text_primary_dark_theme
                )
            else
                ContextCompat.getColor(
                    context.context,
                    R.color.color_text_primary_light_theme
                )
        val backgroundColor: Int =
            if (darkTheme)
                ContextCompat.getColor(
                    context.context,
                    R.color.color_background_toolbar_dark_theme
                )
            else
                ContextCompat.getColor(
                    context.context,
                    R.color.color_background_toolbar_light_theme
                )
        Snackbar.make(
            context, R.string.hitchhike_location_error, Snackbar.LENGTH_LONG
        )
            .setTextColor(textColor)
            .setBackgroundTint(backgroundColor)
            .show()
    }
}
