package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

/**
 * Интерфейс провайдера для билдера
 */
interface HitchhikeTicketInfoBuilderProvider {

    // Для получения билдера
    val builder: HitchhikeTicketInfoComponent.Builder
}
