/*
 * Event type with no data; each emission alone signals a source change.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

class GpsSourceEvent
