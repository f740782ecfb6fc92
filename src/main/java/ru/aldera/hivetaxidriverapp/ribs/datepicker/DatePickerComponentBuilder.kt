package ru.aldera.hivetaxidriverapp.ribs.datepicker

interface DatePickerComponentBuilder {
    /**
     * Wildcards are suppressed so Java sees the plain Builder type.
     */
    fun datePickerBuilder(): @JvmSuppressWildcards DatePickerComponent.Builder
}
