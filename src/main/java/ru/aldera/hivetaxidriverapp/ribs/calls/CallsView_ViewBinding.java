/*
 * Binds CallsView's client and dispatcher rows, with their icons and text fields, to views in the
 * inflated layout, and forwards debounced taps on each row container to onCallClientClick or
 * onCallDispatcherClick. The two clickable containers are also held here so unbind can strip their
 * listeners after nulling CallsView's fields. All binding happens in the constructor; unbind may
 * succeed only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class CallsView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already released.
     */
    private CallsView boundView;
    private View clientClickView;
    private View dispatcherClickView;

    @UiThread
    public CallsView_ViewBinding(final CallsView callsView, View view) {
        this.boundView = callsView;

        // The row container is looked up once and used both as the clDialogCallsClient field and
        // as the click target, so taps on the container reach onCallClientClick.
        View v = Utils.findRequiredView(view, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient' and method 'onCallClientClick'");
        callsView.clDialogCallsClient = Utils.castView(v, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient'", ConstraintLayout.class);
        this.clientClickView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                callsView.onCallClientClick();
            }
        });

        callsView.ivDialogCallsClient = Utils.findRequiredViewAsType(view, R.id.iv_dialog_calls_client, "field 'ivDialogCallsClient'", ImageView.class);
        callsView.tvDialogCallsClientTitle = Utils.findRequiredViewAsType(view, R.id.tv_dialog_calls_client_title, "field 'tvDialogCallsClientTitle'", TextView.class);
        callsView.tvDialogCallsClientText = Utils.findRequiredViewAsType(view, R.id.tv_dialog_calls_client_text, "field 'tvDialogCallsClientText'", TextView.class);

        // Same pattern as the client row, kept in its own variable and field so unbind can reach
        // this listener too.
        View v2 = Utils.findRequiredView(view, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher' and method 'onCallDispatcherClick'");
        callsView.clDialogCallsDispatcher = Utils.castView(v2, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher'", ConstraintLayout.class);
        this.dispatcherClickView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                callsView.onCallDispatcherClick();
            }
        });

        callsView.ivDialogCallsDispatcher = Utils.findRequiredViewAsType(view, R.id.iv_dialog_calls_dispatcher, "field 'ivDialogCallsDispatcher'", ImageView.class);
        callsView.tvDialogCallsDispatcherTitle = Utils.findRequiredViewAsType(view, R.id.tv_dialog_calls_dispatcher_title, "field 'tvDialogCallsDispatcherTitle'", TextView.class);
        callsView.tvDialogCallsDispatcherText = Utils.findRequiredViewAsType(view, R.id.tv_dialog_calls_dispatcher_text, "field 'tvDialogCallsDispatcherText'", TextView.class);
    }

    @Override
    public void unbind() {
        CallsView callsView = this.boundView;
        // Non-null means the bindings are live: fields are cleared, then listeners removed and the
        // held views dropped; the null case falls through to the exception.
        if (callsView != null) {
            this.boundView = null;
            callsView.clDialogCallsClient = null;
            callsView.ivDialogCallsClient = null;
            callsView.tvDialogCallsClientTitle = null;
            callsView.tvDialogCallsClientText = null;
            callsView.clDialogCallsDispatcher = null;
            callsView.ivDialogCallsDispatcher = null;
            callsView.tvDialogCallsDispatcherTitle = null;
            callsView.tvDialogCallsDispatcherText = null;
            // Removing the listeners releases the anonymous classes that capture callsView, so the
            // views no longer keep it reachable.
            this.clientClickView.setOnClickListener(null);
            this.clientClickView = null;
            this.dispatcherClickView.setOnClickListener(null);
            this.dispatcherClickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
