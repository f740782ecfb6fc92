/*
 * Empty Dagger module for the taximeter subcomponent; it adds no bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import dagger.Module

@Module
class TaximeterModule
