/*
 * Exposes a way to obtain the builder that creates a money component.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

interface MoneyBuilderProvider {
    fun moneyBuilder(): MoneyComponent.Builder
}
