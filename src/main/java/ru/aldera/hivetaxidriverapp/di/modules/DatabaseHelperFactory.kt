/*
 * Supplies a GpsDbHelper by taking a Context and the HiveBus from their providers and handing them
 * to DatabaseModule. Nothing is cached here, so each get() builds a new helper.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class DatabaseHelperFactory(private val module: DatabaseModule,
                            private val contextProvider: Provider<Context>,
                            private val hiveBusProvider: Provider<HiveBus>) : Factory<GpsDbHelper> {

    override fun get(): GpsDbHelper {
        // The Context comes first and the HiveBus second, matching provideDatabaseHelper's
        // parameters.
        return module.provideDatabaseHelper(contextProvider.get(), hiveBusProvider.get())
    }

}
