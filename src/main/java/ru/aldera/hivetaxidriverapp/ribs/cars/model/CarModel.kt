/*
 * Display data for one car row: id, model label and registration number.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars.model

data class CarModel(val id: Long, val model: String, val regNum: String)
