/*
 * Creates a ValidateAddressInteractor by reading the current value of each provider at the moment
 * get is called. Every call to get therefore returns a new interactor built from whatever order
 * id, case flag, listener and bus the providers give at that time. The static create method only
 * wraps its arguments in a new factory. The module argument is stored but is not read by get.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class ValidateAddressFactory(
        private val module: ValidateAddressModule,
        private val orderIdProvider: Provider<Long>,
        private val caseOneProvider: Provider<Boolean>,
        private val listenerProvider: Provider<ValidateAddressInteractor.ValidateSuccessListener>,
        private val busProvider: Provider<HiveBus>) : Factory<ValidateAddressInteractor> {

    override fun get(): ValidateAddressInteractor {
        return ValidateAddressInteractor(
                orderIdProvider.get(),
                caseOneProvider.get(),
                listenerProvider.get(),
                busProvider.get()
        )
    }

    /**
     * Static entry point for generated injection code. It passes its arguments through unchanged
     * to the constructor.
     */
    companion object {
        @JvmStatic
        fun create(module: ValidateAddressModule,
                   orderId: Provider<Long>,
                   caseOne: Provider<Boolean>,
                   listener: Provider<ValidateAddressInteractor.ValidateSuccessListener>,
                   bus: Provider<HiveBus>): ValidateAddressFactory {
            return ValidateAddressFactory(
                    module,
                    orderId,
                    caseOne,
                    listener,
                    bus)
        }
    }
}
