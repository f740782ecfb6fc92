/*
 * Draws the hitchhike tickets screen and forwards its user events to the listener. The layout
 * depends on orientation, read once when the view is constructed. In portrait a single list also
 * handles field clicks; in landscape a second list, bound to the same items, takes the field
 * clicks. The binding and all listeners are set up in onAttachedToWindow, after which two observed
 * streams stop the refresh spinner and redraw both lists.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import ru.aldera.hivetaxidriverapp.binding.HitchhikeBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.fragments.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.adapter.HitchhikeAdapter
import ru.aldera.hivetaxidriverapp.ribs.views.PagingScrollListener
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.isPortraitOrientation

@SuppressLint("ViewConstructor")
class HitchhikeTicketsView(
    viewModel: HitchhikeTicketsListener,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<HitchhikeTicketsListener>(
    viewModel, parentViewGroup.context
) {
    /**
     * Assigned in onAttachedToWindow; reading it before the view is attached throws, because a
     * lateinit property is still uninitialised then.
     */
    private lateinit var binding: HitchhikeBinding
    override val layoutId: Int = R.layout.view_hitchhike_tickets
    /**
     * Main list adapter. In portrait it also gets a field-click callback; in landscape that
     * callback is null, so field clicks come only from the second list. Ticket rows call
     * onTicketClicked with their id.
     */
    private val ticketsAdapter = HitchhikeAdapter(
        viewModel.getItems(), if (this.isPortraitOrientation()) {
            { other: Byte ->
                viewModel.onFieldClicked(other)
                Unit
            }
        } else {
            null
        }
    ) { id: Long ->
        viewModel.onTicketClicked(id)
        Unit
    }.apply { setHasStableIds(true) }
    /**
     * Created only in landscape, reading the same items list as the main adapter; in portrait it
     * is null and the safe calls below skip it.
     */
    private val secondaryAdapter = if (!this.isPortraitOrientation()) {
        HitchhikeAdapter(
            viewModel.getItems(), { id: Byte -> viewModel.onFieldClicked(id) }
        )
    } else {
        null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Bound again on every attach, before any line below reads binding.
        binding = HitchhikeBinding.bind(findViewById(R.id.view_hitchhike))
        // Init toolbar
        binding.toolbarHitchhike.let {
            it.setTitle(R.string.hitchhike_title)
            it.setActionIcon(R.drawable.ic_history)
            it.setActionListener(object : Toolbar.ToolbarActionListener2 {
                override fun onAction() {
                    viewModel.onAddTicketClicked()
                }
            })
            it.setActionListener(object : Toolbar.ToolbarActionListener {
                override fun onAction() {
                    viewModel.navigateBack()
                }
            })
        }
        // Init refresh layout
        binding.srlHitchhike.setOnRefreshListener(this::onRefresh)
        // Init button 'Create Ticket'
        binding.btnHitchhikeCreateTicket.setOnClickListener { this.onCreateClicked() }
        // Init tickets recycler view
        binding.rvHitchhike.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = ticketsAdapter
            it.setHasFixedSize(true)
            // When the paging listener fires during scrolling, onScrolled asks the listener to
            // make sure tickets are loaded.
            it.addOnScrollListener(PagingScrollListener(onPagingEvent = this::onScrolled))
            it.addItemDecoration(
                SpacingItemDecoration(
                    com.intuit.sdp.R.dimen._13sdp, com.intuit.sdp.R.dimen._13sdp,
                    com.intuit.sdp.R.dimen._13sdp, com.intuit.sdp.R.dimen._13sdp,
                    it.context, true, true
                )
            )
        }
        // Init filter recycler view
        binding.rvHitchhikeFilter?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = secondaryAdapter
            it.setHasFixedSize(true)
            it.addItemDecoration(
                SpacingItemDecoration(
                    com.intuit.sdp.R.dimen._13sdp, com.intuit.sdp.R.dimen._13sdp,
                    com.intuit.sdp.R.dimen._13sdp, com.intuit.sdp.R.dimen._13sdp,
                    it.context, true, true
                )
            )
        }
        // Observe tickets changes -> stop the refresh indicator
        observe(viewModel.observeTicketsChanges()) {
            binding.srlHitchhike.isRefreshing = false
        }
        // Observe form changes -> redraw both lists
        observe(viewModel.observeFormChanges()) {
            ticketsAdapter.notifyDataSetChanged()
            secondaryAdapter?.notifyDataSetChanged()
        }
    }

    private fun onRefresh() {
        viewModel.onRefresh()
    }

    private fun onCreateClicked() {
        viewModel.onCloseRequested()
    }

    private fun onScrolled() {
        viewModel.ensureTicketsLoaded()
    }
}
