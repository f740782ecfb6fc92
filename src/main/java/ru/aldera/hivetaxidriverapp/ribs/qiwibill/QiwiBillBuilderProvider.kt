/*
 * Supplies the builder that assembles a QiwiBillComponent for the payment screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

interface QiwiBillBuilderProvider {
  fun getQiwiBillBuilder(): QiwiBillComponent.Builder
}
