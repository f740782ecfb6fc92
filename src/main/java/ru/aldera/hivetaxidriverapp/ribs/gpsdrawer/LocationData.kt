/*
 * Empty class; the view reacts to each emission without reading any fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

class LocationData
