package ru.aldera.hivetaxidriverapp.ribs.home

import kotlinx.coroutines.z1.b
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfo2
import ru.aldera.hivetaxidriverapp.ribs.home.model.ConnectionStatus
import ru.aldera.hivetaxidriverapp.ribs.home.model.DriverPlan
import ru.aldera.hivetaxidriverapp.ribs.home.model.OrdersCount
import ru.aldera.hivetaxidriverapp.ribs.home.model.StandInfo

/**
 * Contract between the home view and its interactor; the observe* methods return streams the view
 * subscribes to.
 */
interface HomePresenter : RibModel {
    fun showNoCars()
    fun canExit(): Boolean
    fun onEndWork()
    fun isDriverOnline(): Boolean
    fun onBackPressed()
    fun hideLoading()
    fun onStartWork()
    fun showProgress()
    /**
     * A null delay is the shift-end case, matching showExitNotAvailable in HomeRouter.
     */
    fun formatExitMessage(exitDelaySeconds: String?): String
    fun observeMessages(): b<CarInfo2>
    fun observeWarnings(): b<DriverPlan>
    fun onViewReady()
    fun observeTitle(): b<String>
    fun observeSubtitle(): b<String>
    fun observeState(): b<ConnectionStatus>
    fun observeEvents(): b<StandInfo>
    fun observeNetworkState(): b<Boolean>
    fun showMenu()
    fun refreshHome()
    fun observeLoading(): b<Boolean>
    fun observeOrders(): b<OrdersCount>
    fun showExitDialog()
    fun hideDrawer()
    fun hideMenu()
    fun showDrawer()
    fun onResume()
    /**
     * Toggle call alongside explicit showDrawer and hideDrawer, so callers may use either form.
     */
    fun onDrawerToggle()
    fun observeOnlineState(): b<Boolean>
    fun onShiftEnd()
}
