/*
 * Empty dependency module; the factory only checks that an instance exists.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import dagger.Module

@Module
class NavigatorsModule
