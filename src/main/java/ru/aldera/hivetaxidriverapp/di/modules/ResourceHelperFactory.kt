/*
 * Supplies a SoundPlayer by passing the Context from its provider to InteractorModule, which
 * returns a new instance on every get().
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class ResourceHelperFactory(private val module: InteractorModule, private val contextProvider: Provider<Context>) : Factory<SoundPlayer> {

    override fun get(): SoundPlayer {
        return module.provideResourceHelper(contextProvider.get())
    }

}
