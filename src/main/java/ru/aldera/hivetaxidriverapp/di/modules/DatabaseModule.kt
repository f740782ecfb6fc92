/*
 * Constructs a new GpsDbHelper from a Context and the HiveBus on every call.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class DatabaseModule {

    fun provideDatabaseHelper(context: Context, hiveBus: HiveBus): GpsDbHelper = GpsDbHelper(context, hiveBus)
}
