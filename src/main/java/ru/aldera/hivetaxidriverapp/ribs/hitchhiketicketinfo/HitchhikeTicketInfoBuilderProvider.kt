package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

/**
 * Интерфейс провайдера для билдера
 */
interface HitchhikeTicketInfoBuilderProvider {

    // Для получения билдера
    fun hitchhikeTicketInfoBuilder(): HitchhikeTicketInfoComponent.Builder
}
