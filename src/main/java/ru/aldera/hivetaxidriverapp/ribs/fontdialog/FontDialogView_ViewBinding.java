/*
 * Connects a FontDialogView to its layout. The constructor fills the seek bar and two label
 * fields, then routes taps on the background frame, the cancel button and the ok button to three
 * handlers through debounced listeners. unbind clears the fields and detaches all three listeners,
 * and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FontDialogView_ViewBinding implements Unbinder {
    private FontDialogView target;

    /**
     * These views are stored only so unbind can remove their listeners, since the dialog view
     * itself holds no reference to them.
     */
    private View backgroundView;

    private View cancelButton;

    private View okButton;

    @UiThread
    public FontDialogView_ViewBinding(final FontDialogView target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or its view has another type, so the
        // layout must define all of these ids.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_view_font_dialog, "field 'seekBar'", AppCompatSeekBar.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.tv_view_font_label, "field 'label'", AppCompatTextView.class);
        target.valueLabel = Utils.findRequiredViewAsType(source, R.id.tv_view_font_dialog_size_value, "field 'valueLabel'", AppCompatTextView.class);
        View view;
        // The frame is treated like a button: its taps reach onBackgroundClicked through the same
        // debounced listener type as cancel and ok.
        view = Utils.findRequiredView(source, R.id.fl_view_font_dialog, "method 'onBackgroundClicked'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_view_font_dialog_cancel, "method 'onCancelClicked'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_view_font_dialog_ok, "method 'onOkClicked'");
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FontDialogView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind fails at the check above rather than
        // working on views it already released.
        this.target = null;

        target.seekBar = null;
        target.label = null;
        target.valueLabel = null;

        // Detaching the listeners keeps a pending click from calling a handler on a view whose
        // bound fields are now null.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
