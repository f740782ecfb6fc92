/*
 * Holds the picker's current date and selectable range. On confirm it reports the date to the
 * listener and then detaches the router; on dismiss it only detaches.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import org.joda.time.LocalDate

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class DatePickerInteractor(initialDate:LocalDate?, private val onDatePickerCallback:DatePickerListener): Interactor(), DatePickerPresenter {

    private val router: DatePickerRouter get() = getRouter()

    interface DatePickerListener {
        fun onDateSelected(year:Int, month:Int, day:Int)
    }

    private val today = LocalDate.now()
    /**
     * Without an initial date, the picker starts on today.
     */
    private val selectedDate = initialDate ?: today

    /**
     * The range runs from today to one month ahead, as epoch milliseconds at the start of each day
     * in the default time zone.
     */
    override val minDate = today.toDate().time
    override val maxDate = today.plusMonths(1).toDate().time

    override var year = selectedDate.year
    // DatePicker expects a zero-based month
    override var month = selectedDate.monthOfYear - 1
    override var day = selectedDate.dayOfMonth

    override fun dismiss() {
        router.canDetach()
    }

    /**
     * The month is passed on zero-based, as stored, so January arrives as 0.
     */
    override fun onConfirm() {
        onDatePickerCallback.onDateSelected(year, month, day)
        router.canDetach()
    }

}
