/*
 * Runs the car picker: it turns the driver's cars into display models and handles selection and
 * back. Choosing a car stores its id in DriverState. It then shows a not-found toast or sends the
 * shift-begin request, and always closes the screen through the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.widget.Toast
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.cars.model.CarModel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class CarsInteractor(private val driverData: DriverState) : Interactor(), CarsPresenter {

    /**
     * Looked up through getRouter on every access rather than stored in a field.
     */
    private val router2: CarsRouter
        get() = getRouter()

    override fun onCarSelected(id: Long) {
        driverData.carId = id
        // currentCar is read after carId is set; when it is null only the toast is shown and no
        // request is sent.
        if(driverData.currentCar == null) router2.apply {
            val message = Navigation.getAppContext().getString(R.string.noCarFound)
            Toast.makeText(
                Navigation.getAppContext(),
                message,
                Toast.LENGTH_SHORT
            )
                .show()
        }
        else WSShiftBegin.request()
        router2.navigateBack()
    }

    override fun onBack() = router2.navigateBack()

    /**
     * Built once when the interactor is created, so later changes to the cars are not shown.
     */
    override val cars: List<CarModel> =
        driverData.cars.map {
            // Registration number with a space between each run of digits and non-digits
            CarModel(it.id, "${it.brandName} ${it.modelName}", it.regnum.toCharArray().let { chars ->
                val res = StringBuilder("${chars[0]}")
                // sign is 1 for a digit and -1 otherwise, so a negative product marks a switch of
                // kind: A123BC77 becomes A 123 BC 77.
                var sign = if (chars[0].isDigit()) 1 else -1
                for (index in 1 until chars.size) {
                    val nextSign = if (chars[index].isDigit()) 1 else -1
                    if (sign * nextSign < 0) res.append(" ")
                    res.append(chars[index])
                    sign = nextSign
                }
                res.toString()
            }
        ) }
}
