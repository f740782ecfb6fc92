/*
 * Row holder for the servers list with a container layout, a name label and a radio button.
 * ServersListAdapter$ViewHolder_ViewBinding fills these package-private fields directly.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.serverslist;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import ru.aldera.hivetaxidriverapp.demo.R;

final class ServersListAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cl_item_server_name) ConstraintLayout clItemServerName;
    @BindView(R.id.tv_item_server_name) TextView tvItemServerName;
    @BindView(R.id.rb_item_server_name_select) RadioButton rbItemServerNameSelect;

    protected ServersListAdapter$ViewHolder() {
        super(null);
    }
}
