/*
 * Wires a receipt row's name and value text views into its view holder, and clears them in unbind.
 * The constructor throws if either id is missing from the row view, and a second unbind call
 * throws because the target is already gone.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ReceiptElementViewHolder_ViewBinding implements Unbinder {

    private ReceiptElementViewHolder target;

    @UiThread
    public ReceiptElementViewHolder_ViewBinding(ReceiptElementViewHolder target, View source) {
        this.target = target;

        target.owfName = Utils.findRequiredViewAsType(source, R.id.owf_name, "field 'owfName'", TextView.class);
        target.owfNameValue = Utils.findRequiredViewAsType(source, R.id.owf_value, "field 'owfNameValue'", TextView.class);
    }

    @Override public void unbind() {
        ReceiptElementViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call fails here rather than
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.owfName = null;
        target.owfNameValue = null;

    }
}
