/*
 * Holds a car's id, model and regNum as read-only constructor properties.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.model

class CarDetails(val id: String, val model: String, val regNum: String)
