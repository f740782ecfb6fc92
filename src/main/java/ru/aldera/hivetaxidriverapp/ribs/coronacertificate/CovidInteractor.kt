/*
 * Builds a one-line driver summary on attach and publishes it to the view through a read-only
 * state flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class CovidInteractor(private val driverData: DriverState) : Interactor(), CovidPresenter {

    /**
     * Holds null until onAttach runs.
     */
    private val statusFlow = MutableStateFlow<String?>(null)

    override fun onAttach() {
        // Example: phone and city give "<phone> <city>", and " <name>" is appended only when
        // driverName is non-null.
        val stringBuilder = StringBuilder()
        stringBuilder.append(driverData.phone)
            .append(" ")
            .append(driverData.city)

        if (driverData.driverName != null) {
            stringBuilder.append(" ").append(driverData.driverName)
        }

        statusFlow.value = stringBuilder.toString()
    }

    override fun driverNameFlow(): Flow<String?> = statusFlow.asStateFlow()
}
