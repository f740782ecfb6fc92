/*
 * Presents the filter editor as a bottom sheet backed by the presenter. Clicks on the cost,
 * distance and name rows and on the save button are forwarded to presenter methods. The two
 * switches set the cost and distance enabled flags. Once attached to a window, the view subscribes
 * to the presenter's flows and copies cost, distance, title and switch states into the widgets.
 * Dismissing the sheet calls close on the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.OnClick
import com.kyleduo.switchbutton.SwitchButton
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

class FilterEditorView(viewModel: FilterEditorPresenter, parent: ViewGroup) : BaseBottomSheet<FilterEditorPresenter>(viewModel, parent.context) {
    override val layoutId: Int = R.layout.view_radar_editor

    @BindView(R.id.tv_view_radar_editor_dialog_title)
    lateinit var dialogTitleTextView: AppCompatTextView

    @BindView(R.id.tv_view_radar_editor_template_cost_value)
    lateinit var costTextView: AppCompatTextView

    @BindView(R.id.tv_view_radar_editor_template_pickup_distance_value)
    lateinit var distanceTextView: AppCompatTextView

    @BindView(R.id.tv_view_radar_editor_template_name_value)
    lateinit var nameTextView: AppCompatTextView

    @BindView(R.id.sb_view_radar_editor_template_min_cost)
    lateinit var minCostSwitch: SwitchButton

    @BindView(R.id.sb_view_radar_editor_template_pickup_distance)
    lateinit var distanceSwitch: SwitchButton

    @OnClick(R.id.btn_view_radar_editor_save)
    fun onSaveButtonClick() = viewModel.save()

    @OnClick(R.id.ll_view_radar_editor_edit_min_cost_button)
    fun onEditMinCostClick() = viewModel.onCostClick()

    @OnClick(R.id.ll_view_radar_editor_edit_pickup_distance_button)
    fun onEditPickupDistanceClick() = viewModel.onDistanceClick()

    @OnClick(R.id.ll_view_radar_editor_edit_name_button)
    fun onEditTemplateNameClick() = viewModel.onTitleClick()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A templateIndex of -1 selects the create-template title; any other value selects the
        // edit-template title.
        dialogTitleTextView.setText(if (viewModel.templateIndex == -1) R.string.view_radar_editor_create_template else R.string.view_radar_editor_edit_template)
        minCostSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setCostEnabled(isChecked) }
        distanceSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setKmEnabled(isChecked) }
        observe(viewModel.costFlow) { costTextView.setText(it) }
        observe(viewModel.distanceFlow) { distanceTextView.setText(it) }
        // A null title shows the no-name placeholder string instead of an empty field.
        observe(viewModel.titleFlow) { nameTextView.setText(it ?: context.getString(R.string.view_radar_editor_no_name)) }
        // Switches change only when they differ from the flow value, and they change without
        // firing their listener. This keeps a value coming from the presenter from being echoed
        // back through setCostEnabled or setKmEnabled.
        observe(viewModel.costEnabledFlow) { if (minCostSwitch.isChecked != it) minCostSwitch.setCheckedImmediatelyNoEvent(it) }
        observe(viewModel.kmEnabledFlow) { if (distanceSwitch.isChecked != it) distanceSwitch.setCheckedImmediatelyNoEvent(it) }
    }
    override fun onDismissed() = viewModel.close()
    /**
     * Top margin of the sheet is the 47sdp dimension in portrait and 40sdp in any other
     * orientation.
     */
    override val topMargin: Int
        get() = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp) else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
}
