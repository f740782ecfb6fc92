/*
 * Turns the available cars into display rows and handles the car list's actions. Selecting a row
 * finds the car by its composed id, reports it through the callback, then asks the router to
 * close.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.model.CarDetails

class HitchhikeCarsInteractor internal constructor (
    private val availableCars: List<CarInfo>,
    private val onHitchhikeCarsCallback: HitchhikeCarsCallback
) : Interactor(), HitchhikeCarsPresenter {

    private val router: HitchhikeCarsRouter get() = getRouter()

    /**
     * Built once, at construction; brandName, modelName and regNum must be non-null.
     */
    override val carItems: List<CarDetails> = availableCars.map { car ->
        val id = car.brandId + car.modelId + car.regNum
        val carBrandModel = "${car.brandName!!} ${car.modelName!!}"

        val regNumChars = car.regNum!!.toCharArray()

        // Put a space wherever the number switches between digits and other characters
        val res = StringBuilder("${regNumChars[0]}")
        // Digits count as +1 and other characters as -1, so a negative product marks a change of
        // kind: "A123BC77" becomes "A 123 BC 77".
        var prevCharDigit = if (regNumChars[0].isDigit()) 1 else -1

        for (i in 1 until regNumChars.size) {
            val isDigit = if (regNumChars[i].isDigit()) 1 else -1

            if (isDigit * prevCharDigit < 0) {
                res.append(" ")
            }

            res.append(regNumChars[i])
            prevCharDigit = isDigit
        }

        val formattedRegNum = res.toString()

        CarDetails(id, carBrandModel, formattedRegNum)
    }

    override fun navigateBack() {
        Navigation.detach(router)
    }

    override fun selectCar(carId: String) {
        availableCars.firstOrNull { car ->
            carId == car.brandId + car.modelId + car.regNum
        }?.let { carInfo ->
            onHitchhikeCarsCallback.onCarSelected(carInfo)
        }

        // This runs even when no car matched, so the sheet closes without any callback.
        router.canDetach()
    }

    interface HitchhikeCarsCallback {

        fun onCarSelected(carInfo: CarInfo)
    }

}
