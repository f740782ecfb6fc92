/*
 * Empty Dagger module listed by DriverServiceComponent; it provides no bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import dagger.Module

@Module
@Suppress("UNUSED")
class DriverServiceModule
