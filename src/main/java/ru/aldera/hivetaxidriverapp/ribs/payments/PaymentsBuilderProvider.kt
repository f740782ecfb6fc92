/*
 * Exposes a builder that creates the payments component.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

interface PaymentsBuilderProvider {
    fun getPaymentsBuilder(): PaymentsComponent.Builder
}
