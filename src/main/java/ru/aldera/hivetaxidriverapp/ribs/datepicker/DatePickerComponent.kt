/*
 * Declares the date picker's component contract, whose builder takes a listener and an optional
 * initial date before building.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import org.joda.time.LocalDate

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface DatePickerComponent : RibComponent<DatePickerInteractor> {

    interface Builder {

        fun setListener(listener:DatePickerInteractor.DatePickerListener): Builder
        fun setInitialDate(initialDate:LocalDate?): Builder

        fun build(): DatePickerComponent

    }

}
