/*
 * Each get call builds a new PushViewModel from the current integer of valueProvider. The module
 * must be non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib;

import dagger.internal.Factory;
import java.util.Objects;
import javax.inject.Provider;

public final class PushRibProvider implements Factory<PushViewModel> {
  private final PushModule dependency;
  private final Provider<Integer> valueProvider;

  public PushRibProvider(PushModule dependency, Provider<Integer> valueProvider) {
    this.dependency = dependency;
    this.valueProvider = valueProvider;
  }

  @Override
  public PushViewModel get() {
    PushModule dependency = this.dependency;
    // The Integer is unboxed, so a null from valueProvider throws NullPointerException. It is read
    // before the module check, so the provider is called even when the module is null.
    int value = valueProvider.get().intValue();
    Objects.requireNonNull(dependency);
    return new PushViewModel(value);
  }
}
