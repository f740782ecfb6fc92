/*
 * Runs the driver's home screen. It keeps a set of MutableStateFlow fields that the view reads
 * through the presenter's observe methods: shift flag, connection status, balance text, car, plan,
 * order counters, stand, options count and hitchhike flag. onAttach registers on HiveBus, fills
 * the flows from DriverState and LocationMonitor, sends socket requests and starts a timer loop;
 * onDetach unregisters. Bus handlers then read DriverState and rewrite the affected flows, while
 * user actions go to HomeRouter screens. Many actions first check for NETWORK_ERROR and show the
 * network-unavailable screen instead of navigating.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.widget.Toast
import com.squareup.otto.Subscribe
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusHitchhikeServiceStatus
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.home.model.ConnectionStatus
import ru.aldera.hivetaxidriverapp.ribs.home.model.DriverPlan
import ru.aldera.hivetaxidriverapp.ribs.home.model.OrdersCount
import ru.aldera.hivetaxidriverapp.ribs.home.model.StandInfo
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

/**
 * Acts as the HomePresenter for the view; every value the view shows comes from one of the flows
 * below, and every navigation goes through HomeRouter.
 */
class HomeInteractor(
    private val driverData: DriverState,
    private val settingsDriver: DriverSettings,
    private val config: AppConfig,
    private val locationMonitor: LocationMonitor,
    private val bus: HiveBus
) : Interactor(), HomePresenter {

    /**
     * Looked up through getRouter() on each access rather than stored, so it works only while a
     * router is attached.
     */
    private val router: HomeRouter get() = getRouter()

    // region # Private Fields

    private val shiftActive = MutableStateFlow(false)
    /**
     * Holds both GPS and network status in one value, and NETWORK_ERROR takes priority: location
     * events never overwrite it, and it is cleared only when a connecting event arrives. A
     * connecting event in turn leaves GPS_ERROR in place.
     */
    private val connectionState = MutableStateFlow(ConnectionStatus.GPS_OK)
    /**
     * Recomputed by updateShiftAvailability, and forced to false when a plan is deactivated or the
     * shift ends.
     */
    private val shiftAvailable = MutableStateFlow(false)
    /**
     * Formatted amount followed by a space and the ruble sign; it keeps this placeholder until the
     * first balance event.
     */
    private val balance = MutableStateFlow("0 ₽")
    private val carInfo = MutableStateFlow(CarInfo())
    private val planInfo = MutableStateFlow(DriverPlan())
    /**
     * Counts for channels 0, 1 and 2 are read once at construction; after that, each channel is
     * refreshed on its own by refreshOrderCounter.
     */
    private val orderCounters = MutableStateFlow<OrdersCount>(
        OrdersCount(
            driverData.handler.countOrders(0).toString(),
            driverData.handler.countOrders(1).toString(),
            driverData.handler.countOrders(2).toString()
        )
    )
    private val standPosition = MutableStateFlow(StandInfo())
    /**
     * Null means no count is known; it is reset to null when a plan is deactivated or the shift
     * ends.
     */
    private val optionsCount = MutableStateFlow<String?>(null)
    private val hitchhikeEnabled = MutableStateFlow(false)

    // ticks of the time flow spent without network connection
    private var retryCount = 0
    /**
     * Set by the tariffs event and true only for a non-empty tariff list; it is one of the
     * conditions for shiftAvailable.
     */
    private var hasOrders = false

    // endregion

    // region # Override Functions

    override fun onViewReady() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
        } else {
            router.openMoney()
        }
    }

    override fun formatExitMessage(version: String?): String {
        // A null version is printed as "null" by String.format.
        return String.format("%s %s", version, App.instance.versionName)
    }

    /**
     * Also gates the timer loop in onAttach: the plan refresh and retry counting run only while
     * this returns true.
     */
    override fun canExit(): Boolean {
        return driverData.active
    }

    override fun onEndWork() {
        router.openPush()
    }

    override fun onStartWork() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
        } else {
            router.openDriverPlans()
        }
    }

    override fun showNoCars() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
        } else {
            router.openFreeRide()
        }
    }

    override fun isDriverOnline(): Boolean {
        return driverData.active
    }

    override fun refreshHome() {
        router.openSupport()
    }

    override fun observeWarnings(): Flow<DriverPlan> {
        return planInfo
    }

    override fun observeMessages(): Flow<CarInfo> {
        return carInfo
    }

    override fun observeEvents(): Flow<StandInfo> {
        return standPosition
    }

    override fun showExitDialog() {
        router.openDebug()
    }

    override fun showDrawer() {
        router.openSettings()
    }

    override fun hideDrawer() {
        router.openCovidCertificate()
    }

    override fun observeNetworkState(): Flow<Boolean> {
        return shiftActive
    }

    override fun onShiftEnd() {
        // Active orders open screen 3 even when offline; only the path to screen 1 checks the
        // network first.
        if(driverData.handler.hasActiveOrders()) {
            router.openOrders(3)
        } else {
            if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
                router.showNetworkUnavailable()
                return
            }
            router.openOrders(1)
        }
    }

    override fun onDrawerToggle() {
        if (driverData.active) {
            if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
                // leaving is only allowed after the connection has been lost for 60 ticks
                if(retryCount < 60) {
                    // Shows the ticks left, so with retryCount at 45 the text is "15".
                    router.showExitNotAvailable((60 - retryCount).toString())
                } else {
                    // After 60 offline ticks an active driver may leave; the activity is finished
                    // and work is stopped.
                    Navigation.currentActivity()?.finish()
                    App.instance.stopWork()
                }
            } else {
                // An active driver with a working connection cannot leave, and no countdown is
                // shown.
                router.showExitNotAvailable(null)
            }
        } else {
            // A driver who is not active leaves at once.
            Navigation.currentActivity()?.finish()
            App.instance.stopWork()
        }
    }

    override fun onResume() {
        router.openAbout()
    }

    override fun observeState(): Flow<ConnectionStatus> = connectionState

    override fun observeTitle(): Flow<String?> {
        return optionsCount
    }

    override fun observeSubtitle(): Flow<String> {
        return balance
    }

    /**
     * Toggles the shift: an active driver ends it unless an order is in progress, and an inactive
     * driver starts it directly or picks a car first.
     */
    override fun onBackPressed() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
            return
        }
        if (driverData.active) {
            val ordersList = driverData.handler
            if (ordersList.hasInProgressOrder()) {
                Toast.makeText(Navigation.getAppContext(), R.string.error_exit_app_teximetr, Toast.LENGTH_LONG).show()
                return
            }
            // shiftActive does not change here; it flips only when BusShiftEnded arrives.
            WSShiftEnd.request()
        } else {
            val list = driverData.cars
            val size = list.size
            if (size == 1) {
                val car = list[0]
                driverData.carId = car.id
                // As with ending, shiftActive is set only by the later BusShiftStarted event.
                WSShiftBegin.request()
            } else {
                // Reached with zero cars, which passes false, or with two or more, which passes
                // true.
                router.openCars(!list.isEmpty())
            }
        }
    }

    override fun showProgress() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
        } else {
            router.openStands()
        }
    }

    override fun observeLoading(): Flow<Boolean> {
        return shiftAvailable
    }

    override fun observeOnlineState(): Flow<Boolean> {
        return hitchhikeEnabled
    }

    override fun observeOrders(): Flow<OrdersCount> {
        return orderCounters
    }

    override fun showMenu() {
        router.openHitchhikeTickets()
    }

    override fun hideMenu() {
        // builds the calls screen from the main router and pushes it
        val mainRouter = Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
        val component = mainRouter.component.callsBuilder().build()
        val callsRouter = CallsRouter(component)
        // The calls interactor needs its router assigned before onAttach runs.
        callsRouter.interactor.apply {
            withRouter(callsRouter)
            onAttach()
        }
        Navigation.push(callsRouter)
    }

    override fun hideLoading() {
        if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
            router.showNetworkUnavailable()
        } else {
            router.openOptions()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After unregistering, bus events no longer reach this object.
        bus.unregister(this)
    }

    override fun onAttach() {
        // Registering before the requests below lets their response events reach the handlers.
        bus.register(this)
        shiftActive.value = driverData.active
        // The starting status comes from GPS alone; network status arrives only through
        // BusConnectionStateChanged.
        connectionState.value = if (locationMonitor.getLastLocation() == null)
            ConnectionStatus.GPS_ERROR
        else
            ConnectionStatus.GPS_OK
        hitchhikeEnabled.value = settingsDriver.hitchhikeEnabled
        updateCar(if (driverData.active)driverData.currentCar else null)
        // The plan starts empty, and the timer loop or a plan event fills it in.
        updatePlan(null)
        updateStandPosition(if (driverData.active) driverData.standsPosition else null)
        WSAccountGetBalance.request()
        if (driverData.active) {
            WSDriverPlansGetActive.request()
            WSCarOptionsGet.request()
        }

        // Collects ticks for the lifetime of scope. While the driver is active, each tick rebuilds
        // the plan from driverData.activationInfo and, while offline, adds one to retryCount. The
        // count stops at Int.MAX_VALUE so it cannot overflow, and BusConnectionStateChanged resets
        // it to 0 on reconnect.
        scope.launch {
            TimeUtils.instance.timeFlow.collect {
                if(canExit()) {
                    updatePlan(driverData.activationInfo)
                    if(connectionState.value == ConnectionStatus.NETWORK_ERROR) {
                        if(retryCount != Int.MAX_VALUE) {
                            retryCount++
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region # Private Functions

    private fun updatePlan(info: WS_ActivationInfo?) {
        planInfo.value = if (info != null)
            // A null ordersLeft stays null rather than turning into text.
            DriverPlan(info.driverPlanName, info.ordersLeft?.toString(), info.getEndDate())
        else
            DriverPlan()
    }

    private fun updateCar(car: WS_Car?) {
        carInfo.value = if (car != null)
            CarInfo(
                car.callSign,
                String.format("%s %s", car.brandName, car.modelName),
                car.regnum
            )
        else
            CarInfo()
    }

    private fun refreshOrderCounter(channel: Int) {
        // Any channel outside 0 to 2 returns before the flow is touched.
        val count = when(channel) {
            0 -> driverData.handler.countOrders(0)
            1 -> driverData.handler.countOrders(1)
            2 -> driverData.handler.countOrders(2)
            else -> return
        }

        // copy replaces only the field for the channel: channel 1 with 4 orders sets preOrders to
        // "4" and keeps the other two fields.
        orderCounters.value = orderCounters.value.run {
            when (channel) {
                0 -> copy(currentOrders = count.toString())
                1 -> copy(preOrders = count.toString())
                2 -> copy(myOrdersCount = count.toString())
                else -> this
            }
        }
    }

    private fun updateShiftAvailability() {
        // All five conditions must hold, so a single active order, a missing GPS fix or an empty
        // tariff list turns it off.
        shiftAvailable.value = driverData.active
                && driverData.activationInfo != null
                && locationMonitor.getLastLocation() != null
                && !driverData.handler.hasActiveOrders()
                && hasOrders
    }

    private fun updateStandPosition(position: WS_StandsPosition?) {
        standPosition.value = if (position != null)
            // A null name shows as an empty string; the position is converted to Int before it
            // becomes text.
            StandInfo(position.name ?: "", position.position.toInt().toString(), position.queueSize.toString())
        else
            StandInfo()
    }

    private fun setOptionsCount(count: Int?) {
        optionsCount.value = count?.toString()
    }

    /**
     * Returns the mutable flow itself, so callers can write the connection status directly.
     */
    fun getConnectionStateFlow(): MutableStateFlow<ConnectionStatus> {
        return connectionState
    }

    // endregion

    // region # Events

    @Subscribe
    fun onBusDriverBalanceChanged(event: BusDriverBalanceChanged) {
        // Rounds to two places with HALF_UP, formats with the default locale and strips trailing
        // zero decimals. For example, 1234.567 becomes 1234.57 and, in an English locale,
        // "1,234.57". A null balance shows "0".
        val balance = driverData.balance
            ?.setScale(2, RoundingMode.HALF_UP)
            ?.let { NumberFormat.getInstance(Locale.getDefault()).format(it) }
            ?.removeSuffix(",00")
            ?.removeSuffix(".00")
            ?.removeSuffix(".0")
            ?.removeSuffix(".") ?: "0"
        this.balance.value = StringBuilder().append(balance).append(' ').append("₽").toString()
    }

    @Subscribe
    fun onBusOrdersListChanged(event: BusOrdersListChanged) {
        // The counts are read 300 ms after the event on scope, so the counter reflects the
        // handler's state at that later moment.
        scope.launch {
            delay(300)
            refreshOrderCounter(event.channel)
            updateShiftAvailability()
        }
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        updateShiftAvailability()
        // A good fix restores GPS_OK but never clears a network error.
        if(connectionState.value != ConnectionStatus.NETWORK_ERROR) {
            connectionState.value = ConnectionStatus.GPS_OK
        }
    }

    @Subscribe
    public fun onBus(event: BusConnectionStateChanged) {
        // A connecting event resets the offline tick count, while any disconnect sets
        // NETWORK_ERROR unconditionally.
        if (event.isConnecting) {
            retryCount = 0
            if (connectionState.value == ConnectionStatus.GPS_ERROR) {
                return
            }
            connectionState.value = ConnectionStatus.NETWORK_OK
        } else {
            connectionState.value = ConnectionStatus.NETWORK_ERROR
        }
    }

    @Subscribe
    fun onBusLocationNewBad(event: BusLocationNewBad) {
        updateShiftAvailability()
        // As with a good fix, this status change is skipped while the network is down.
        if(connectionState.value != ConnectionStatus.NETWORK_ERROR) {
            connectionState.value = ConnectionStatus.GPS_ERROR
        }
    }

    @Subscribe
    fun onBusMethodOrdersGetTariffs(event: BusOrdersGetTariffs) {
        // A null or empty tariff list makes hasOrders false.
        hasOrders = event.result != null && event.result.isNotEmpty()
        updateShiftAvailability()
    }

    @Subscribe
    fun onBusCarOptionsUpdated(event: BusCarOptionsUpdated) {
        if (driverData.active) {
            // Counts the current car's mutable options whose ids are in the event's list; a null
            // event list counts 0, and a missing car gives null, which clears the title.
            val count = driverData.currentCar?.optionList
                ?.filter { it.mutable == true && (event.options?.contains(it.id) == true) }?.size
            setOptionsCount(count)
        }
    }

    @Subscribe
    fun onBusCarOptionsGet(event: BusCarOptionsGet) {
        // Counts options that are enabled and not locked; a null list gives null.
        val count = event.options
            ?.filter { !it.locked && it.enabled }
            ?.size
        setOptionsCount(count)
    }

    @Subscribe
    fun onBusDriverPlanGetActive(event: BusDriverPlansGetActive) {
        // A null activation is ignored; otherwise the tariffs request leads to the event that sets
        // hasOrders.
        if (event.ws_activationInfo != null) {
            WSOrdersGetTariffs.request()
            updatePlan(event.ws_activationInfo)
        }
    }

    @Subscribe
    fun onBusDriverPlansActivated(event: BusDriverPlansActivated) {
        // The three requests are sent even for an inactive driver, but local state changes only
        // while active.
        WSAccountGetBalance.request()
        WSOrdersGetTariffs.request()
        WSCarOptionsGet.request()
        if (driverData.active) {
            updatePlan(event.ws_activationInfo)
            updateShiftAvailability()
            updateStandPosition(driverData.standsPosition)
        }
    }

    @Subscribe
    fun onBusBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
        // The forced false is recomputed right away, so it can turn true again if every condition
        // in updateShiftAvailability still holds.
        shiftAvailable.value = false
        updatePlan(null)
        updateShiftAvailability()
        updateStandPosition(null)
        setOptionsCount(null)
    }

    @Subscribe
    fun onBusHitchhikeServiceStatus(event: BusHitchhikeServiceStatus) {
        hitchhikeEnabled.value = event.enabled
    }

    @Subscribe
    fun onBusStandsPositionChanged(event: BusStandsPositionChanged) {
        if (driverData.active) {
            updateStandPosition(driverData.standsPosition)
        }
    }

    @Subscribe
    fun onBusShiftStarted(event: BusShiftStarted) {
        // The car options request leads to BusCarOptionsGet, which refreshes the options count.
        shiftActive.value = true
        updateCar(driverData.currentCar)
        updateStandPosition(driverData.standsPosition)
        WSCarOptionsGet.request()
    }

    @Subscribe
    fun onBusShiftEnded(event: BusShiftEnded) {
        // Clears shift, plan, car, stand and options; the balance and order counters keep their
        // values.
        shiftActive.value = false
        shiftAvailable.value = false
        updatePlan(null)
        updateCar(null)
        updateStandPosition(null)
        setOptionsCount(null)
    }

    // endregion

}
