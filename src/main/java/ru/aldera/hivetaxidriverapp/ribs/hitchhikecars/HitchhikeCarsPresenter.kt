/*
 * The model the car list view reads: formatted car rows, plus back navigation and selection by row
 * id.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.model.CarDetails

interface HitchhikeCarsPresenter : RibModel {

    val carItems: List<CarDetails>

    fun navigateBack()

    fun selectCar(carId: String)

}
