/*
 * Exposes the builder that other components use to create the filters component.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

interface FiltersBuilderProvider {

    val filtersBuilder: FiltersComponent.FiltersComponentBuilder
}
