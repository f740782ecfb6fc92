/*
 * Finds the three row views of a ServersListAdapter$ViewHolder by id in source and stores them in
 * its fields, and unbind clears them once. No listeners are attached, so unbinding only drops view
 * references.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.serverslist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ServersListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ServersListAdapter$ViewHolder target;

    @UiThread public ServersListAdapter$ViewHolder_ViewBinding(ServersListAdapter$ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if a view is missing or of the wrong class, naming the
        // field in its message.
        target.clItemServerName = Utils.findRequiredViewAsType(source, R.id.cl_item_server_name, "field 'clItemServerName'", ConstraintLayout.class);
        target.tvItemServerName = Utils.findRequiredViewAsType(source, R.id.tv_item_server_name, "field 'tvItemServerName'", TextView.class);
        target.rbItemServerNameSelect = Utils.findRequiredViewAsType(source, R.id.rb_item_server_name_select, "field 'rbItemServerNameSelect'", RadioButton.class);
    }

    @Override public void unbind() {
        ServersListAdapter$ViewHolder target = this.target;
        // A repeated unbind fails here because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing target before the fields means the guard above rejects any later call.
        this.target = null;

        target.clItemServerName = null;
        target.tvItemServerName = null;
        target.rbItemServerNameSelect = null;
    }
}
