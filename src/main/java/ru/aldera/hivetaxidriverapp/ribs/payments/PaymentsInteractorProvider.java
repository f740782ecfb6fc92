/*
 * Supplies a new PaymentsInteractor on every get() call; it fails with NullPointerException when
 * built with a null component, which get() otherwise ignores.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments;

import java.util.Objects;

import dagger.internal.Factory;

public final class PaymentsInteractorProvider implements Factory<PaymentsInteractorImpl> {
  private final PaymentsPlaceholder component;

  public PaymentsInteractorProvider(PaymentsPlaceholder component) {
    this.component = component;
  }

  @Override public PaymentsInteractorImpl get() {
    Objects.requireNonNull(component);
    return new PaymentsInteractorImpl();
  }
}
