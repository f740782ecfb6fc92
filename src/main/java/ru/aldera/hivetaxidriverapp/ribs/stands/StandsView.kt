/*
 * Shows the stand list. When attached to a window, it titles the toolbar, sets the toolbar action
 * to navigate back, sets up the recycler with a new adapter and subscribes that adapter to the
 * view model's stand flow. Row taps come back through the adapter's listener and are passed on as
 * stand selections.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class StandsView(viewModel: StandsViewModel, parent: ViewGroup)
    : BaseFrameLayout<StandsViewModel>(viewModel, parent.context), StandsAdapter.StandSelectListener {

    override val layoutId: Int = R.layout.fragment_select_stand
    override fun onStandSelected(standId: Long) {
        viewModel.selectStand(standId)
    }

    /**
     * Runs on every attach, so each attach creates a new adapter and calls observe again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val toolbar = toolbar
        toolbar.setTitle(resources.getString(R.string.choice_of_parking))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.navigateBack()
            }
        })

        val adapter = StandsAdapter()
        adapter.setListener(this)
        standsRecycler.apply {
            addItemDecoration(StandsAdapter.SpacingDecoration())
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }

        // The source channel is conflated, so a subscriber that joins late still receives the most
        // recent list.
        observe(viewModel.observeStands(), StandsListConsumer(adapter))
    }

    /**
     * lateinit, so reading it before binding throws; it is read in onAttachedToWindow.
     */
    @BindView(R.id.toolbar_fragment_select_stand)
    lateinit var toolbar: Toolbar

    @BindView(R.id.rv_fragment_select_stand)
    lateinit var standsRecycler: RecyclerView

}
