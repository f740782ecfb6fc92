package ru.aldera.hivetaxidriverapp.ribs.timepicker

import dagger.Module

/**
 * Модуль Dagger для выбора времени.
 */
@Module
@Suppress("UNUSED")
class TimePickerModule
