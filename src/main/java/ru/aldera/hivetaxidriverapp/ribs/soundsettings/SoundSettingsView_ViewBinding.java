/*
 * Connects a SoundSettingsView to its layout and routes its clicks. The constructor assigns the
 * toolbar, volume seek bar, value text views and offer switch to the view's fields. It then
 * attaches a debounced click listener to each of seven menu rows, and every one calls the same
 * onClickMenuItemSound with the clicked row. The row views stay in this binding's own fields so
 * that unbind can detach their listeners. unbind then clears the view's fields and those
 * references, and it may run only once after construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class SoundSettingsView_ViewBinding implements Unbinder {
  private SoundSettingsView target;

  /**
   * This row field and the six below it live only on the binding, never on the target, so that
   * unbind can remove their click listeners.
   */
  private View newOrderItemView;

  private View preOrderItemView;

  private View setAutoItemView;

  private View thisOrderItemView;

  private View pushItemView;

  private View newsItemView;

  private View closeTariffItemView;

  @UiThread
  public SoundSettingsView_ViewBinding(final SoundSettingsView target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable row before the row is stored in its own field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_view_sound_settings, "field 'toolbar'", Toolbar.class);
    target.volumeSlider = Utils.findRequiredViewAsType(source, R.id.sb_view_sound_settings_volume, "field 'volumeSlider'", AppCompatSeekBar.class);
    target.volumeValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_volume_value, "field 'volumeValueTextView'", AppCompatTextView.class);
    target.newOrderTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_new_order_value, "field 'newOrderTextView'", AppCompatTextView.class);
    target.preOrderTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_pre_order_value, "field 'preOrderTextView'", AppCompatTextView.class);
    target.setAutoTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_set_auto_value, "field 'setAutoTextView'", AppCompatTextView.class);
    target.thisOrderTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_this_order_value, "field 'thisOrderTextView'", AppCompatTextView.class);
    target.pushTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_push_value, "field 'pushTextView'", AppCompatTextView.class);
    target.newsTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_news_value, "field 'newsTextView'", AppCompatTextView.class);
    target.closeTariffTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_sound_settings_close_tariff_value, "field 'closeTariffTextView'", AppCompatTextView.class);
    target.offerSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sb_view_sound_settings_offer, "field 'offerSoundSwitch'", SwitchButton.class);
    // Rows are found with findRequiredView because only their click is wired, not a typed field;
    // the method name in the description string is what a lookup error reports.
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_new_order, "method 'onClickMenuItemSound'");
    newOrderItemView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in rapid succession, so a
    // quick double tap on a row reaches onClickMenuItemSound once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked row is passed through, so the single handler must tell the seven rows apart
        // from the view it receives.
        target.onClickMenuItemSound(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_view_sound_settings_pre_order, "method 'onClickMenuItemSound'");
    preOrderItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_set_auto, "method 'onClickMenuItemSound'");
    setAutoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_this_order, "method 'onClickMenuItemSound'");
    thisOrderItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_push, "method 'onClickMenuItemSound'");
    pushItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_news, "method 'onClickMenuItemSound'");
    newsItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
    // Rows are bound in the same order unbind releases them; adding a row needs a field, a lookup
    // here and a matching release there.
    view = Utils.findRequiredView(source, R.id.ll_view_sound_settings_close_tariff, "method 'onClickMenuItemSound'");
    closeTariffItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuItemSound(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SoundSettingsView target = this.target;
    // The target is nulled first, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields leaves the view holding no layout widgets after unbinding.
    target.toolbar = null;
    target.volumeSlider = null;
    target.volumeValueTextView = null;
    target.newOrderTextView = null;
    target.preOrderTextView = null;
    target.setAutoTextView = null;
    target.thisOrderTextView = null;
    target.pushTextView = null;
    target.newsTextView = null;
    target.closeTariffTextView = null;
    target.offerSoundSwitch = null;

    // Each listener is removed before its reference is dropped; otherwise the row would keep the
    // anonymous listener, and through it the target, alive and still calling onClickMenuItemSound.
    newOrderItemView.setOnClickListener(null);
    newOrderItemView = null;
    preOrderItemView.setOnClickListener(null);
    preOrderItemView = null;
    setAutoItemView.setOnClickListener(null);
    setAutoItemView = null;
    thisOrderItemView.setOnClickListener(null);
    thisOrderItemView = null;
    pushItemView.setOnClickListener(null);
    pushItemView = null;
    newsItemView.setOnClickListener(null);
    newsItemView = null;
    closeTariffItemView.setOnClickListener(null);
    closeTariffItemView = null;
  }
}
