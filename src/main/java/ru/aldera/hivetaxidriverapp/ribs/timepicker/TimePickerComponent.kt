/*
 * Declares the time-picker RIB component tied to TimePickerInteractor. Its Builder takes an
 * optional title, an optional initial time and a listener for the chosen time, and build() then
 * creates the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

/**
 * Компонент выбора времени.
 */
interface TimePickerComponent : RibComponent<TimePickerInteractor> {

    interface Builder {
        fun setTitle(title: String?): Builder
        fun setInitialTime(initialTime: LocalTime?): Builder
        fun setListener(listener: TimePickerInteractor.OnTimeSetListener): Builder
        fun build(): TimePickerComponent
    }
}
