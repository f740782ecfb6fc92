/*
 * Forwards a radio button that turns on to the adapter's listener as the selection of the bound
 * sound. Turning off is ignored.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import android.widget.CompoundButton
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

internal class SoundCheckedListener(private val adapter: SoundAdapter, private val sound: SoundUiModel) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) adapter.listener.onSoundSelected(sound)
    }
}
