/*
 * Dagger factory that builds a new QiwiBillInteractor on each get call. The HiveBus comes from the
 * provider at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import dagger.internal.Factory
import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class QiwiBillInteractorFactory(
        private val module: QiwiBillModule,
        private val busProvider: Provider<HiveBus>
) : Factory<QiwiBillInteractor> {
    override fun get(): QiwiBillInteractor {
        // модуль не содержит методов, интерактор создаётся напрямую
        val bus = busProvider.get()
        return QiwiBillInteractor(bus)
    }
}
