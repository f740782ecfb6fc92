/*
 * Empty Dagger module for the support screen; it contributes no bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import dagger.Module

@Module
class SupportModule
