/*
 * Dagger-style factory that builds an OrderInfoInteractor by resolving each of its providers at
 * call time. The static create method only wraps the constructor. get() pulls the order id, driver
 * state, location monitor, config and bus afresh on every call, so each call yields a new
 * interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OrderInfoInteractorFactory(
    private val module: OrderInfoModule,
    private val orderId: Provider<Long>,
    private val driverData: Provider<DriverState>,
    private val locationMonitor: Provider<LocationMonitor>,
    private val appConfig: Provider<AppConfig>,
    private val hiveBus: Provider<HiveBus>
): Factory<OrderInfoInteractor> {
    companion object {
        @JvmStatic
        fun create(
            module: OrderInfoModule,
            orderId: Provider<Long>,
            driverData: Provider<DriverState>,
            locationMonitor: Provider<LocationMonitor>,
            appConfig: Provider<AppConfig>,
            hiveBus: Provider<HiveBus>
        ) =
            OrderInfoInteractorFactory(
                module,
                orderId,
                driverData,
                locationMonitor,
                appConfig,
                hiveBus
            )
    }

    /**
     * A new interactor is built per call; whether its collaborators are shared depends on how
     * their providers are scoped.
     */
    override fun get(): OrderInfoInteractor {
        return OrderInfoInteractor(
            orderId.get(),
            driverData.get(),
            locationMonitor.get(),
            appConfig.get(),
            hiveBus.get()
        )
    }
}
