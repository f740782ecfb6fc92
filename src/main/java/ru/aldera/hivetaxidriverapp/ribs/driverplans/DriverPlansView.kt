/*
 * Shows the driver plans list and toolbar, driven by the presenter's flows. On attach, the toolbar
 * action is wired to exit and a fresh list adapter is created. Three flows are then observed: a
 * shift end also exits, each plan list replaces the adapter's items, and the enabled flag switches
 * the toolbar title. Tapping a tariff in the adapter goes back to the presenter through
 * onTariffClicked.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class DriverPlansView(viewModel: DriverPlansInteractorContract, parent: ViewGroup) :
    BaseFrameLayout<DriverPlansInteractorContract>(viewModel, parent.context),
    DriverPlansAdapter.TariffSelectionListener {

    override val layoutId = R.layout.fragment_tariffs

    @BindView(R.id.toolbar_fragment_tariffs)
    lateinit var toolbar: Toolbar
    @BindView(R.id.rv_fragment_tariffs)
    lateinit var rvTariffList: RecyclerView

    private lateinit var driverPlansListAdapter: DriverPlansAdapter

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                getPresenter(this@DriverPlansView).onExitClicked()
            }
        })

        // A new adapter is created on every attach and replaces the one the list held before.
        driverPlansListAdapter = DriverPlansAdapter(this)
        rvTariffList.apply {
            setHasFixedSize(true)
            // The decoration is added only when the list has none, so repeated attaches do not
            // stack extra spacing.
            if (itemDecorationCount == 0) addItemDecoration(DriverPlansAdapter.TariffSpacingDecoration())
            layoutManager = LinearLayoutManager(context)
            adapter = driverPlansListAdapter
        }
        observe(viewModel.shiftEndedFlow) {
            getPresenter(this@DriverPlansView).onExitClicked()
        }
        observe(viewModel.plansFlow) { tariffs ->
            setAdapterItems(this@DriverPlansView, tariffs)
        }
        // True shows the tariff title, and false shows the choose-tariff title.
        observe(viewModel.enabledFlow) { enabled ->
            if (enabled) toolbar.title = resources.getString(R.string.title_drivers_tariff)
            else toolbar.title = resources.getString(R.string.title_drivers_tariff_choose)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // On detach, removes a fragment tagged CloseCurrentTariff from the current activity if one
        // exists. The commit allows state loss, so it still runs after the activity has saved its
        // state.
        val activity = Navigation.currentActivity()
        if (activity != null) {
            val fm = activity.supportFragmentManager
            fm?.let { fragmentManager ->
                fragmentManager.findFragmentByTag("CloseCurrentTariff")?.let {
                    fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onTariffSelected(driverPlanModel: DriverPlanModel) {
        viewModel.onTariffClicked(driverPlanModel)
    }

    /**
     * Helpers for reading the presenter and filling the adapter. setAdapterItems throws if called
     * before onAttachedToWindow has initialised the lateinit adapter.
     */
    companion object {
        private fun getPresenter(thisRef: DriverPlansView) = thisRef.viewModel
        private fun setAdapterItems(thisRef: DriverPlansView, list: List<DriverPlanModel>) {
            thisRef.driverPlansListAdapter.setTariffs(list)
        }
    }
}
