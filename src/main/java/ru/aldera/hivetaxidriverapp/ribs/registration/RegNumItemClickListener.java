/*
 * Row click listener for RegNumMaskDialog. It stores its ValueRange as the selected registration
 * number, moves the activity to step 2, and then closes the dialog.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

class RegNumItemClickListener implements View.OnClickListener {
    final ValueRange item;

    final RegNumMaskDialog owner;

    RegNumItemClickListener(RegNumMaskDialog regNumMaskDialog, ValueRange valueRange) {
        owner = regNumMaskDialog;
        item = valueRange;
    }
    @Override
    public void onClick(View view) {
        owner.activity.state.selectedRegNum = item;
        owner.activity.showStep2(-1, true);
        owner.dialog.dismiss();
    }
}
