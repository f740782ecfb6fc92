package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError

/**
 * Ошибка с сервера.
 */
class BusServerError(val serverError: ServerError)
