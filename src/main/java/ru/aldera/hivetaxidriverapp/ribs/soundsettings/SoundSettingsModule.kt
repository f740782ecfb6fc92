/*
 * Empty Dagger module attached to the sound settings subcomponent.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import dagger.Module

@Module
class SoundSettingsModule
