/*
 * Shows the driver's tariff plans and lets the driver activate, switch or deactivate one over the
 * socket, while the results arrive as bus events. onAttach registers with the bus and requests the
 * list, and the @Subscribe handlers turn each event into a value on a conflated channel that the
 * view observes as a flow. Switching plans takes two steps: togglePlan deactivates the current
 * plan and stores the new id in pendingPlanId, and the deactivation handler then sends the
 * activation. The handlers also change the selected flags on the last published list in place and
 * publish that same list again.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import org.joda.time.Period
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansActivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansDeactivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansList
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansList
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel

class DriverPlansInteractor constructor(
    private val driverData: DriverState,
    private val bus: HiveBus
) : Interactor(), DriverPlansInteractorContract {

    /**
     * Conflated, so a new collector gets only the latest list, and the handlers read that latest
     * list back through valueOrNull.
     */
    private val plansChannel = ConflatedBroadcastChannel<List<DriverPlanModel>>()
    override val plansFlow = plansChannel.asFlow()
    private val shiftEndedChannel = ConflatedBroadcastChannel<Any>()
    override val shiftEndedFlow = shiftEndedChannel.asFlow()
    /**
     * Starts as true when the driver already has an active plan.
     */
    private val enabledChannel = ConflatedBroadcastChannel<Boolean>(driverData.activationInfo != null)
    override val enabledFlow = enabledChannel.asFlow()

    private val titleComparator = TitleComparator

    private val router: DriverPlansRouter get() = getRouter()

    /**
     * The shift is ended only when no plan is active, but the router is detached in both cases.
     */
    override fun onExitClicked() {
        if (driverData.activationInfo == null) {
            WSShiftEnd.request()
        }
        Navigation.detach(router)
    }

    /**
     * Registering before the request means the handler is already subscribed when the list
     * response is posted.
     */
    override fun onAttach() {
        bus.register(this)
        WSDriverPlansList.request()
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    // Plan to activate once the current plan has been deactivated
    private var pendingPlanId: String? = null
    /**
     * togglePlan sets this, and only then does the activation handler detach the router; nothing
     * shown clears it again.
     */
    private var navigateOnActivate: Boolean = false

    /**
     * With plan A active, togglePlan(null) deactivates A, and togglePlan("B") deactivates A and
     * stores "B" for later activation. With no active plan, the given id, possibly null, is
     * activated directly.
     */
    fun togglePlan(planId: String?) {
        navigateOnActivate = true
        val activationInfo = driverData.activationInfo
        val activationId = activationInfo?.activationId
        when {
            activationInfo != null && planId == null -> {
                WSDriverPlansDeactivate.request(activationInfo.activationId)
            }
            activationId != null -> {
                pendingPlanId = planId
                activationId.let(WSDriverPlansDeactivate::request)
            }
            else -> planId.let(WSDriverPlansActivate::request)
        }
    }

    @Subscribe
    fun onBusBusDriverPlansDeactivated(event: BusDriverPlansDeactivated?) {
        scope.launch {
            enabledChannel.send(false)
        }
        // Sends the stored activation if one is pending; otherwise clears every selection and
        // publishes the list again so the view shows that no plan is active.
        pendingPlanId?.let { planId ->
            planId.let(WSDriverPlansActivate::request)
            pendingPlanId = null
        } ?: plansChannel.valueOrNull?.let {
            for (plan in it) { plan.selected = false }
            scope.launch {
                plansChannel.send(it)
            }
        }
    }

    @Subscribe
    fun onBusDriverPlansActivated(event: BusDriverPlansActivated) {
        scope.launch {
            enabledChannel.send(true)
        }
        // Apart from the enabled state, does nothing until a list has been published, so an early
        // activation event neither updates the list nor navigates.
        plansChannel.valueOrNull?.let { plans ->
            val activatedPlan = event.ws_activationInfo.driverPlanId
            // Leaves at most the plan with the activated id selected, even if several were
            // selected before.
            for (plan in plans) {
                if (plan.selected) plan.selected = false
                if (plan.id == activatedPlan) plan.selected = true
            }
            scope.launch {
                plansChannel.send(plans)
            }
            if (navigateOnActivate) {
                Navigation.detach(router)
            }
        }
    }

    @Subscribe
    fun onBusShiftEnded(event: BusShiftEnded) {
        scope.launch {
            shiftEndedChannel.send(event)
        }
    }

    @Subscribe
    fun onBusUpdateDriverPlansList(event: BusDriverPlansList) {
        // Missing values map to sentinels: timeBoundary 0, orderCountBoundary -1 and cost 0. A
        // "PT3H" boundary gives 3 and "P7D" gives 168; minutes are dropped, so "PT90M" gives 1.
        val result = event.result.map {
            var timeBoundary = 0
            it.timeBoundary?.let {
                timeBoundary = Period.parse(it).toStandardHours().hours
            }
            val orderCountBoundary = it.orderCountBoundary ?: -1
            var selected = false
            driverData.activationInfo?.let { activationInfo ->
                selected = activationInfo.driverPlanId == it.id
            }
            // Cost is rounded half-up to two decimals and formatted with the default locale, so
            // 12.345 becomes "12.35 ₽".
            DriverPlanModel(
                it.id,
                it.name,
                it.description,
                "${NumberFormat.getInstance(Locale.getDefault()).format((it.cost ?: BigDecimal.ZERO)
                    .setScale(2, BigDecimal.ROUND_HALF_UP))} \u20bd",
                selected,
                timeBoundary,
                orderCountBoundary
            )
        }.toMutableList()
        val activationInfo = driverData.activationInfo
        // Sorts by title without regard to case.
        if (result.size > 1) result.sortWith(titleComparator)
        if (activationInfo != null) {
            val planId = activationInfo.driverPlanId
            // Moves the active plan to the front; the loop breaks right after the removal, so the
            // iterator never advances over the changed list.
            search@ for (plan in result.iterator()) {
                if (plan.id == planId) {
                    result.remove(plan)
                    if (result.size > 1) result.sortWith(titleComparator)
                    result.add(0, plan)
                    break@search
                }
            }
            // When the server list lacks the active plan, a row built from activationInfo is put
            // first, with its cost as a raw string instead of the formatted price.
            if (!result.any {it.id == planId } && activationInfo.isEnabledAddList()) {
                result.add(0, DriverPlanModel(
                    planId,
                    activationInfo.driverPlanName ?: "-",
                    activationInfo.driverPlanDescription ?: "-",
                    activationInfo.driverPlanCost?.toString() ?: "0",
                    driverData.activationInfo?.let { it.driverPlanId == planId } ?: false,
                    activationInfo.driverPlanTimeBoundary?.let {
                        Period.parse(it).toStandardHours().hours
                    }?: 0,
                    activationInfo.driverPlanOrderCountBoundary?.toInt() ?: -1
                ))
            }

        }
        scope.launch {
            plansChannel.send(result)
        }
    }

    /**
     * Uses Locale.ROOT so the order does not depend on the device locale.
     */
    private object TitleComparator: Comparator<DriverPlanModel> {
        override fun compare(lhs: DriverPlanModel, rhs: DriverPlanModel): Int {
            return lhs.title.lowercase(Locale.ROOT).compareTo(rhs.title.lowercase(Locale.ROOT))
        }
    }

    enum class DriverPlanAction {
        CHOOSE_OTHER, CLOSE, OPEN
    }

    /**
     * No active plan gives OPEN, tapping the active plan gives CLOSE, and tapping another plan
     * gives CHOOSE_OTHER; the dialog also gets the active plan's name.
     */
    override fun onTariffClicked(driverPlanModel: DriverPlanModel) {
        val activationInfo = driverData.activationInfo
        val activedCurrentPlan = activationInfo?.driverPlanName
        val choosedPlanName = driverPlanModel.title
        var action: DriverPlanAction = DriverPlanAction.OPEN

            if (activationInfo == null) {
                action = DriverPlanAction.OPEN
            } else {
                action = if (activationInfo.driverPlanId == driverPlanModel.id)  DriverPlanAction.CLOSE else DriverPlanAction.CHOOSE_OTHER
            }
        router.showTariffDialog(action, activedCurrentPlan, choosedPlanName, driverPlanModel.id)
    }
}
