package ru.aldera.hivetaxidriverapp.domain.bus

import com.google.gson.JsonElement

/**
 * Ошибка начала смены от сервера
 */
class BusShiftBeginError(val message: String, val data: JsonElement)
