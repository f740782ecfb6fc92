/*
 * Dagger module for the certificate rib; declares no bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import dagger.Module

@Module
class CovidModule
