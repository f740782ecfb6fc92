/*
 * Connects the news panel's views to a NewsView. The constructor finds five text views by id,
 * stores them in the target and wires three debounced clicks to onUpdate, onShowListNews and
 * onClose. The three clickable views are also kept here so that unbind, which may run only once,
 * can detach their listeners after clearing the target's fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class NewsView_ViewBinding implements Unbinder {
  private NewsView target;

  private View newsNextView;

  private View showListNewsView;

  private View closeView;

  @UiThread
  public NewsView_ViewBinding(NewsView target, View source) {
    this.target = target;

    View view;
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.new_news_time, "field 'timeTextView'", TextView.class);
    // newsnext is both a field and a click source: it is fetched once, cast to TextView, then
    // given the listener that calls onUpdate.
    view = Utils.findRequiredView(source, R.id.new_news_next, "field 'newsnext' and method 'onUpdate'");
    target.newsnext = Utils.castView(view, R.id.new_news_next, "field 'newsnext'", TextView.class);
    newsNextView = view;
    // The debouncing listener drops repeat taps until the main thread has processed the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.new_news_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.new_news_message, "field 'messageTextView'", TextView.class);
    target.newNewsCount = Utils.findRequiredViewAsType(source, R.id.new_news_count, "field 'newNewsCount'", TextView.class);
    // The list and close buttons have no field in NewsView; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.show_list_news, "method 'onShowListNews'");
    showListNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowListNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_news_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    NewsView target = this.target;
    // A repeated unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTextView = null;
    target.newsnext = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.newNewsCount = null;

    // Removing the listeners drops the references to target that the anonymous listeners hold.
    newsNextView.setOnClickListener(null);
    newsNextView = null;
    showListNewsView.setOnClickListener(null);
    showListNewsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
