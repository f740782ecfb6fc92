/*
 * Displays the history list held by the view model in a RecyclerView and keeps it in step with the
 * view model's update streams. The view model owns the item list and the adapter reads it
 * directly, so every change must be followed by a notify call from the observers set up in
 * onAttachedToWindow. Layout and spacing are chosen once from the orientation: a single column in
 * portrait and a two-column grid in landscape. Paging events from the scroll listener ask the view
 * model for more items.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.intuit.sdp.R as SdpR
import ru.aldera.hivetaxidriverapp.binding.HitchhikeHistoryBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.fragments.GridSpacingDecoration
import ru.aldera.hivetaxidriverapp.ribs.fragments.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.adapter.HitchhikeHistoryAdapter
import ru.aldera.hivetaxidriverapp.ribs.views.PagingScrollListener
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.isPortraitOrientation

@SuppressLint("ViewConstructor")
class HitchhikeHistoryView(viewModel: HitchhikeHistoryView2, parentViewGroup: ViewGroup) : BaseFrameLayout<HitchhikeHistoryView2>(viewModel, parentViewGroup.context) {

    override val layoutId: Int = R.layout.view_hitchhike_history

    private lateinit var viewBinding: HitchhikeHistoryBinding
    /**
     * Stable ids let RecyclerView keep item views matched across the full notifyDataSetChanged
     * refreshes below.
     */
    private val adapter = HitchhikeHistoryAdapter(viewModel.items, viewModel::onItemAction)
            .apply { setHasStableIds(true) }
    /**
     * Fixed at construction; for example, in landscape a row holds two type-1 items side by side,
     * or one item of any other type.
     */
    private val layoutManager: LinearLayoutManager = when (this.isPortraitOrientation()) {
        true -> LinearLayoutManager(context)
        false -> GridLayoutManager(context, 2).apply {
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 1 take a single column, all others span the full row
                override fun getSpanSize(position: Int): Int =
                        when (adapter.getItemViewType(position)) {
                            1 -> 1
                            else -> 2
                        }
            }
        }
    }
    private val itemDecoration: RecyclerView.ItemDecoration = when (this.isPortraitOrientation()) {
        true -> SpacingItemDecoration(
                SdpR.dimen._13sdp, SdpR.dimen._13sdp, SdpR.dimen._13sdp, SdpR.dimen._13sdp, context, false, true)
        // The decoration reads the span count from the GridLayoutManager above.
        false -> GridSpacingDecoration(SdpR.dimen._13sdp, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // viewBinding is lateinit, so nothing may touch it before the view is attached.
        viewBinding = HitchhikeHistoryBinding.bind(findViewById(R.id.view_hitchhike_history))
        viewBinding.toolbarHitchhikeHistory.apply {
            setTitle(R.string.hitchhike_history_header_title)
            setActionListener(object : Toolbar.ToolbarActionListener {
                override fun onAction() {
                    viewModel.navigateBack()
                }
            })
        }
        viewBinding.rvHitchhikeHistory.apply {
            this.layoutManager = this@HitchhikeHistoryView.layoutManager
            adapter = this@HitchhikeHistoryView.adapter
            setHasFixedSize(true)
            addOnScrollListener(PagingScrollListener(onPagingEvent = { viewModel.loadItems() }))
            addItemDecoration(itemDecoration)
        }
        // Items already in the shared list before this attach would not appear without a full
        // refresh.
        if (!viewModel.items.isEmpty())
            adapter.notifyDataSetChanged()
        viewModel.run {
            // Each range update carries a start position and a count of appended items.
            observe(getRangeUpdates(), {
                it?.let {
                    adapter.notifyItemRangeInserted(it.first, it.second)
                    viewBinding.tvHitchhikeHistoryPlaceholder.visibility = if (it.second < 0) VISIBLE else GONE
                }
            })
            observe(getUpdates(), {
                it?.let {
                    // Any non-null update redraws everything and shows the placeholder only when
                    // the list is empty.
                    adapter.notifyDataSetChanged()
                    viewBinding.tvHitchhikeHistoryPlaceholder.visibility = if (items.isEmpty()) VISIBLE else GONE
                }
            })
        }
    }
}
