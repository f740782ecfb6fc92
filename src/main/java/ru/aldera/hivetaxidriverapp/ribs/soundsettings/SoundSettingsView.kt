/*
 * Shows the sound settings screen: one row per notification setting with its current sound title,
 * a switch for the offer sound and a volume slider. Each row follows a stream from the view model
 * and shows the default-settings text when the sound or its title is null. Tapping a row reads
 * that setting's current value, pairs it with a fixed key and asks the view model to open the
 * sound picker, and that key later reaches the picker's save and preview calls. Volume is read
 * once from the model and written back only when a drag ends.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.OnClick
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.flow.take
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * The view is created only from code with a view model, so it lacks the constructors the layout
 * inflater expects, and the lint warning is silenced.
 */
@SuppressLint("ViewConstructor")
internal class SoundSettingsView(
        soundDialogViewModel: SoundSettingsViewModel,
        parent: ViewGroup
) : BaseFrameLayout<SoundSettingsViewModel>(soundDialogViewModel, parent.context) {

    @BindView(R.id.tv_view_sound_settings_close_tariff_value)
    internal lateinit var closeTariffTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_new_order_value)
    internal lateinit var newOrderTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_news_value)
    internal lateinit var newsTextView: AppCompatTextView

    @BindView(R.id.sb_view_sound_settings_offer)
    internal lateinit var offerSoundSwitch: SwitchButton

    @BindView(R.id.tv_view_sound_settings_pre_order_value)
    internal lateinit var preOrderTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_push_value)
    internal lateinit var pushTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_set_auto_value)
    internal lateinit var setAutoTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_this_order_value)
    internal lateinit var thisOrderTextView: AppCompatTextView

    @BindView(R.id.tb_view_sound_settings)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.sb_view_sound_settings_volume)
    internal lateinit var volumeSlider: AppCompatSeekBar

    @BindView(R.id.tv_view_sound_settings_volume_value)
    internal lateinit var volumeValueTextView: AppCompatTextView

    override val layoutId = R.layout.view_sound_settings

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.hideSoundDialog()
        })
        toolbar.setTitle(R.string.view_sound_settings_toolbar)
        // Every change the user makes to the switch goes straight to the view model.
        offerSoundSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setSoundEnabled(isChecked)
        }

        viewModel.apply {
            // All seven rows use the same rule: a null sound or a null title shows the
            // default-settings string, and otherwise the title is shown.
            observe(observeGotNewOrderSound()) {
                val name = it?.title
                if (name == null) newOrderTextView.setText(R.string.default_settings) else newOrderTextView.setText(name)
            }
            observe(observeOrderOffer1Sound()) {
                val name = it?.title
                if (name == null) setAutoTextView.setText(R.string.default_settings) else setAutoTextView.setText(name)
            }
            observe(observeOrderOffer2Sound()) {
                val name = it?.title
                if (name == null) thisOrderTextView.setText(R.string.default_settings) else thisOrderTextView.setText(name)
            }
            observe(observePreOrderSound()) {
                val name = it?.title
                if (name == null) preOrderTextView.setText(R.string.default_settings) else preOrderTextView.setText(name)
            }
            observe(observeNewsSound()) {
                val name = it?.title
                if (name == null) newsTextView.setText(R.string.default_settings) else newsTextView.setText(name)
            }
            observe(observePushSound()) {
                val name = it?.title
                if (name == null) pushTextView.setText(R.string.default_settings) else pushTextView.setText(name)
            }
            observe(observeCloseTariffSound()) {
                val name = it?.title
                if (name == null) closeTariffTextView.setText(R.string.default_settings) else closeTariffTextView.setText(name)
            }
            // Only the first volume value is applied, so later model updates never move the
            // slider; after that the slider holds the live value itself.
            observe(observeVolume().take(1)) {
                volumeSlider.progress = it
                volumeValueTextView.text = "$it%"
            }
            // The switch is set without firing its listener, so an update from the model is not
            // sent straight back through setSoundEnabled.
            observe(observeSoundEnabled()) { offerSoundSwitch.setCheckedImmediatelyNoEvent(it) }
        }
        volumeSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label updates on every change, including while dragging; for example,
                // progress 40 shows "40%". The model is not told at this point.
                volumeValueTextView.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The model receives only the final position when the user lifts their finger, not
                // each step in between.
                viewModel.setVolume((volumeSlider.progress))
            }
        })
    }

    @OnClick(R.id.ll_view_sound_settings_close_tariff, R.id.ll_view_sound_settings_news,
            R.id.ll_view_sound_settings_new_order, R.id.rl_view_sound_settings_pre_order,
            R.id.ll_view_sound_settings_push, R.id.ll_view_sound_settings_set_auto,
            R.id.ll_view_sound_settings_this_order)
    fun onClickMenuItemSound(v: View) {
        // The tapped row's view id picks both the current sound, read from the stream's latest
        // value, and the key the picker will use; for example, the push row gives the push sound
        // with the key "push_sound".
        val (sound, key) = when (v.id) {
            R.id.ll_view_sound_settings_push ->
                Pair(viewModel.observePushSound().value, "push_sound")
            R.id.ll_view_sound_settings_new_order ->
                Pair(viewModel.observeGotNewOrderSound().value, "got_new_order")
            R.id.ll_view_sound_settings_set_auto ->
                Pair(viewModel.observeOrderOffer1Sound().value, "order_offer1")
            R.id.ll_view_sound_settings_this_order ->
                Pair(viewModel.observeOrderOffer2Sound().value, "order_offer2")
            R.id.rl_view_sound_settings_pre_order ->
                Pair(viewModel.observePreOrderSound().value, "pre_order")
            R.id.ll_view_sound_settings_news ->
                Pair(viewModel.observeNewsSound().value, "news_sound")
            R.id.ll_view_sound_settings_close_tariff ->
                Pair(viewModel.observeCloseTariffSound().value, "close_tariff_sound")
            else -> Pair(null, null) }

        // A missing sound is passed on as the text "null"
        viewModel.showSoundDialog(SoundArgs(key!!, sound?.uri.toString()))
    }
}
