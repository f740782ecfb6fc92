/*
 * Lists sounds as rows with a radio button and a play button, headed by an extra row. updateSounds
 * replaces the whole list, marks the sound whose uri equals the given uri, and puts a row in front
 * that is checked only when no sound matched. Each bind attaches three listeners: row clicks go to
 * SoundDialogClickListener with code 0, play-button clicks with code 1, and the radio button goes
 * to SoundCheckedListener.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

class SoundAdapter(val listener: SoundAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SoundAdapterListener {
        fun onSoundPreview(sound: SoundUiModel?)
        fun onSoundSelected(sound: SoundUiModel?)
    }

    private val sounds = ArrayList<SoundUiModel>()

    override fun getItemCount(): Int {
        return sounds.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SoundViewHolder
        val sound = sounds[position]
        // Removing the old listener first means the isChecked assignment in bind, on a recycled
        // row, cannot report a selection for the sound that is being bound.
        viewHolder.radioButton.setOnCheckedChangeListener(null)
        viewHolder.bind(sound)
        viewHolder.itemView.setOnClickListener(SoundDialogClickListener(0, this, sound))
        viewHolder.radioButton.setOnCheckedChangeListener(SoundCheckedListener(this, sound))
        viewHolder.playButton.setOnClickListener(SoundDialogClickListener(1, this, sound))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SoundViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_sound_item, parent, false)
        )
    }

    fun updateSounds(list: List<SoundUiModel>?, uri: Uri?) {
        sounds.clear()
        // A null list throws here, after the old sounds have already been cleared.
        sounds.addAll(list!!)
        var defaultSelected = false
        for (sound in sounds) {
            // Each sound is re-marked on every update. A null uri matches only sounds whose uri is
            // also null.
            sound.selected = sound.uri == uri
            if (sound.selected) defaultSelected = true
        }
        // The front row is checked only when nothing matched. For example, if the second sound
        // matched, that sound now sits at index 2, and the row at index 0 is unchecked.
        sounds.add(0, SoundUiModel(-1, null, null, !defaultSelected))
        // Every row may have changed and the list grew by one, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    internal inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView
        val playButton: ImageView
        val radioButton: RadioButton
        fun bind(sound: SoundUiModel) {
            val title = sound.title
            // Any sound without a title shows the by_default string instead.
            if (title == null) titleTextView.text = itemView.context.getString(R.string.by_default) else titleTextView.text =
                title
            radioButton.isChecked = sound.selected
        }

        init {
            titleTextView = itemView.findViewById(R.id.tv_item_sound_title)
            playButton = itemView.findViewById(R.id.iv_item_sound_play)
            radioButton = itemView.findViewById(R.id.rb_item_sound)
        }
    }
}
