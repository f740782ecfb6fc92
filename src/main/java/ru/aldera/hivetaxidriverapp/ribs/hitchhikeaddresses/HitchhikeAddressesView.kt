/*
 * Shows the address picker and forwards user input to the presenter. On attach it binds the layout
 * and sets the toolbar title by type. It then gives the adapter the presenter's live address list,
 * requests more results on scroll and sends search text back as it changes. Each change signal
 * redraws the whole list. The keyboard opens shortly after attach and closes on detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.binding.HitchhikeAddressesBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.ui.AddressAdapter
import ru.aldera.hivetaxidriverapp.ribs.views.PagingScrollListener
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.showKeyboard
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard

@SuppressLint("ViewConstructor")
class HitchhikeAddressesView(
    viewModel: HitchhikeAddressesPresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<HitchhikeAddressesPresenter>(viewModel, parentViewGroup.context) {

    private lateinit var viewBinding: HitchhikeAddressesBinding

    override val layoutId = R.layout.view_hitchhike_addresses

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewBinding = HitchhikeAddressesBinding.bind(findViewById(R.id.view_hitchhike_addresses))

        // Type 0 shows the origin title; any other value, such as 1, shows the destination title.
        val titleRes = when (viewModel.getType().toInt()) {
            0 -> R.string.hitchhike_address_title_origin
            else -> R.string.hitchhike_address_title_destination
        }

        viewBinding.toolbarHitchhikeAddresses.apply {
            setTitle(titleRes)
            setActionListener(object : Toolbar.ToolbarActionListener {
                override fun onAction() = viewModel.onBackClick()
            })
        }

        // The adapter reads the presenter's live list, so a later notifyDataSetChanged is enough
        // to show new results.
        val adapter = AddressAdapter(viewModel.getAddresses()) { id, addressName ->
            viewModel.selectAddress(id, addressName)
        }

        viewBinding.rvHitchhikeAddresses.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter

            // The listener is built with 3 and a callback that calls loadMore; the interactor
            // ignores calls while a search runs or after the end was reached.
            addOnScrollListener(PagingScrollListener(3) {
                viewModel.loadMore()
            })
        }

        viewBinding.etHitchhikeAddressesSearch.apply {
            // The saved pattern is restored before the watcher is added, so reattaching does not
            // start a new search.
            setText(viewModel.getSearchPattern())
            // Puts the cursor after the restored text.
            setSelection(length())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    s?.let { viewModel.onSearchPatternChanged(it.toString()) }
                }
            })
        }
        scope.launch {
            // Runs in the view's scope after a 200 ms pause, so the keyboard is requested after
            // attach has finished.
            delay(200)
            viewBinding.etHitchhikeAddressesSearch.showKeyboard()
        }

        observe(viewModel.getDataChanges()) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDetachedFromWindow() {
        // Hides the keyboard before the base detach runs, while the binding is still set.
        viewBinding.etHitchhikeAddressesSearch.hideKeyboard()
        super.onDetachedFromWindow()
    }
}
