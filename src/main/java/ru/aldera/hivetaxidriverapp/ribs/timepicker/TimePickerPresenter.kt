/*
 * Contract between the view and TimePickerInteractor: values to display, setters fed by the
 * picker, and confirm and dismiss actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

/**
 * Всё, что нужно представлению выбора времени.
 */
interface TimePickerPresenter : RibModel {

    val title: String?
    val hour: Int
    val minute: Int
    fun onConfirm()
    fun dismiss()
    fun setHour(hour: Int)
    fun setMinutes(minute: Int)
}
