/*
 * Bottom sheet that lists the driver's cars, each row showing model and registration number.
 * Tapping a row reports that car to the presenter, and dismissing the sheet counts as going back.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

@SuppressLint("ViewConstructor")
class CarsView(viewModel: CarsPresenter, parentView: ViewGroup) :
    BaseBottomSheet<CarsPresenter>(viewModel, parentView.context) {
    override val layoutId =
        R.layout.view_cars_list
    @BindView(R.id.ll_cars_list)
    lateinit var llCarListLayout: LinearLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On each attach, one item_car row is built per entry of presenter.cars and the rows are
        // appended in list order.
        viewModel.cars.map { car ->
            val viewItem =
                LayoutInflater.from(llCarListLayout.context).inflate(R.layout.item_car, llCarListLayout, false) as ViewGroup
            viewItem.findViewById<TextView>(R.id.carBrandModel)
                .apply { text = car.model }
            viewItem.findViewById<TextView>(R.id.popup_reg_num)
                .apply { text = car.regNum }
            viewItem
                .apply { setOnClickListener { viewModel.onCarSelected(car.id) } }
        }
            .forEach { carItem -> llCarListLayout.addView(carItem) }
    }


    /**
     * Dismissal is passed to onBack, so it closes the screen just as the back action does.
     */
    override fun onDismissed() {
        viewModel.onBack()
    }
}
