/*
 * Shows the route addresses in a RecyclerView that supports removal and drag reordering, and
 * forwards the toolbar, add, remove and done actions to the presenter. All wiring happens in
 * onAttachedToWindow. After that, the view collects the presenter's address flow and pushes each
 * emitted list into the adapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class EditAddressListView(viewModel: EditAddressListPresenter, parentViewGroup: ViewGroup) :
        BaseFrameLayout<EditAddressListPresenter>(viewModel, parentViewGroup.context),
        EditAddressListAdapter.AdapterEventListener {

    @BindView(R.id.fragment_add_edit_address_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.aa_list)
    lateinit var rvAddresses: RecyclerView

    internal var adapter: EditAddressListAdapter? = null

    private var touchHelper: ItemTouchHelper? = null

    override val layoutId: Int
        get() = R.layout.fragment_edit_adress_list

    @OnClick(R.id.btn_success)
    fun onSuccessClick() {
        viewModel.finishEditing()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.showProgress()
            }
        })
        toolbar.setTitle(R.string.t_other_change_route)

        // The adapter's second argument comes from hasPendingChanges, which returns the screen's
        // editable flag.
        adapter = EditAddressListAdapter(this, viewModel.hasPendingChanges())
        rvAddresses.layoutManager = LinearLayoutManager(rvAddresses.context, LinearLayoutManager.VERTICAL, false)
        rvAddresses.adapter = adapter
        rvAddresses.setHasFixedSize(true)

        val callback = AddressReorderCallback(this)
        touchHelper = ItemTouchHelper(callback)
        // touchHelper is only set here, so onStartDrag must not run before the view is attached.
        touchHelper!!.attachToRecyclerView(rvAddresses)

        // Started after the adapter is created, so the first emission, the current list held by
        // the conflated channel, finds a non-null adapter.
        observe(viewModel.addressesFlow) { addressesList -> adapter!!.setAddresses(addressesList) }
    }

    /**
     * Exposes the presenter's current address list to other classes in this module.
     */
    internal val addresses get() = viewModel.addresses

    override fun onAddClick() {
        viewModel.showEmptyState()
    }

    override fun onRemove(position: Int) {
        viewModel.removeAddresses(position)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null viewHolder throws here.
        touchHelper!!.startDrag(viewHolder!!)
    }
}
