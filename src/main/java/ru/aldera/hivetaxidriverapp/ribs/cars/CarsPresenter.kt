/*
 * Contract the view uses: the car list to show, plus selection and back callbacks.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import ru.aldera.hivetaxidriverapp.ribs.cars.model.CarModel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface CarsPresenter : RibModel{

    fun onCarSelected(id: Long)
    fun onBack()
    val cars: List<CarModel>
}
