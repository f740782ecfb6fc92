/*
 * Binds CarsView's single LinearLayout field to the layout's car-list container and clears it
 * again on unbind; a second unbind throws because boundView is already null.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class CarsView_ViewBinding implements Unbinder {
    private CarsView boundView;

    @UiThread
    public CarsView_ViewBinding(CarsView carsView, View view) {
        this.boundView = carsView;
        carsView.llCarListLayout = Utils.findRequiredViewAsType(view, R.id.ll_cars_list, "field 'llCarListLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // No listeners were attached, so releasing the binding only needs the field cleared and
        // boundView nulled.
        CarsView carsView = this.boundView;
        if (carsView != null) {
            this.boundView = null;
            carsView.llCarListLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
