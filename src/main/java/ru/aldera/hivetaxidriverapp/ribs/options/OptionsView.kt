/*
 * Shows the car options list with a toolbar and a progress overlay. Tapping a switch forwards the
 * option id to the presenter and shows the overlay. When the presenter reports a toggle result,
 * the view calls toggleSwitch on that row's view holder and hides the overlay 300 ms later.
 * List-wide updates redraw every row.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import app.coroutines.util.parseColor
import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.binding.OptionsBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.options.i.OptionsAdapter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class OptionsView(viewModel: OptionsPresenter, parent: ViewGroup) :
    BaseFrameLayout<OptionsPresenter>(viewModel, parent.context) {

    override val layoutId: Int = R.layout.view_options

    private val adapter = OptionsAdapter(
        viewModel.optionItems,
        onCheckedChangeListener = { id ->
            viewModel.toggleOption(id)
            viewBinding.flOptionsProgress.visibility = View.VISIBLE
        }
    ).apply {
        // Stable ids are needed so hideItemProgress can find a row by option id through
        // findViewHolderForItemId.
        setHasStableIds(true)
    }

    private lateinit var viewBinding: OptionsBinding

    private fun hideItemProgress(id: Long) {
        viewBinding.rvOptions.findViewHolderForItemId(id)
            ?.let { it as? OptionsAdapter.OptionViewHolder }
            ?.toggleSwitch()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding happens here rather than at construction, so viewBinding must not be touched
        // before the view is attached.
        viewBinding = OptionsBinding.bind(findViewById(R.id.view_options))
        viewBinding.toolbarOptions.apply {
            setTitle(resources.getString(R.string.menu_options))

            setActionListener(
                object : Toolbar.ToolbarActionListener {
                    override fun onAction() {
                        viewModel.onBack()
                    }
                }
            )
        }

        viewBinding.rvOptions.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OptionsView.adapter
            // With no item animator, notifyDataSetChanged and switch updates redraw rows without
            // change animations.
            itemAnimator = null

            // performance settings
            setHasFixedSize(true)

            val dividerDrawable = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ColorDrawable(context.parseColor(R.attr.color_separator)))
            }
            addItemDecoration(dividerDrawable)
        }

        observe(viewModel.optionsUpdates) {
            // The initial null from the state flow is skipped, so the adapter refreshes only after
            // options were loaded.
            if (it != null) adapter.notifyDataSetChanged()
        }

        observe(viewModel.toggleEvents) { id ->
            id?.let(::hideItemProgress)
            scope.launch {
                delay(300)
                viewBinding.flOptionsProgress.visibility = View.GONE
            }
        }
    }
}
