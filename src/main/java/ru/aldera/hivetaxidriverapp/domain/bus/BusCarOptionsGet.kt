/*
 * Event carrying the full car option list, which may be null.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Option

class BusCarOptionsGet(val options: ArrayList<WS_Option>?)
