/*
 * Handles navigation for the ticket-creation screen: it builds the screen's view and opens child
 * screens for picking a date, time, address and car, plus edit dialogs for the comment and the
 * cost. Each child is built from a builder the component supplies. This router's interactor is
 * passed to each child as its listener or callback, so picked values flow back to
 * HitchhikeCreateTicketInteractor. Every child router's interactor is given its router and
 * attached before Navigation.push is called. Error snackbars are styled against the current theme,
 * and a nested input filter limits what can be typed as a cost.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.BuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsRouter
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerRouter
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class HitchhikeCreateTicketRouter(component: HitchhikeCreateTicketComponent) : BaseViewRouter<HitchhikeCreateTicketView, HitchhikeCreateTicketListener, HitchhikeCreateTicketInteractor, HitchhikeCreateTicketComponent>(component) {
    override fun createView(parentViewGroup: ViewGroup): HitchhikeCreateTicketView {
        return HitchhikeCreateTicketView(viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // When a view exists, hide() is called on it. Navigation.detach runs only when the left
        // side of the elvis is null, for example when there is no view. True is returned in both
        // cases.
        view?.hide() ?: Navigation.detach(this)
        return true
    }

    fun showDatePicker(localDate: LocalDate?) {
        // The initial date may be null. The interactor is the picker's listener, so the chosen
        // date reaches it directly.
        val router = DatePickerRouter(
                component.datePickerBuilder()
                        .setInitialDate(localDate)
                        .setListener(interactor)
                        .build()
        )
        // withRouter comes before onAttach so the child interactor already knows its router when
        // it is attached. Only after both calls is the router pushed onto Navigation.
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        // This push passes false, as the time picker and both edit dialogs do. The address and car
        // pickers use push's default second argument instead.
        Navigation.push(router, false)
    }

    fun showAddressPicker(addressType: Byte, locationPoint: LocationFix) {
        // The address type and the current location fix are handed to the addresses screen. The
        // chosen address comes back through the interactor as the OnAddressCallback.
        val router = HitchhikeAddressesRouter(
                component.addressesBuilder()
                        .setOnAddressCallback(interactor)
                        .setType(addressType)
                        .setLocationPoint(locationPoint)
                        .build()
        )
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun showCarPicker(carInfoList: List<CarInfo>) {
        // The car list is passed to the picker as given. The interactor receives the selection
        // through setCallback.
        val router = HitchhikeCarsRouter(
                component
                        .carsBuilder().setAvailableCars(carInfoList)
                        .setCallback(interactor)
                        .build()
        )
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    //
    // Show comment dialog
    //
    fun showCommentDialog(currentValue: String?) {
        // The input type allows multi-line text with a multi-line IME action, and TextLinesSetter
        // sets the field's line limits.
        val args = EditDialogArgs.create(
                dialogTitle = Navigation.getAppContext().getString(R.string.hitchhike_create_ticket_comment)
                , inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                , initialText = currentValue
                , editTextStyler = TextLinesSetter
                , onOkAction = object: EditDialogArgs.OkCallback{
            // Any text, including an empty string, is forwarded to the interactor as typed, and
            // true is always returned to the dialog.
            override fun submit(rawValue: String): Boolean {
                interactor.setComment(rawValue)
                return true
            }
        }
        )
        val router = EditDialogRouter(
                component.editDialogBuilder()
                        .setArgs(args)
                        .build()
        )
        // This tag separates the comment dialog from the cost dialog's "PickCostDialog", since
        // both are built from the same editDialogBuilder.
        router.tag = "PickCommentDialog"
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router, false)
    }

    //
    // Show cost dialog
    //
    fun showCostDialog(currentValue: String?) {
        // A numeric keyboard with decimals is requested, and CostInputFilter further restricts
        // each edit as it is typed.
        val args = EditDialogArgs.create(
                dialogTitle = Navigation.getAppContext().getString(R.string.hitchhike_create_ticket_cost),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                initialText = currentValue,
                inputFilters = arrayOf<InputFilter>(CostInputFilter()), onOkAction = object: EditDialogArgs.OkCallback {
            override fun submit(rawValue: String): Boolean {
                // The raw string is passed on without any parsing in this router.
                interactor.setCostValue(rawValue)
                return true
            }
        })
        val router = EditDialogRouter(
                component.editDialogBuilder()
                        .setArgs(args)
                        .build()
        )
        router.tag = "PickCostDialog"
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router, false)
    }

    fun showTimePicker(localTime: LocalTime?) {
        // The title comes from app-context resources. The initial time may be null, and the
        // interactor listens for the picked time.
        val router = TimePickerRouter(
                component.timePickerBuilder()
                        .setTitle(Navigation.getAppContext().getString(R.string.hitchhike_time_picker_title))
                        .setInitialTime(localTime)
                        .setListener(interactor)
                        .build()
        )
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router, false)
    }

    fun showCreateTicketError() {
        // If the view is gone, the method returns without showing anything.
        val view = view as HitchhikeCreateTicketView?
        if (view != null) {
            val context = view.context
            val isLightTheme = AndroidUtils.isLightTheme(context)
            // Colors are inverted against the theme: a light theme gets the dark-theme text and
            // toolbar colors, so the snackbar contrasts with the screen.
            val textColor: Int = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor: Int = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            val snackbar = Snackbar.make(view, R.string.hitchhike_create_ticket_message_error, Snackbar.LENGTH_LONG)
            snackbar.setTextColor(textColor)
            snackbar.setBackgroundTint(backgroundColor)
            snackbar.show()
        }
    }

    fun showLocationError() {
        // Styling matches showCreateTicketError; only the message resource differs.
        val view = view as HitchhikeCreateTicketView?
        if (view != null) {
            val context = view.context
            val isLightTheme = AndroidUtils.isLightTheme(context)
            val textColor: Int = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor: Int = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            val snackbar = Snackbar.make(view, R.string.hitchhike_location_error, Snackbar.LENGTH_LONG)
            snackbar.setTextColor(textColor)
            snackbar.setBackgroundTint(backgroundColor)
            snackbar.show()
        }
    }

    //
    // Text input filter
    //
    internal class CostInputFilter : InputFilter {
        /**
         * Returning an empty string rejects the inserted text, and returning source keeps it. Only
         * dest's length and characters are checked.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            // On an empty field, a first entry of exactly "0", "." or "," is refused, so a cost
            // cannot begin with zero or a separator.
            if((dest == null || dest.isEmpty()) && ("0" == source?.toString() || "." == source?.toString() || "," == source?.toString())) {
                return ""
            }
            // Any other input on an empty field is accepted unchanged.
            if(dest == null || dest.isEmpty()) return source ?: ""

            val maxLength = 3
            val maxDecimals = 2
            // This is the index where a separator would sit if two decimals already followed it.
            // For dest "12.34", length 5 gives index 2, which holds '.', so more input is
            // rejected. For dest "12.3", index 1 holds a digit, so input passes.
            val indexOfDecimalSeparator = dest.length - (maxDecimals + 1)
            // The last condition rejects input once dest already has more than maxLength +
            // maxDecimals + 1 = 6 characters, for example the seven-character "1234567".
            return if(indexOfDecimalSeparator >= 0
                    && (dest.getOrNull(indexOfDecimalSeparator) == '.'
                            || dest.getOrNull(indexOfDecimalSeparator) == ',')
                    || dest.length > maxLength + maxDecimals + 1) {
                ""
            }else source ?: ""
        }
    }

    //
    // Set new line limits
    //
    private object TextLinesSetter : (AppCompatEditText) -> Unit {
        /**
         * setLines sets both the minimum and maximum to 3 lines. maxLines is assigned afterwards,
         * so the field starts at 3 lines and may grow to 5. In the reverse order, setLines would
         * cap it at 3.
         */
        override fun invoke(editText: AppCompatEditText) {
            editText.setLines(3)
            editText.maxLines = 5
        }
    }
}
