package ru.aldera.hivetaxidriverapp.ribs.timepicker

/**
 * Exposes the builder for the time picker component.
 */
interface TimePickerComponentProvider {
    val builder: TimePickerComponent.Builder
}
