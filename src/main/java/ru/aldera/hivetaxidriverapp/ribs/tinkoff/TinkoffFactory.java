package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import java.util.Objects;

/**
 * Each get() returns a new interactor.
 */
public final class TinkoffFactory implements f.a.b {
  private final TinkoffRibUtils dependency;

  public TinkoffFactory(TinkoffRibUtils dependency) {
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    // A null dependency throws NullPointerException on every get().
    Objects.requireNonNull(dependency);
    return new TinkoffInteractor();
  }
}
