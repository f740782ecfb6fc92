/*
 * Each get call returns a new QiwiPhoneInteractor, provided the module is non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone;

import dagger.internal.Factory;
import java.util.Objects;

public final class QiwiPhoneProvider implements Factory<QiwiPhoneInteractor> {
  private final QiwiPhoneModule dependency;

  public QiwiPhoneProvider(QiwiPhoneModule dependency) {
    this.dependency = dependency;
  }

  @Override
  public QiwiPhoneInteractor get() {
    QiwiPhoneModule dependency = this.dependency;
    // A null module throws NullPointerException before anything is built.
    Objects.requireNonNull(dependency);
    return new QiwiPhoneInteractor();
  }
}
