/*
 * Binds FragmentServersList's views. The constructor finds the RecyclerView and the connect view
 * in source, assigns the field and attaches a debounced click listener that calls onConnectClick.
 * unbind must run once: it clears the field, the listener and the stored view, and a second call
 * throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.serverslist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentServersList_ViewBinding implements Unbinder {
    private FragmentServersList target;

    /**
     * This view is kept so unbind can detach the listener from the same view it was attached to.
     */
    private View connectView;

    @UiThread public FragmentServersList_ViewBinding(final FragmentServersList target, View source) {
        this.target = target;
        target.rvFragmentServersList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_servers_list, "field 'rvFragmentServersList'", RecyclerView.class);
        // findRequiredView throws if the id is missing from source, naming the method in its
        // message.
        View view = Utils.findRequiredView(source, R.id.tv_fragment_servers_list_connect, "method 'onConnectClick'");
        this.connectView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
        // do not call onConnectClick repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onConnectClick();
            }
        });
    }

    @Override public void unbind() {
        FragmentServersList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here makes any later unbind call fail the check above.
        this.target = null;

        target.rvFragmentServersList = null;

        // Removing the listener drops the closure that references the fragment.
        this.connectView.setOnClickListener(null);
        this.connectView = null;
    }
}
