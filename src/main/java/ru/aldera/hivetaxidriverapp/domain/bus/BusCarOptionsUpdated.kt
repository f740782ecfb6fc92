/*
 * Event with updated option ids. WSCarOptionsUpdated always passes a non-null array.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusCarOptionsUpdated(val options: LongArray?)
