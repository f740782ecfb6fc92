/*
 * Renders the date picker screen. On attach it builds a themed DatePicker, sets its range and
 * starting date from the model, and writes every change back into the model's fields, so
 * confirming sends the date last shown. Clicks are dispatched by view id to confirm or dismiss on
 * the model, which then detaches the router. On detach the keyboard is hidden.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper

import ru.aldera.hivetaxidriverapp.binding.DatePickerBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard

@SuppressLint("ViewConstructor")
class DatePickerView(viewModel: DatePickerPresenter, parentViewGroup: ViewGroup)
    : BaseFrameLayout<DatePickerPresenter>(viewModel, parentViewGroup.context), View.OnClickListener {

    private lateinit var binding:DatePickerBinding

    override val layoutId: Int = R.layout.view_date_picker

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The binding is made from the inflated root found by id, and the field is assigned only
        // after the picker is added.
        val binding = DatePickerBinding.bind(findViewById(R.id.view_date_picker))
        // The chosen style is applied both as the wrapping context theme and as the default style,
        // so the picker follows the app's light or dark setting.
        val theme = if (AndroidUtils.isLightTheme(context)) R.style.DatePickerLightTheme else R.style.DatePickerDarkTheme
        val picker = DatePicker(ContextThemeWrapper(context, theme), null, theme)
        picker.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // An empty listener makes the picker clickable, so taps on it are consumed and never reach
        // the container's click listener.
        picker.setOnClickListener { }
        picker.minDate = viewModel.minDate
        picker.maxDate = viewModel.maxDate
        // The month arrives zero-based, matching the model, so the fields can be copied as they
        // are.
        picker.init(viewModel.year, viewModel.month, viewModel.day) { _, y, m, d ->
            viewModel.year = y
            viewModel.month = m
            viewModel.day = d
        }
        picker.invalidate()
        binding.dateOfBirthDatePickerContainer.addView(picker)

        this.binding = binding
        binding.flContainer.setOnClickListener(this)
        binding.datePickerOk.setOnClickListener(this)
        binding.datePickerCancel.setOnClickListener(this)
    }

    /**
     * A null view is ignored, and ids other than the three below do nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tv_date_picker_positive -> {
                    viewModel.onConfirm()
                }
                R.id.view_date_picker,
                R.id.tv_date_picker_negative -> {
                    viewModel.dismiss()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.hideKeyboard()
    }

}
