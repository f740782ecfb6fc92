package ru.aldera.hivetaxidriverapp.ribs.money

/**
 * Модуль для дагера
 */
class MoneyModule
