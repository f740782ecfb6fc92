/*
 * Builds a new SupportInteractor on every get call for Dagger; the module given at construction
 * must be non-null but is otherwise unused.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import dagger.internal.Factory;

import java.util.Objects;

public final class SupportInteractorProvider implements Factory<SupportInteractor> {

  private final SupportModule dependency;

  public SupportInteractorProvider(SupportModule module) {
    dependency = module;
  }

  @Override
  public SupportInteractor get() {
    SupportModule module = dependency;
    Objects.requireNonNull(module);
    return new SupportInteractor();
  }
}
