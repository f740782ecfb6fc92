/*
 * Shows the sound choices in a bottom sheet and links the list to the view model. On attach, it
 * sizes the container, creates a SoundAdapter with itself as the listener, and observes the sound
 * list. A null emission shows the loading state, and a list fills the adapter, with the view
 * model's selected uri marked. Adapter callbacks with a non-null sound are passed to the view
 * model, and a dismissed sheet calls viewModel.dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

@SuppressLint("ViewConstructor")
class SoundDialogView(
    soundDialogViewModule: SoundDialogContract, parent: ViewGroup
) : BaseBottomSheet<SoundDialogContract>(soundDialogViewModule, parent.context),
    SoundAdapter.SoundAdapterListener {
    @BindView(R.id.fl_dialog_sound_container)
    lateinit var container: FrameLayout

    @BindView(R.id.tv_dialog_sound_title)
    lateinit var dialogTitle: TextView

    @BindView(R.id.pb_dialog_sound)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.rv_dialog_sound)
    lateinit var soundRecycler: RecyclerView

    override val layoutId: Int = R.layout.dialog_sound

    override fun onSoundPreview(sound: SoundUiModel?) {
        if (sound != null) {
            viewModel.onSoundSelected(sound)
        }
    }

    override fun onSoundSelected(sound: SoundUiModel?) {
        if (sound == null) return
        viewModel.onSoundPreviewRequested(sound)
        // The sheet closes as soon as a row is reported checked, so one selection ends the dialog.
        hide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = container.layoutParams
        // The container gets the screen height minus the top offset. For example, a 2000 px screen
        // with a 120 px offset gives 1880 px, which leaves the offset strip uncovered above it.
        params.height = context.resources.displayMetrics.heightPixels - computeTopOffset()
        container.layoutParams = params
        val adapter = SoundAdapter(this)
        soundRecycler.layoutManager = LinearLayoutManager(soundRecycler.context)
        soundRecycler.adapter = adapter
        // Each emission rebuilds the adapter's whole content and resets the title and progress
        // bar.
        observe(viewModel.observeSounds()) { sounds: List<SoundUiModel>? ->
            if (sounds == null) {
                viewModel.close()
                progressBar.visibility = View.VISIBLE
                dialogTitle.setText(R.string.dialog_sound_loading_sounds)
            } else {
                // The stored uri is a string, so it is parsed. If it is null, null is passed, and
                // only a sound with a null uri can then match.
                adapter.updateSounds(sounds, viewModel.selectedSoundUri?.let { Uri.parse(it) })
                progressBar.visibility = View.GONE
                dialogTitle.setText(R.string.dialog_sound_choose_sound)
            }
        }
    }

    /**
     * Uses the same offset as the container height, so the sheet's margin and the container's size
     * add up to the screen height.
     */
    override val topMargin: Int
        get() = computeTopOffset()

    override fun onDismissed() {
        viewModel.dismiss()
    }

    private fun computeTopOffset(): Int {
        // Portrait uses the _47sdp dimension, and every other orientation uses _40sdp.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
    }
}
