/*
 * Binds a FreeRideOptionsView to its layout by filling its toolbar and options list fields and
 * sending debounced taps on the next button to onNextClick. unbind clears both fields and the
 * listener, and it throws if the binding was already cleared.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FreeRideOptionsView_ViewBinding implements Unbinder {
    private FreeRideOptionsView target;

    private View nextButton;

    @UiThread
    public FreeRideOptionsView_ViewBinding(final FreeRideOptionsView target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another type, so the layout must
        // contain this toolbar and list.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_options, "field 'mToolbar'", Toolbar.class);
        target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv_fragment_free_options_list, "field 'rvOptions'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ib_free_ride_options_next, "method 'onNextClick'");
        nextButton = view;
        // Debouncing ignores repeat taps until the listener's posted reset runs, so a quick double
        // tap calls onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        FreeRideOptionsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns any later unbind into the exception above instead of a
        // second teardown.
        this.target = null;

        target.mToolbar = null;
        target.rvOptions = null;

        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
