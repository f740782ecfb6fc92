package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Ошибка принятия заказа от сервера
 */
class BusTakeOrderError(val message: String)
