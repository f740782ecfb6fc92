/*
 * Declares an empty Dagger module for the offer screen; it contributes no bindings of its own.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import dagger.Module

@Module
class OfferModule
