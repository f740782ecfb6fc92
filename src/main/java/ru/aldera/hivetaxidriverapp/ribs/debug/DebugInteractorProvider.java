package ru.aldera.hivetaxidriverapp.ribs.debug;

import java.util.Objects;

/**
 * The provider instance which creates {@link DebugInteractor}
 */
public final class DebugInteractorProvider implements f.a.b {
  private final DebugDependencies dependency;

  public DebugInteractorProvider(DebugDependencies dependency) {
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    // Fails fast if the provider was built with a null dependency, even though the interactor is
    // created without it.
    Objects.requireNonNull(dependency);
    return new DebugInteractor();
  }
}
