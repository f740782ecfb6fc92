/*
 * Phone selection screen. A spinner lists the given numbers, and one button passes the selected
 * number and the amount to the presenter. Another button opens a tutorial video, and the toolbar
 * action closes the rib. Views are bound by annotation, and the toolbar and spinner are set up
 * again each time the layout is attached to a window.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class QiwiPhoneView(
    private val phoneNumbers: List<String>,
    private val amount: Long,
    viewModel: QiwiPhonePresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<QiwiPhonePresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.select_phone_spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    override val layoutId = R.layout.f_pay_qiwi_phone

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Title and listener are reset on every attach, so they stay in place after the view is
        // detached and reattached.
        toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.close()
        })

        // The spinner shows the numbers in list order, so the number at index 0 is selected until
        // the user picks another.
        val phoneNumberAdapter = PhoneNumberAdapter(context, R.layout.phone_row, phoneNumbers.toTypedArray())
        spinner.adapter = phoneNumberAdapter
    }

    @OnClick(R.id.select_phone_button)
    fun onClickButtonSelectPhone() {
        // Assumes phoneNumbers is not empty; otherwise the spinner has no selected item to
        // convert.
        val phone = spinner.selectedItem.toString()
        viewModel.onPhoneSelected(phone, amount, phoneNumbers)
    }

    @OnClick(R.id.youtube_tutorial_button)
    fun onShowTutorial() {
        // The video id is read from a string resource and passed on unchanged.
        val videoId = context.getString(R.string.youtube_pay_qiwi_showtutorial)
        viewModel.openTutorial(videoId)
    }

    /**
     * Collapsed and drop-down rows share one row builder; the context must be non-null or the
     * constructor throws.
     */
    private class PhoneNumberAdapter(context: Context?, resource: Int, private val phoneNumbers: Array<String>) :
        ArrayAdapter<String>(context!!, resource, phoneNumbers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getItemView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getItemView(position, convertView, parent)
        }

        fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given, and otherwise inflates phone_row directly
            // rather than the resource passed to the constructor.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.phone_row, parent, false)

            val phone = view.findViewById<TextView>(R.id.phone_number)
            phone.text = phoneNumbers[position]
            // Sets the background of the spinner or drop-down container from a theme attribute
            // every time a row is built.
            parent.setBackgroundColor(parent.context.parseColor(R.attr.color_background))

            return view
        }
    }
}
