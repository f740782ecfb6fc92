/*
 * Event reporting whether the hitchhike service is enabled.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusHitchhikeServiceStatus(val enabled: Boolean)
