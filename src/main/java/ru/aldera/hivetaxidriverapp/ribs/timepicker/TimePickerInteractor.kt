/*
 * Keeps the hour and minute picked in the view and reports them to the listener on confirmation.
 * Confirm and dismiss both close the picker through the router, and only confirm notifies the
 * listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * Хранит выбранное время и передаёт его слушателю.
 */
class TimePickerInteractor(override val title: String?, initialTime: LocalTime?, private val onTimePickerCallback: OnTimeSetListener) : Interactor(), TimePickerPresenter {

    private val router: TimePickerRouter get() = getRouter()

    override val hour: Int get() = selectedHour
    override val minute: Int get() = selectedMinute
    /**
     * A null initial time falls back to the clock at construction, so null at 14:37 seeds hour 14
     * and minute 37. This must stay declared before selectedHour and selectedMinute, which read it
     * while being initialized.
     */
    private val initialTime: LocalTime = initialTime ?: LocalTime.now()
    private var selectedHour = this.initialTime.hourOfDay
    private var selectedMinute = this.initialTime.minuteOfHour

    override fun onConfirm() {
        // The listener gets the last values set before the router detaches this RIB.
        onTimePickerCallback.onTimeSet(selectedHour, selectedMinute)
        router.canDetach()
    }

    override fun dismiss() {
        router.canDetach()
    }

    override fun setHour(hour: Int) {
        selectedHour = hour
    }

    override fun setMinutes(minute: Int) {
        selectedMinute = minute
    }

    // region • Listener
    interface OnTimeSetListener {
        fun onTimeSet(hour: Int, minute: Int)
    }
    //endregion
}
