/*
 * Builds and shows a dialog that lists the activity's regNumItems, one inflated row per
 * ValueRange. Each row is wired to a RegNumItemClickListener that records the choice. The dialog
 * is kept in a field so those listeners and the back button can dismiss it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

final class RegNumMaskDialog {
    AlertDialog dialog;

    final ActivityRegistration activity;

    RegNumMaskDialog(ActivityRegistration activity) {
        this.activity = activity;
    }

    void showMaskDialog() {
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.f_mask_reg_num, null);
        LinearLayout content = contentView.findViewById(R.id.mask_cont);
        content.removeAllViews();
        for (ValueRange reg_num : activity.state.regNumItems) {
            View row = LayoutInflater.from(content.getContext()).inflate(R.layout.f_mask_reg_num_rowlayout, content, false);
            ImageView grayRegNumImage = row.findViewById(R.id.reg_num_image);
            ImageView flag = row.findViewById(R.id.reg_num_flag);
            // Each row reads minLength as a drawable resource id for the flag and maxLength as one
            // for the gray plate image. A value of zero or less leaves the layout's default image
            // in place.
            int flagId = reg_num.minLength;
            if (flagId > 0)
                flag.setImageResource(flagId);
            TextView name = row.findViewById(R.id.reg_num_text);
            name.setText(reg_num.label);
            int grayImageId = reg_num.maxLength;
            if (grayImageId > 0)
                grayRegNumImage.setImageResource(grayImageId);
            row.setOnClickListener(new RegNumItemClickListener(this, reg_num));
            content.addView(row);
        }
        builder.setView(contentView);
        // dialog is assigned before show(), so it is already set by the time any row or the back
        // button can be clicked.
        dialog = builder.create();
        ImageView baskButton = contentView.findViewById(R.id.bask_dialog);
        //noinspection ConstantConditions
        baskButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The finishing check is made again right before show().
        if (!activity.isFinishing())
            dialog.show();
    }
}
