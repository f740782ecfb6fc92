/*
 * Holds one snapshot of whom the driver can call, built fresh by the interactor and rendered by
 * the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

class DialogCallsModel {

    /**
     * Stays 0 unless an in-progress order in a callable state was found.
     */
    var orderId: Long = 0

    //-----------------------------------------------------------
    // клиент
    //-----------------------------------------------------------
    var clientAvailable = false
    /**
     * Null or blank means the client is reached through a server connect request instead of
     * dialing.
     */
    var clientPhone: String? = null

    //-----------------------------------------------------------
    // диспетчер
    //-----------------------------------------------------------
    var dispatcherAvailable = false
    var dispatcherPhone: String? = null
}
