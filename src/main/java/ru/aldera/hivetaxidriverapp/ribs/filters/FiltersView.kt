/*
 * Bottom sheet that lists the filter templates from the view model and forwards list taps back to
 * it. The recycler is set up when the view attaches to the window. Each emission of getFilter()
 * replaces the adapter's list with a copy that has an empty template appended, then shows the
 * sheet. Dismissing the sheet calls onDone.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import kotlin.math.roundToInt
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

@SuppressLint("ViewConstructor")
class FiltersView(viewModel: FiltersView2, parent: ViewGroup) :
    BaseBottomSheet<FiltersView2>(viewModel, parent.context) {

    @BindView(R.id.rv_view_radar_list)
    internal lateinit var recycler: RecyclerView

    override val layoutId = R.layout.view_radar_list
    override val animationEnabled = false
    /**
     * The top margin is the 40sdp dimension rounded to whole pixels.
     */
    override val topMargin = context.resources.getDimension(com.intuit.sdp.R.dimen._40sdp).roundToInt()

    /**
     * Edit, delete, select and create taps go to onTemplateOpened, onTemplateEdited,
     * onTemplateSelected and onBackClicked. All of them except create pass the row's adapter
     * position.
     */
    private val adapter = FilterAdapter(
        onEditFilter = { viewModel.onTemplateOpened(it) },
        onDeleteFilter = { viewModel.onTemplateEdited(it) },
        onSelectFilter = { viewModel.onTemplateSelected(it) },
        onCreateFilter = { viewModel.onBackClicked() }
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        with(recycler) {
            layoutManager = LinearLayoutManager(context)
            // With no item animator, list updates are applied without change animations.
            itemAnimator = null
            adapter = this@FiltersView.adapter
        }

        observe(viewModel.getFilter()) {
            // The trailing empty template is shown as the "new filter" row
            adapter.submitList(it.toMutableList().apply {
                add(FilterTemplate("", null, null, false))
            })

            show()
        }
    }

    override fun onDismissed() {
        viewModel.onDone()
    }
}
