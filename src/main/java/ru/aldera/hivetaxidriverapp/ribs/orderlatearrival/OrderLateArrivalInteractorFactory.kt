/*
 * Builds an OrderLateArrivalInteractor under Dagger's Factory contract. Every get() reads the
 * order id and the bus from their providers and returns a new interactor. The module holds no
 * state and is only checked for null.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import java.util.Objects

import dagger.internal.Factory

import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OrderLateArrivalInteractorFactory(
        private val module: OrderLateArrivalModule,
        private val orderIdProvider: Provider<Long>,
        private val busProvider: Provider<HiveBus>
) : Factory<OrderLateArrivalInteractor> {

    override fun get(): OrderLateArrivalInteractor {
        val orderId = orderIdProvider.get()
        val bus = busProvider.get()
        Objects.requireNonNull(module)

        return OrderLateArrivalInteractor(orderId, bus)
    }
}
