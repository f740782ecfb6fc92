package ru.aldera.hivetaxidriverapp.ribs.news

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper

/**
 * Builds a new interactor per get(), with the news database helper of that moment.
 */
class NewsInteractorFactory(
    private val module: NewsModule,
    private val dbHelperProvider: Provider<GpsDbHelper>
) : Factory<NewsInteractor> {

    override fun get(): NewsInteractor = NewsInteractor(dbHelperProvider.get())
}
