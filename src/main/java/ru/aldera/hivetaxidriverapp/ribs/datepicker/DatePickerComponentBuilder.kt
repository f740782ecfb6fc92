/*
 * Gives parent components access to the date picker component's builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

interface DatePickerComponentBuilder {
    fun datePickerBuilder(): DatePickerComponent.Builder
}
