/*
 * Describes what the home screen's model offers. It has commands for the drawer, menu, loading,
 * starting and ending work, and exit, plus Flow streams for the title, subtitle, connection,
 * network, online state, loading, order counts and more. Implementations publish updates through
 * these Flows, so the view never has to poll for them.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.home.model.ConnectionStatus
import ru.aldera.hivetaxidriverapp.ribs.home.model.DriverPlan
import ru.aldera.hivetaxidriverapp.ribs.home.model.OrdersCount
import ru.aldera.hivetaxidriverapp.ribs.home.model.StandInfo

interface HomePresenter : RibModel {
    fun showNoCars()
    fun canExit(): Boolean
    fun onEndWork()
    fun isDriverOnline(): Boolean
    fun onBackPressed()
    fun hideLoading()
    fun onStartWork()
    fun showProgress()
    fun formatExitMessage(exitDelaySeconds: String?): String
    /**
     * The element types are not what the names suggest: messages carry CarInfo, warnings carry
     * DriverPlan and events carry StandInfo, so collectors must expect those types.
     */
    fun observeMessages(): Flow<CarInfo>
    fun observeWarnings(): Flow<DriverPlan>
    fun onViewReady()
    fun observeTitle(): Flow<String?>
    fun observeSubtitle(): Flow<String>
    fun observeState(): Flow<ConnectionStatus>
    fun observeEvents(): Flow<StandInfo>
    fun observeNetworkState(): Flow<Boolean>
    fun showMenu()
    fun refreshHome()
    fun observeLoading(): Flow<Boolean>
    fun observeOrders(): Flow<OrdersCount>
    fun showExitDialog()
    fun hideDrawer()
    fun hideMenu()
    fun showDrawer()
    fun onResume()
    fun onDrawerToggle()
    fun observeOnlineState(): Flow<Boolean>
    fun onShiftEnd()
}
