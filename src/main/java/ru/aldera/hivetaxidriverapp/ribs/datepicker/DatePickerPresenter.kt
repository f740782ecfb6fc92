/*
 * The view reads this model's range, writes the three date fields, and calls its two actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface DatePickerPresenter : RibModel {

    val minDate:Long
    val maxDate:Long

    var year:Int
    /**
     * The month is zero-based.
     */
    var month:Int
    var day:Int

    fun dismiss()
    fun onConfirm()

}
