/*
 * Lets a parent component hand out builders for the settings subcomponent.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

interface SettingsComponentBuilderProvider {
    fun settingsBuilder(): SettingsComponent.Builder
}
