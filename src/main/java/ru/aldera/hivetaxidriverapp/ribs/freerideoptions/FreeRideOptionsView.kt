/*
 * Shows the free-ride options as a vertical list with a toolbar and an apply button. Toolbar
 * actions go to the model's onBack and apply clicks go to onConfirm. All wiring happens in
 * onAttachedToWindow, which reads the options and the current selection set from the model and
 * hands them to a new FreeRideOptionsAdapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class FreeRideOptionsView(
        viewModel: FreeRideOptionsModel,
        parent: ViewGroup
) : BaseFrameLayout<FreeRideOptionsModel>(viewModel, parent.context) {

    override val layoutId: Int = R.layout.fragment_free_ride_options

    /**
     * These fields are lateinit, so reading them before binding throws
     * UninitializedPropertyAccessException. They are used only from onAttachedToWindow onward.
     */
    @BindView(R.id.toolbar_fragment_free_ride_options)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.rv_fragment_free_options_list)
    lateinit var rvOptions: RecyclerView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        mToolbar.setActionListener(object: Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.onBack()
            }
        })
        mToolbar.setTitle(R.string.title_value_ffree_ride_options)

        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // remeasuring itself.
        rvOptions.setHasFixedSize(true)
        rvOptions.layoutManager = LinearLayoutManager(rvOptions.context)
        // Reading selectedIds here also adds the ids of options already switched on, so the set
        // handed to the adapter starts with them. A new adapter is created on every attach.
        rvOptions.adapter = FreeRideOptionsAdapter(
                viewModel.options,
                viewModel.selectedIds
        )
    }

    @OnClick(R.id.btn_fragment_ride_options_apply)
    fun onNextClick() {
        viewModel.onConfirm()
    }
}
