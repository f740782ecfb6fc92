/*
 * Handles a click on a route choice in a dialog. It starts navigation to the address at the stored
 * index of the list through NavigationHelper.navigateTo, using the activity as context, and then
 * dismisses the dialog.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.AddressItem;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class RouteClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final List items;
    public final int index;
    public final Dialog dialog;

    public RouteClickListener(MainActivity activity, List items, int index, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // An IndexOutOfBoundsException is only logged, and the dialog stays open because dismiss
        // runs only after navigateTo returns. This includes an array index error thrown inside
        // navigateTo.
        try {
            NavigationHelper.navigateTo(this.activity, (AddressItem) this.items.get(this.index));
            this.dialog.dismiss();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
}
