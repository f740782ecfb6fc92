/*
 * Builds OrderFinishInteractor for dependency injection by reading one value from each provider.
 * The module is kept alongside the providers but does not feed into the constructor. create is the
 * static entry point that injection code calls to obtain the factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OrderFinishInteractorFactory(
    private val module: OrderFinishDependencies,
    private val orderId : Provider<Long>,
    private val driverData: Provider<DriverState>,
    private val config: Provider<AppConfig>,
    private val bus: Provider<HiveBus>
) : Factory<OrderFinishInteractor> {
    /**
     * Each call reads every provider again and returns a new interactor, so two calls never share
     * cost or bonus state.
     */
    override fun get(): OrderFinishInteractor {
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
            orderId : Provider<Long>,
            driverData: Provider<DriverState>,
            config: Provider<AppConfig>,
            bus: Provider<HiveBus>

        ): OrderFinishInteractorFactory {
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
