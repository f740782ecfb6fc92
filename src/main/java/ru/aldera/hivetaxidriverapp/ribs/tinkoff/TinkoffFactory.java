/*
 * Dagger factory that returns a new TinkoffInteractor with no arguments on each get(), after
 * throwing NullPointerException if the dependency is null.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import dagger.internal.Factory;
import java.util.Objects;

public final class TinkoffFactory implements Factory<TinkoffInteractor> {
  private final TinkoffRibUtils dependency;

  public TinkoffFactory(TinkoffRibUtils dependency) {
    this.dependency = dependency;
  }

  @Override
  public TinkoffInteractor get() {
    Objects.requireNonNull(dependency);
    return new TinkoffInteractor();
  }
}
