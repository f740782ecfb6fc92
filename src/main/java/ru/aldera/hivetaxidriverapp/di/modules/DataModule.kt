/*
 * Builds driver state, driver settings and auth preferences objects from a Context alone, creating
 * a new object on each call.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState

@Suppress("unused")
class DataModule {

    /**
     * DriverDataFactory calls this method, passing the Context it gets from its provider.
     */
    fun provideDriverState(context: Context) = DriverState(context)

    fun provideDriverSettings(context: Context) = DriverSettings(context)

    fun provideAuthPreferences(context: Context) = AuthPreferences(context)
}
