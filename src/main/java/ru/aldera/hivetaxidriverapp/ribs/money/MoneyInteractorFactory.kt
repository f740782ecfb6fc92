package ru.aldera.hivetaxidriverapp.ribs.money

import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Класс фабрика для интерактора.
 */
class MoneyInteractorFactory(
    private val module: MoneyModule,
    private val driverDataProvider: h.a.a<DriverState>,
    private val busProvider: h.a.a<HiveBus>
) : f.a.b {

    /**
     * A new MoneyInteractor is built on every call from the current provider values; module is not
     * used here.
     */
    override fun get(): Any {
        return MoneyInteractor(
            driverDataProvider.get(),
            busProvider.get()
        )
    }
}
