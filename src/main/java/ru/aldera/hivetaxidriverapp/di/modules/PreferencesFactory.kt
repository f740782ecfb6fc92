/*
 * Supplies DriverSettings by passing the Context from its provider to DataModule, which returns a
 * new instance on every get().
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverSettings

class PreferencesFactory(private val module: DataModule, private val contextProvider: Provider<Context>) : Factory<DriverSettings> {

    override fun get(): DriverSettings {
        return module.provideDriverSettings(contextProvider.get())
    }

}
