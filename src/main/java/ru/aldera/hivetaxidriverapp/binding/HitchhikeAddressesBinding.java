/*
 * Binds a layout holding a search field, a list and a toolbar. bind checks for those three views
 * under the given root in that order and returns a holder with direct references to them, or
 * throws naming the first absent ID. The root must be a LinearLayout and is exposed only through
 * getRoot().
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class HitchhikeAddressesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatEditText etHitchhikeAddressesSearch;

    @NonNull
    public final RecyclerView rvHitchhikeAddresses;

    @NonNull
    public final Toolbar toolbarHitchhikeAddresses;

    /**
     * The trailing LinearLayout argument receives the same root object from bind and is not
     * stored; only the three children and the root are kept.
     */
    private HitchhikeAddressesBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etHitchhikeAddressesSearch, @NonNull RecyclerView rvHitchhikeAddresses, @NonNull Toolbar toolbarHitchhikeAddresses, @NonNull LinearLayout searchLayout) {
        this.rootView = rootView;
        this.etHitchhikeAddressesSearch = etHitchhikeAddressesSearch;
        this.rvHitchhikeAddresses = rvHitchhikeAddresses;
        this.toolbarHitchhikeAddresses = toolbarHitchhikeAddresses;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HitchhikeAddressesBinding bind(@NonNull View view) {
        // Lookups run in field order. If both the list and the toolbar are missing, only the
        // list's ID is reported, because the chain stops at the first null.
        int i = R.id.et_hitchhike_addresses_search;
        AppCompatEditText appCompatEditText = (AppCompatEditText) view.findViewById(R.id.et_hitchhike_addresses_search);
        if (appCompatEditText != null) {
            i = R.id.rv_hitchhike_addresses;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_hitchhike_addresses);
            if (recyclerView != null) {
                i = R.id.toolbar_hitchhike_addresses;
                Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_hitchhike_addresses);
                if (toolbar != null) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    return new HitchhikeAddressesBinding(linearLayout, appCompatEditText, recyclerView, toolbar, linearLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
