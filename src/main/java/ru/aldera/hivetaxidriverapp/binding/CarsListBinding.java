/*
 * View binding for a layout whose LinearLayout root contains a required ll_cars_list LinearLayout;
 * bind looks that child up and throws if it is absent.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class CarsListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout carsList;

    private CarsListBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout carsList) {
        this.rootLayout = rootLayout;
        this.carsList = carsList;
    }

    /**
     * The labeled block sends a failed lookup to one shared error path, which names the id last
     * tried, e.g. "Missing required view with ID: " plus the full resource name ending in
     * id/ll_cars_list. A root that is not a LinearLayout fails with ClassCastException.
     */
    @NonNull
    public static CarsListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.ll_cars_list;
        LinearLayout carsList = rootView.findViewById(id);
        if (carsList == null) {
            break missingId;
        }

        return new CarsListBinding((LinearLayout) rootView, carsList);
    }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
