/*
 * Supplies a new PaymentsInteractor on every get() call; it fails with NullPointerException when
 * built with a null component, which get() otherwise ignores.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments;

import java.util.Objects;

import app.coroutines.util.ObjectProvider;

public final class PaymentsInteractorProvider implements ObjectProvider {
  private final PaymentsPlaceholder component;

  public PaymentsInteractorProvider(PaymentsPlaceholder component) {
    this.component = component;
  }

  @Override public Object get() {
    Objects.requireNonNull(component);
    return new PaymentsInteractor();
  }
}
