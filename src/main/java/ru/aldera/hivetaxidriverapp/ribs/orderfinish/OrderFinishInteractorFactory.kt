package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import f.a.b
import h.a.a
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Resolves each provider once per get call, so every call builds a new interactor with current
 * values.
 */
class OrderFinishInteractorFactory(
    private val module: OrderFinishDependencies,
    private val orderId : a<Long>,
    private val driverData: a<DriverState>,
    private val config: a<AppConfig>,
    private val bus: a<HiveBus>
) : b {
    override fun get(): Any {
        return OrderFinishInteractor(
            orderId = orderId.get(),
            driverData = driverData.get(),
            config = config.get(),
            bus = bus.get()
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: OrderFinishDependencies,
            orderId : a<Long>,
            driverData: a<DriverState>,
            config: a<AppConfig>,
            bus: a<HiveBus>

        ): OrderFinishInteractorFactory {
            // Plain constructor call; the module argument is stored but never read by get.
            return  OrderFinishInteractorFactory(
                module,
                orderId,
                driverData,
                config,
                bus
            )
        }
    }
}
