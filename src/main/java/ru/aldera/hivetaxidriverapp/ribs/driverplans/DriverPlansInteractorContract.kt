/*
 * Defines what the driver plans view observes, namely the plan list, shift-end and enabled-state
 * flows, and the exit and tariff clicks it reports.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel

interface DriverPlansInteractorContract : RibModel {
    val plansFlow: Flow<List<DriverPlanModel>>
    val shiftEndedFlow: Flow<Any>
    val enabledFlow: Flow<Boolean>
    fun onExitClicked()

    fun onTariffClicked(driverPlanModel: DriverPlanModel)
}
