/*
 * Binds a SoundDialogView to its layout: the constructor finds the sound list, progress bar, title
 * text and container by id and assigns them to the view's fields, and unbind nulls those fields so
 * the view keeps no widget references.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class SoundDialogView_ViewBinding implements Unbinder {
  private SoundDialogView target;

  @UiThread
  public SoundDialogView_ViewBinding(SoundDialogView target, View source) {
    this.target = target;

    // Lookups run in order, so a missing id stops the constructor at that lookup and leaves the
    // earlier fields already set.
    target.soundRecycler = Utils.findRequiredViewAsType(source, R.id.rv_dialog_sound, "field 'soundRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_dialog_sound, "field 'progressBar'", ProgressBar.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_sound_title, "field 'dialogTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fl_dialog_sound_container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SoundDialogView target = this.target;
    // Guards against unbinding twice: the reference is cleared before the fields, so any repeat
    // call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundRecycler = null;
    target.progressBar = null;
    target.dialogTitle = null;
    target.container = null;
  }
}
