/*
 * Declares the app-wide component, which is built by passing a Context to its builder and then
 * calling build().
 */
package ru.aldera.hivetaxidriverapp.di

import android.content.Context
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponentProvider

interface AppComponent : MainComponentProvider {

    interface Builder {
        /**
         * Returns the builder so the call can be chained straight into build().
         */
        fun setContext(context: Context): Builder
        fun build(): AppComponent
    }
}
