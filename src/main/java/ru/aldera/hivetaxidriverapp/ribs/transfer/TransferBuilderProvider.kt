/*
 * Contract for any component that can supply a builder for the transfer component.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

interface TransferBuilderProvider {

    fun getTransferBuilder(): TransferRib.Builder
}
