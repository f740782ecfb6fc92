/*
 * Shows a bottom sheet with one row for calling the client and one for calling the dispatcher.
 * Once attached to a window, it observes the interactor's model stream. It redraws both rows on
 * each emission, activating them or greying them out by availability. Row taps and dismissal of
 * the sheet are forwarded to the interactor, which decides what to do with them.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.flow.asFlow
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

@SuppressLint("ViewConstructor")
class CallsView(viewModel: CallsInteractor, parentView: ViewGroup)
    : BaseBottomSheet<CallsInteractor>(viewModel, parentView.context) {

    @BindView(R.id.cl_dialog_calls_client)      lateinit var clDialogCallsClient: ConstraintLayout
    @BindView(R.id.cl_dialog_calls_dispatcher)  lateinit var clDialogCallsDispatcher: ConstraintLayout
    @BindView(R.id.iv_dialog_calls_client)      lateinit var ivDialogCallsClient: ImageView
    @BindView(R.id.iv_dialog_calls_dispatcher)  lateinit var ivDialogCallsDispatcher: ImageView
    @BindView(R.id.tv_dialog_calls_client_text) lateinit var tvDialogCallsClientText: TextView
    @BindView(R.id.tv_dialog_calls_dispatcher_text)
    lateinit var tvDialogCallsDispatcherText: TextView
    @BindView(R.id.tv_dialog_calls_client_title) lateinit var tvDialogCallsClientTitle: TextView
    @BindView(R.id.tv_dialog_calls_dispatcher_title) lateinit var tvDialogCallsDispatcherTitle: TextView

    override val layoutId: Int = R.layout.dialog_calls

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because the stream is conflated, a newly attached view at once gets the latest model if
        // one was already sent, then every later one.
        observe(viewModel.modelStream.asFlow()) { data ->
            if (data.clientAvailable) {
                // The title shows the client's number when the model has one, and a request-call
                // prompt when the call would go through the server.
                val clientName = if (data.clientPhone.isNullOrBlank()) {
                    context.getString(R.string.dialog_call_request_call)
                } else {
                    data.clientPhone ?: context.getString(R.string.dialog_call_request_call)
                }

                val primaryTextColor = context.parseColor(R.attr.color_text_primary)
                val secondaryTextColor = context.parseColor(R.attr.color_text_secondary)

                // Activated state and a cleared tint mark the row as usable; the else branch
                // reverses both and shows the unavailable text.
                clDialogCallsClient.isActivated = true
                tvDialogCallsClientTitle.text = clientName
                tvDialogCallsClientTitle.setTextColor(primaryTextColor)
                tvDialogCallsClientText.setTextColor(secondaryTextColor)
                ivDialogCallsClient.clearColorFilter()
            } else {
                // Title, subtitle and icon all take the disabled color and the row is deactivated,
                // though taps still reach callClient, which ignores them while the client is
                // unavailable.
                val unavailableTextColor = context.parseColor(R.attr.color_text_disabled)
                clDialogCallsClient.isActivated = false
                tvDialogCallsClientTitle.text = context.getString(R.string.unavailable)
                tvDialogCallsClientTitle.setTextColor(unavailableTextColor)
                tvDialogCallsClientText.setTextColor(unavailableTextColor)
                ivDialogCallsClient.setColorFilter(unavailableTextColor)
            }

            if (data.dispatcherAvailable) {
                // Mirrors the client row; the title here is the value stored in dispatcherPhone,
                // or the request-call prompt when it is blank.
                val orgName = if (data.dispatcherPhone.isNullOrBlank()) {
                    context.getString(R.string.dialog_call_request_call)
                } else {
                    data.dispatcherPhone ?: context.getString(R.string.dialog_call_request_call)
                }

                val primaryTextColor = context.parseColor(R.attr.color_text_primary)
                val secondaryTextColor = context.parseColor(R.attr.color_text_secondary)

                // Always true inside this branch.
                clDialogCallsDispatcher.isActivated = data.dispatcherAvailable
                tvDialogCallsDispatcherTitle.text = orgName
                tvDialogCallsDispatcherTitle.setTextColor(primaryTextColor)
                tvDialogCallsDispatcherText.setTextColor(secondaryTextColor)
                ivDialogCallsDispatcher.clearColorFilter()
            } else {
                val unavailableTextColor = context.parseColor(R.attr.color_text_disabled)
                clDialogCallsDispatcher.isActivated = false
                tvDialogCallsDispatcherTitle.text = context.getString(R.string.unavailable)
                tvDialogCallsDispatcherTitle.setTextColor(unavailableTextColor)
                tvDialogCallsDispatcherText.setTextColor(unavailableTextColor)
                ivDialogCallsDispatcher.setColorFilter(unavailableTextColor)
            }
        }
    }

    /**
     * ButterKnife binds these tap handlers to the row containers; availability is checked in the
     * interactor, not here.
     */
    @OnClick(R.id.cl_dialog_calls_client)
    fun onCallClientClick() = viewModel.callClient()

    @OnClick(R.id.cl_dialog_calls_dispatcher)
    fun onCallDispatcherClick() = viewModel.callDispatcher()

    /**
     * Dismissing the sheet detaches the calls router through the interactor.
     */
    override fun onDismissed() = viewModel.navigateBack()
}
