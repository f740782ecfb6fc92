/*
 * Supplies the builder that other components use to create an OfferComponent.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

interface OfferBuilderProvider {
    fun offerBuilder(): OfferComponent.OfferBuilder
}
