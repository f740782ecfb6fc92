package ru.aldera.hivetaxidriverapp.ribs.taximetermenu;

import java.util.Objects;

/**
 * Each get() reads the provider once and returns a new interactor built from that value.
 */
public final class TaximeterMenuFactory implements f.a.b {
  private final TaximeterMenuModule module;

  private final h.a.a<Long> longProvider;

  public TaximeterMenuFactory(TaximeterMenuModule module,
      h.a.a<Long> longProvider) {
    this.module = module;
    this.longProvider = longProvider;
  }

  @Override
  public Object get() {
    TaximeterMenuModule module = this.module;
    long value = longProvider.get().longValue();
    // Throws NullPointerException for a null module, but only after the provider has already been
    // read.
    Objects.requireNonNull(module);
    return new TaximeterMenuInteractor(value);
  }
}
