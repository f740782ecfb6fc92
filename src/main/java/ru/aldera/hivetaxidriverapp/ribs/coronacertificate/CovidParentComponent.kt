/*
 * Implemented by a parent component to hand out the certificate builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

interface CovidParentComponent {
    fun coronaCertificateBuilder(): CovidComponent.Builder
}
