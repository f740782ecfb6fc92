package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import javax.inject.Scope

/**
 * Scope of the free-ride tariffs screen: one interactor per component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FreeRideTariffsScope
