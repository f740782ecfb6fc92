/*
 * Supplies a money interactor on demand. Each call to get reads the current driver state and bus
 * from their providers and constructs a new interactor from them.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Класс фабрика для интерактора.
 */
class MoneyInteractorFactory(
    private val module: MoneyModule,
    private val driverDataProvider: Provider<DriverState>,
    private val busProvider: Provider<HiveBus>
) : Factory<MoneyInteractor> {

    override fun get(): MoneyInteractor {
        return MoneyInteractor(
            driverDataProvider.get(),
            busProvider.get()
        )
    }
}
