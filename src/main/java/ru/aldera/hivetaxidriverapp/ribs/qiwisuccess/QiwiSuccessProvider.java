/*
 * Each get call returns a new QiwiSuccessInteractor. A null module makes it throw
 * NullPointerException first.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess;

import dagger.internal.Factory;
import java.util.Objects;

public final class QiwiSuccessProvider implements Factory<QiwiSuccessInteractor> {
  private final QiwiSuccessModule dependency;

  public QiwiSuccessProvider(QiwiSuccessModule dependency) {
    this.dependency = dependency;
  }

  @Override
  public QiwiSuccessInteractor get() {
    QiwiSuccessModule dependency = this.dependency;
    Objects.requireNonNull(dependency);
    return new QiwiSuccessInteractor();
  }
}
