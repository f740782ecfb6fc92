/*
 * Shows the time picker screen and forwards user input to the presenter. On each attach to a
 * window it builds a themed 24-hour TimePicker and seeds it with the presenter's hour and minute.
 * It then wires picker changes to setHour and setMinutes and shows or hides the title. Clicks on
 * the positive button confirm, clicks on the root view or the negative button dismiss, and
 * detaching hides the keyboard.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import android.annotation.SuppressLint
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import ru.aldera.hivetaxidriverapp.binding.TimePickerBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

/**
 * Представление. Позволяет взаимодействовать с пользователем.
 */
@SuppressLint("ViewConstructor")
class TimePickerView(viewModel: TimePickerPresenter, parentViewGroup: ViewGroup) : BaseFrameLayout<TimePickerPresenter>(viewModel, parentViewGroup.context), View.OnClickListener {

    override val layoutId: Int = R.layout.view_time_picker
    private lateinit var viewBinding: TimePickerBinding

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding = TimePickerBinding.bind(findViewById(R.id.view_time_picker))
        // The same style serves both as the wrapping context theme and as the picker's default
        // style resource, chosen by whether the current context uses a light theme.
        val theme = if (AndroidUtils.isLightTheme(context)) R.style.TimePickerLightTheme else R.style.TimePickerDarkTheme
        val picker = TimePicker(ContextThemeWrapper(context, theme), null, theme)
        // 24-hour mode shows the hour in 0–23, the same range as the LocalTime.hourOfDay value
        // that seeds it.
        picker.setIs24HourView(true)
        // вызвать значения до регистрации слушателя
        viewModel.hour.let {
            // API 23 and above use the hour and minute properties, and older versions fall back to
            // the deprecated currentHour and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picker.hour = it
            } else {
                @Suppress("DEPRECATION")
                picker.currentHour = it
            }
        }
        viewModel.minute.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picker.minute = it
            } else {
                @Suppress("DEPRECATION")
                picker.currentMinute = it
            }
        }
        // Registered only after both values are set. Otherwise setting the hour would fire it with
        // the picker's default minute, setMinutes would overwrite the stored minute, and the
        // minute read next would be wrong.
        picker.setOnTimeChangedListener { _, hour, minute ->
            viewModel.setHour(hour)
            viewModel.setMinutes(minute)
        }
        with(viewBinding) {
            // Without a title the text view is GONE, so it takes no layout space.
            if (viewModel.title != null) with(tvTimePickerTitle) {
                visibility = View.VISIBLE
                text = viewModel.title
            } else with(tvTimePickerTitle) {
                visibility = View.GONE
            }
            timePickerContainer.addView(picker)
            content.setOnClickListener(this@TimePickerView)
            tvTimePickerPositive.setOnClickListener(this@TimePickerView)
            tvTimePickerNegative.setOnClickListener(this@TimePickerView)
        }
    }

    override fun onClick(view: View?) {
        // A null view or a view with any other id is ignored.
        when(view?.id) {
            R.id.tv_time_picker_positive -> {
                viewModel.onConfirm()
            }
            // A tap on the root view or the negative button closes the picker without notifying
            // the listener.
            R.id.view_time_picker,
            R.id.tv_time_picker_negative-> {
                viewModel.dismiss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideKeyboard()
    }
}
