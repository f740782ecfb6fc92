/*
 * Each get call returns a new QiwiSuccessInteractor. A null module makes it throw
 * NullPointerException first.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess;

import java.util.Objects;

public final class QiwiSuccessProvider implements f.a.b {
  private final QiwiSuccessModule dependency;

  public QiwiSuccessProvider(QiwiSuccessModule dependency) {
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    QiwiSuccessModule dependency = this.dependency;
    Objects.requireNonNull(dependency);
    return new QiwiSuccessInteractor();
  }
}
