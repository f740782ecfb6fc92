/*
 * Shows the tariffs in a vertical list with a toolbar and a confirm button. On attach it sets the
 * title, routes the toolbar action to onBack, and builds a FreeRideTariffsAdapter from the model's
 * tariffs and selected position. The adapter gets a callback that writes each row pick back to the
 * model. The confirm button then reports whatever position the model holds at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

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
class FreeRideTariffsView(
        viewModel: FreeRideTariffsModel,
        parentViewGroup: ViewGroup
) : BaseFrameLayout<FreeRideTariffsModel>(viewModel, parentViewGroup.context) {

    override val layoutId: Int = R.layout.fragment_free_ride_tariffs

    @BindView(R.id.rv_free_ride_tariffs)
    lateinit var rvTariffs: RecyclerView

    @BindView(R.id.toolbar_free_ride_tariffs)
    lateinit var toolbar: Toolbar

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(R.string.fragment_free_ride_tariffs_title)
        toolbar.setActionListener(object: Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.onBack()
            }
        })
        rvTariffs.layoutManager = LinearLayoutManager(rvTariffs.context)
        // The adapter only receives the starting position. Later picks travel to the model through
        // the callback, so the value onConfirm reports comes from the model, not from the adapter.
        rvTariffs.adapter =
                FreeRideTariffsAdapter(viewModel.tariffs, object : FreeRideTariffsAdapter.TariffSelectionListener {
                    override fun onTariffSelected(position: Int) {
                        viewModel.setSelectedPosition(position)
                    }
                }, viewModel.selectedPosition)
        rvTariffs.setHasFixedSize(true)
        // Shortens item change animations to 100 ms. If the list has no item animator, the ?. call
        // skips this.
        rvTariffs.itemAnimator?.changeDuration = 100
    }

    @OnClick(R.id.free_ride_tariffs_tariff_select_success)
    fun onTariffSelectSuccessClick() {
        viewModel.onConfirm()
    }

}
