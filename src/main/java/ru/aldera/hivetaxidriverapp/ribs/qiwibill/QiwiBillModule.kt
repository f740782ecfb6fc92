/*
 * Dagger module for the QiwiBill feature, declaring no provider methods.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import dagger.Module

@Module
class QiwiBillModule
