/*
 * Factory that builds the filters interactor. On each get() it pulls the driver state and the
 * listener from their providers and constructs a new FiltersInteractor from them. The module is
 * only null-checked and is not used in the build.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState

class FiltersModuleFactory(
  private val module: FiltersModule,
  private val driverDataProvider: Provider<DriverState>,
  private val listenerProvider: Provider<FiltersInteractor.FiltersListener>
) : Factory<FiltersInteractor> {
  override fun get(): FiltersInteractor {
    val driverData = driverDataProvider.get()
    val listener = listenerProvider.get()
    Objects.requireNonNull(module)
    return FiltersInteractor(driverData, listener)
  }
}
