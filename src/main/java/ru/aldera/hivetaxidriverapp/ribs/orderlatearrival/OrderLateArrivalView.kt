/*
 * Bottom sheet with six buttons for reporting a late arrival. A tap maps the button id to 3, 5,
 * 10, 15, 20 or 25 minutes and passes that value to the presenter, which sends the request. When
 * the sheet is dismissed, it calls dismiss on the presenter so the router is detached.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

@SuppressLint("ViewConstructor")
class OrderLateArrivalView(
        viewModel: OrderLateArrivalPresenter,
        parentViewGroup: ViewGroup
) : BaseBottomSheet<OrderLateArrivalPresenter>(viewModel, parentViewGroup.context) {

    override val layoutId: Int = R.layout.view_late_arrival

    @OnClick(R.id.fl_view_late_3, R.id.fl_view_late_5, R.id.fl_view_late_10, R.id.fl_view_late_15, R.id.fl_view_late_20, R.id.fl_view_late_25)
    fun onClickButton(view: View) {
        // Any id not listed, which here is only fl_view_late_25, falls through to 25.
        val timeMinutes = when (view.id) {
            R.id.fl_view_late_10 -> 10
            R.id.fl_view_late_15 -> 15
            R.id.fl_view_late_20 -> 20
            R.id.fl_view_late_3 -> 3
            R.id.fl_view_late_5 -> 5
            else -> 25
        }
        viewModel.sendLateArrival(timeMinutes)
    }

    /**
     * Read again on every access, so the margin follows the current orientation.
     */
    override val topMargin: Int
        get() = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
            else -> resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }

    override fun onDismissed() {
        viewModel.dismiss()
    }
}
