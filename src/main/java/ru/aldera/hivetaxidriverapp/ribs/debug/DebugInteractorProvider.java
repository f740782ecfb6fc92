/*
 * Supplies a new DebugInteractor on each get call; the module is held only to be checked for null,
 * and a null module makes get throw.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import dagger.internal.Factory;

import java.util.Objects;

/**
 * The provider instance which creates {@link DebugInteractor}
 */
public final class DebugInteractorProvider implements Factory<DebugInteractor> {
  private final DebugModule dependency;

  public DebugInteractorProvider(DebugModule dependency) {
    this.dependency = dependency;
  }

  @Override
  public DebugInteractor get() {
    Objects.requireNonNull(dependency);
    return new DebugInteractor();
  }
}
