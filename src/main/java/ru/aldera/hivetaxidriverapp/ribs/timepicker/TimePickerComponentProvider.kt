/*
 * Gives callers the Builder used to set up and create a TimePickerComponent.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

interface TimePickerComponentProvider {
    fun timePickerBuilder(): TimePickerComponent.Builder
}
