/*
 * Shows a slider that previews a text scale on a sample label and hands the chosen progress to the
 * presenter. On attach it reads the stored scale and sets the label size, the percentage text and
 * the slider position from it. It then listens for slider moves, which only update the preview;
 * nothing is stored until OK calls applyFontSize. Cancel and a tap on the grayed background both
 * close the dialog without saving.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class FontDialogView(viewModel: FontDialogPresenter, context: Context) : BaseFrameLayout<FontDialogPresenter>(viewModel, context) {

    @BindView(R.id.tv_view_font_label)
    lateinit var label: AppCompatTextView

    @BindView(R.id.sb_view_font_dialog)
    lateinit var seekBar: AppCompatSeekBar

    @BindView(R.id.tv_view_font_dialog_size_value)
    lateinit var valueLabel: AppCompatTextView

    override val layoutId: Int = R.layout.view_font_dialog

    /**
     * getDimension returns pixels, which is why the label size is set with COMPLEX_UNIT_PX.
     */
    private val baseTextSize = context.resources.getDimension(com.intuit.sdp.R.dimen._15sdp)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewModel.getFontScale() * baseTextSize)
        // Reverses the interactor's 1 + progress / 100 mapping: scale 1.25 gives progress 25 and
        // the text 125%.
        val prevProgress = ((viewModel.getFontScale() - 1f) * 100).roundToInt()
        valueLabel.text = "${100 + prevProgress}%"
        seekBar.progress = prevProgress
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromTouch: Boolean) {
                val newKf = 1f + progress / 100f
                valueLabel.text = "${100 + progress}%"
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * newKf)
            }
            override fun onStartTrackingTouch(seek: SeekBar?) {}
            override fun onStopTrackingTouch(seek: SeekBar?) {}
        })
    }

    @OnClick(R.id.v_view_font_dialog_grayed_bg)
    fun onBackgroundClicked() = viewModel.onDismiss()

    @OnClick(R.id.fl_view_font_dialog_btn_cancel)
    fun onCancelClicked() = viewModel.onCancel()

    @OnClick(R.id.fl_view_font_dialog_btn_ok)
    fun onOkClicked() = viewModel.applyFontSize(seekBar.progress)

}
