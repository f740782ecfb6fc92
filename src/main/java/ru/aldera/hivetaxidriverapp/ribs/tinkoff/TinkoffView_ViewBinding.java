/*
 * Butter Knife binding that wires TinkoffView to its layout: the constructor stores seven views in
 * the target's fields and attaches debounced click handlers to three of them, which forward to the
 * target's continue, offer-link and add-card callbacks. Every lookup is required, so a missing id
 * or wrong view type throws IllegalStateException naming the quoted member. unbind() clears the
 * same fields and listeners and can succeed only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TinkoffView_ViewBinding implements Unbinder {
  private TinkoffView target;

  private View continueView;

  private View ofertaLinkView;

  private View addCardView;

  @UiThread
  public TinkoffView_ViewBinding(TinkoffView target, View source) {
    this.target = target;

    View view;
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", Toolbar.class);
    target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
    target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
    target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText.class);
    // This view is both a field and a click target, so one lookup feeds both target.vContinue and
    // continueView; the offer link below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
    target.vContinue = view;
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'");
    target.ofertaLink = view;
    ofertaLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfertaLink();
      }
    });
    target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView.class);
    // The add-card button has no field on the target; addCardView is its only reference and is
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.pc_addcard, "method 'onAddCardClicked'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TinkoffView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind() hit the check above and throw.
    this.target = null;

    target.vToolbar = null;
    target.vCardList = null;
    target.vMoneyPlacement = null;
    target.vMoneySum = null;
    target.vContinue = null;
    target.ofertaLink = null;
    target.comissionValue = null;

    continueView.setOnClickListener(null);
    continueView = null;
    ofertaLinkView.setOnClickListener(null);
    ofertaLinkView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
  }
}
