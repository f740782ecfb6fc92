/*
 * Fragment holding a RecyclerView of servers and a connect control;
 * FragmentServersList_ViewBinding fills its view field and wires the click handler.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.serverslist;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentServersList extends Fragment{
    /**
     * This field is package-private so the binding class in this package can assign it.
     */
    @BindView(R.id.rv_fragment_servers_list) RecyclerView rvFragmentServersList;

    @OnClick(R.id.tv_fragment_servers_list_connect)
    void onConnectClick() {
        throw null;
    }
}
