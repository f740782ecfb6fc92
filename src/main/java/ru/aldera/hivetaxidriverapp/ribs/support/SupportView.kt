/*
 * Support screen view that inflates fragment_support and, on every attach, titles the toolbar,
 * routes its action to onBackClicked and fills a vertical list. The list adapter gets resource
 * names and URLs plus AppConstants icons as three parallel lists, and it is built anew on each
 * attach.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class SupportView(viewModel: SupportListener, parentView: ViewGroup)
	: BaseFrameLayout<SupportListener>(viewModel, parentView.context) {



	/**
	 * These are lateinit, so reading either before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	@BindView(R.id.rv_support) lateinit var mRvSupport: RecyclerView
	@BindView(R.id.toolbar) lateinit var toolbar: Toolbar

	override val layoutId: Int = R.layout.fragment_support



	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		toolbar.setTitle(context.getString(R.string.fragment_home_drawer_item__support))

		toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
			override fun onAction() {
				viewModel.onBackClicked()
			}
		})

		// init recyclerView
		val sItems = resources.getStringArray(R.array.support_items_names).toList()
		// Names, URLs and icons are matched up by index, so the two string arrays and the
		// icon list must stay the same length and order.
		val sUrls = resources.getStringArray(R.array.support_items_urls).toList()
		val sIcons = AppConstants.SUPPORT_ICONS.toList()

		// Vertical and not reversed, so the first resource item is drawn at the top.
		mRvSupport.layoutManager = LinearLayoutManager(
			mRvSupport.context,
			RecyclerView.VERTICAL,
			false
		)
		mRvSupport.adapter = SupportAdapter(sItems, sUrls, sIcons)
		// Declares that the list's own size does not depend on adapter content, so content changes
		// can skip a full relayout.
		mRvSupport.setHasFixedSize(true)

	}





}
