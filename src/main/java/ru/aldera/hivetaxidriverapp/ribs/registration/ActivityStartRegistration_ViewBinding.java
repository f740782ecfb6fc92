/*
 * Connects an ActivityStartRegistration to its layout. It fills the container, toolbar, code link,
 * progress frame and change-server fields, and attaches click listeners to six views. Four of the
 * listeners forward to activity methods. The register and login buttons instead start
 * ActivityLogin themselves, passing mode_login false or true, and then finish the activity. Each
 * listener view is kept in this object so unbind can detach it after clearing the target's fields,
 * and unbind can run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Objects;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityStartRegistration_ViewBinding implements Unbinder {
  private ActivityStartRegistration target;

  private View changeServerView;

  private View preparingRegView;

  private View toolbarBackView;

  private View preparingInputView;

  private View preparingRegisterView;

  private View preparingLoginView;

  @UiThread
  public ActivityStartRegistration_ViewBinding(final ActivityStartRegistration target, View source) {
    this.target = target;

    View view;
    target.preparingContButtons = Utils.findRequiredViewAsType(source, R.id.preparing_cont_buttons, "field 'preparingContButtons'", FrameLayout.class);
    target.inputContButtons = Utils.findRequiredViewAsType(source, R.id.input_cont_buttons, "field 'inputContButtons'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.reg_toolbar, "field 'toolbar'", LinearLayout.class);
    // Plain View fields need no cast, so only the required lookup runs.
    view = Utils.findRequiredView(source, R.id.show_12_reg_code, "field 'show12RegCode'");
    target.show12RegCode = view;
    view = Utils.findRequiredView(source, R.id.start_reg_progress_frame, "field 'startRegProgressFrame'");
    target.startRegProgressFrame = view;
    // This view is stored on the activity and also kept here for unbind, since its click calls
    // changeServer.
    view = Utils.findRequiredView(source, R.id.reg_change_server, "field 'tvChengeServer' and method 'changeServer'");
    target.tvChengeServer = Utils.castView(view, R.id.reg_change_server, "field 'tvChengeServer'", TextView.class);
    changeServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_reg, "method 'onPreparingReg'");
    preparingRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreparingReg();
      }
    });
    // The toolbar arrow calls onBackPressed, so it follows the same regInProgress and inputShown
    // rules as the system back key.
    view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'onLoginBackInput'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_input, "method 'onPreparingInput'");
    preparingInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreparingInput();
      }
    });
    // This button and the login button below differ only in the mode_login extra: false here, true
    // there.
    view = Utils.findRequiredView(source, R.id.preparing_register, "method 'onPreparingRegister'");
    preparingRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target is handled as a plain Activity, which is enough to start the login screen and
        // finish; requireNonNull throws NullPointerException if it is null.
        Activity _target = target;
        Objects.requireNonNull(_target);
        Intent i = new Intent(_target, ActivityLogin.class).putExtra("mode_login", false);
        _target.startActivity(i);
        // Finishing after the start means back from the login screen does not return to this
        // instance.
        _target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_login, "method 'onPreparingLogin'");
    preparingLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Activity _target = target;
        Objects.requireNonNull(_target);
        Intent i = new Intent(_target, ActivityLogin.class).putExtra("mode_login", true);
        _target.startActivity(i);
        _target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    ActivityStartRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preparingContButtons = null;
    target.inputContButtons = null;
    target.toolbar = null;
    target.show12RegCode = null;
    target.startRegProgressFrame = null;
    target.tvChengeServer = null;

    // Each listener is removed before its reference is dropped, so no view calls into the activity
    // after unbind.
    changeServerView.setOnClickListener(null);
    changeServerView = null;
    preparingRegView.setOnClickListener(null);
    preparingRegView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    preparingInputView.setOnClickListener(null);
    preparingInputView = null;
    preparingRegisterView.setOnClickListener(null);
    preparingRegisterView = null;
    preparingLoginView.setOnClickListener(null);
    preparingLoginView = null;
  }
}
