/*
 * Empty Dagger module that the settings subcomponent lists as its module.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import dagger.Module

@Module
class SettingsModule
