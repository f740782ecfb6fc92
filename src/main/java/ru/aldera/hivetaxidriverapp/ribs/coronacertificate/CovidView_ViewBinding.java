/*
 * Looks up the web view in the given layout and stores it on the CovidView, then clears that field
 * again when the binding is released.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class CovidView_ViewBinding implements Unbinder {
  private CovidView target;

  @UiThread
  public CovidView_ViewBinding(CovidView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_fragment_covid, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CovidView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
