/*
 * Bottom sheet that lists the available cars. After it attaches, it fills its container with one
 * inflated row per car item and passes taps and dismissal on to the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.binding.CarsListBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

@SuppressLint("ViewConstructor")
class HitchhikeCarsView(viewModel: HitchhikeCarsPresenter, parentView: ViewGroup) : BaseBottomSheet<HitchhikeCarsPresenter>(viewModel, parentView.context) {

    override val layoutId = R.layout.view_cars_list
    private lateinit var viewBinding: CarsListBinding

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewBinding = CarsListBinding.bind(findViewById(R.id.view_cars_list))

        // Each row is inflated without attaching it to carsList and is added afterwards. Its click
        // passes the row's id, which selectCar matches back to a car.
        viewModel.carItems.map { carItem ->
            (LayoutInflater.from(context)
                .inflate(R.layout.item_car, viewBinding.carsList, false) as ViewGroup).also {
                    it.findViewById<TextView>(R.id.carBrandModel).text = carItem.model
                    it.findViewById<TextView>(R.id.popup_reg_num).text = carItem.regNum

                    it.setOnClickListener { viewModel.selectCar(carItem.id) }
                }
        }.forEach {
            viewBinding.carsList.addView(it)
        }

    }

    /**
     * When the sheet is dismissed, the node detaches through the presenter's navigateBack.
     */
    override fun onDismissed() {
        viewModel.navigateBack()
    }

}
