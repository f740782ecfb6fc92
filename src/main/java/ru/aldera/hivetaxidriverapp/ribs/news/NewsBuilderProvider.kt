package ru.aldera.hivetaxidriverapp.ribs.news

/**
 * Lets a parent supply the builder for the news pop-up.
 */
interface NewsBuilderProvider {
    fun newsBuilder(): NewsComponent.Builder
}
