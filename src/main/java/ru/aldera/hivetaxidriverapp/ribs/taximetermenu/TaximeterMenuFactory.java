/*
 * Dagger factory that creates a new TaximeterMenuInteractor on every get(), built from the
 * provider's long value; the module is only null-checked.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaximeterMenuFactory implements Factory<TaximeterMenuInteractor> {
  private final TaximeterMenuModule module;

  private final Provider<Long> longProvider;

  public TaximeterMenuFactory(TaximeterMenuModule module,
      Provider<Long> longProvider) {
    this.module = module;
    this.longProvider = longProvider;
  }

  @Override
  public TaximeterMenuInteractor get() {
    TaximeterMenuModule module = this.module;
    // Unboxing throws NullPointerException if the provider returns null, and it runs before the
    // module check.
    long value = longProvider.get().longValue();
    Objects.requireNonNull(module);
    return new TaximeterMenuInteractor(value);
  }
}
