package ru.aldera.hivetaxidriverapp.ribs.push.rib

import dagger.Module

/**
 * Kept empty so the push component has a module to list.
 */
@Module
class PushModule // у фичи Пуш-сообщения нет зависимостей от Модуля
