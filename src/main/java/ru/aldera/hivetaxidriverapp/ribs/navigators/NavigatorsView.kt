/*
 * Shows the navigator list in a RecyclerView under a toolbar whose action closes the screen. The
 * adapter gets the presenter's list plus two callbacks. One callback checks an item through
 * updateCheckedItem, and the other forwards taps to onItemClicked. The toolbar and list are wired
 * in onAttachedToWindow, using the bound view fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.navigators.list.AppsAdapter
import ru.aldera.hivetaxidriverapp.ribs.navigators.list.InstalledViewHolder
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class NavigatorsView(
        soundDialogViewModel: NavigatorsPresenter,
        parent: ViewGroup)
    : BaseFrameLayout<NavigatorsPresenter>(soundDialogViewModel, parent.context) {

    @BindView(R.id.rv_view_navigator_apps)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.tb_view_navigator_apps)
    lateinit var toolbar: Toolbar

    /**
     * Stable ids let findViewHolderForItemId locate rows. updateCheckedItem converts directly
     * between ids and positions, so it relies on each id equaling its list position.
     */
    private val adapter = AppsAdapter(viewModel.navigatorsList,
            { id -> updateCheckedItem(id) },
            { position -> viewModel.onItemClicked(position) }
    ).apply {
        setHasStableIds(true)
    }

    override val layoutId = R.layout.view_navigator_apps

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(R.string.view_navigator_apps_toolbar)
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.onCloseClicked()
        })
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NavigatorsView.adapter
            // Tells RecyclerView that adapter content changes don't alter its own size.
            setHasFixedSize(true)
        }
    }

    /**
     * Unchecks the radio button of the previously selected row and checks the new one on holders
     * that are currently attached. Off-screen rows have no holder and are not touched here. When
     * selectedPosition is -1, no old holder is expected to match, and only the new row is checked.
     */
    private fun updateCheckedItem(id: Long) {
        val currentCheckedItemId = viewModel.selectedPosition
        val viewHolder = recyclerView.findViewHolderForItemId(currentCheckedItemId.toLong())
        if (viewHolder is InstalledViewHolder) {
            viewHolder.radioButton.isChecked = false
        }
        val newCheckedViewHolder = recyclerView.findViewHolderForItemId(id)
        if (newCheckedViewHolder is InstalledViewHolder) {
            newCheckedViewHolder.radioButton.isChecked = true
        }
        // The presenter is updated last, because selectPosition overwrites the selectedPosition
        // value read above.
        viewModel.selectPosition(id.toInt())
    }
}
