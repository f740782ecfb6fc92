/*
 * Lets a parent component hand out the sound settings builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

interface SoundSettingsComponent {
    fun soundSettingsBuilder(): SoundSettingsRib.Builder
}
