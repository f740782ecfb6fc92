/*
 * Dagger module with no bindings; FreeRidePresenterFactory only receives it.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import dagger.Module

@Module
class FreeRideModule {

}
