/*
 * Declares the single factory method that hands out builders for the ticket-creation component.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

/**
 * Предоставляет билдер компонента [HitchhikeCreateTicketComponent].
 */
interface HitchhikeCreateTicketBuilderProvider {

    fun createTicketBuilder(): HitchhikeCreateTicketComponent.Builder
}
