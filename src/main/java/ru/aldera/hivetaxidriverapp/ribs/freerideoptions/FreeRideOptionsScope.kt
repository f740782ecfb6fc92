package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import javax.inject.Scope

/**
 * Scope of the free-ride options screen: one interactor per component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FreeRideOptionsScope
