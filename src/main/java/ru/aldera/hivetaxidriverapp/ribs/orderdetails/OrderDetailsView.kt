/*
 * Fills in the order-details screen each time it is attached. It sets a titled toolbar whose
 * action goes back through the view model, then adds one address row per point of the order found
 * by the view model's order id. The order comes from the driver state held by the app component.
 * If no order has that id, the method returns early and leaves the address list and comment block
 * as they were. Otherwise the comment block and its divider are hidden.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import butterknife.BindView

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class OrderDetailsView(
    viewModel: OrderDetailsViewModel,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<OrderDetailsViewModel>(viewModel, parentViewGroup.context) {

    private val orderDataSource = (App.instance.appComponent as AppComponent2).getDriverState()

    @BindView(R.id.fragment_order_details_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.order_layout_info_comment_divider)
    lateinit var divider: View

    @BindView(R.id.order_layout_info_comment)
    lateinit var orderLayoutInfoComment: LinearLayout

    @BindView(R.id.order_info_address_list)
    lateinit var orderInfoAddressList: LinearLayout

    override val layoutId: Int
        get() = R.layout.f_t_o_detalies

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(resources.getString(R.string.t_o_order_info_value))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.navigateBack()
            }
        })

        val order = orderDataSource.handler.getOrder(viewModel.orderId)

        order ?: return

        val points = order.addressPoints

        // Cleared first because attaching can happen again after a detach, and the rows would
        // otherwise be added a second time.
        orderInfoAddressList.removeAllViews()

        for (i in points.indices) {
            val addressViewModel = points[i]
            // The first point shows a non-empty order comment; this changes that point object
            // itself, not a copy.
            if (i == 0) {
                val tariff = order.comment
                if (tariff != null && tariff.isNotEmpty()) {
                    addressViewModel.label = tariff
                }
            }
            val hOrderInfoAddress = HOrderInfoAddress2(
                orderInfoAddressList,
                addressViewModel,
                order.tariffOptions,
                i != 0 && i == points.size - 1,
                i == 0
            )
            orderInfoAddressList.addView(hOrderInfoAddress.view)
        }

        // a single point still gets an empty destination row
        if (points.size == 1) {
            val hOrderInfoAddress = HOrderInfoAddress2(
                orderInfoAddressList, null, order.tariffOptions,
                true,
                false
            )
            orderInfoAddressList.addView(hOrderInfoAddress.view)
        }

        orderLayoutInfoComment.visibility = View.GONE

        divider.visibility = View.GONE
    }
}
