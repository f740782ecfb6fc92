/*
 * Supplies AuthPreferences by passing the Context from its provider to DataModule, which returns a
 * new instance on every get().
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AuthPreferences

class SessionStoreFactory(private val module: DataModule, private val contextProvider: Provider<Context>) : Factory<AuthPreferences> {

    override fun get(): AuthPreferences {
        return module.provideAuthPreferences(contextProvider.get())
    }

}
