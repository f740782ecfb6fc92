/*
 * An empty class; the interactor factory holds an instance of it.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

class DatePickerModule
