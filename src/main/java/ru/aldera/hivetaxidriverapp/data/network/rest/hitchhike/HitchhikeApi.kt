/*
 * Retrofit interface for the driver-app hitchhike endpoints, all under one versioned path and
 * exposed as suspend methods. Drivers can list, create, fetch and close their own tickets and
 * browse their history. They can also look up cars, addresses near a coordinate and the ticket
 * cost, and browse available client tickets.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.ClientTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.Cost
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CreatedTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.DriverTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.HistoryItem
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.HitchhikeAddress
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.NewTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.TicketResult

interface HitchhikeApi {

    @GET("/api/driver-app/1.0/hitchhike/tickets")
    suspend fun getActiveDriverTickets(): List<DriverTicket>

    @POST("/api/driver-app/1.0/hitchhike/tickets")
    suspend fun createTicket(@Body newTicketData: NewTicket): CreatedTicket

    @GET("/api/driver-app/1.0/hitchhike/tickets/{ticketId}")
    suspend fun getActiveTicket(
        @Path("ticketId") ticketId: Long
    ): TicketResult

    /**
     * Returns Unit, so only a failing response surfaces, as a thrown exception.
     */
    @DELETE("/api/driver-app/1.0/hitchhike/tickets/{ticketId}")
    suspend fun closeTicket(@Path("ticketId") ticketId: Long)

    @GET("/api/driver-app/1.0/hitchhike/cars")
    suspend fun getCarsList(): List<CarInfo>

    /**
     * Retrofit omits null optional query values from the URL; latitude and longitude are always
     * sent.
     */
    @GET("/api/driver-app/1.0/hitchhike/addresses")
    suspend fun getAddresses(
        @Query("pattern") pattern: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): List<HitchhikeAddress>

    @GET("/api/driver-app/1.0/hitchhike/cost")
    suspend fun getTicketCost(): Cost

    /**
     * Paging uses offset and limit; desiredDateTime is passed as raw text in whatever format the
     * caller supplies.
     */
    @GET("/api/driver-app/1.0/hitchhike/available")
    suspend fun getAvailableClientTickets(
        @Query("offset") offset: Long? = null,
        @Query("limit") limit: Int? = null,
        @Query("originId") originId: Long? = null,
        @Query("destinationId") destinationId: Long? = null,
        @Query("desiredDateTime") desiredDateTime: String? = null
    ): List<ClientTicket>

    /**
     * Needs both the ticket id and the client id; the client id goes as a query parameter.
     */
    @GET("/api/driver-app/1.0/hitchhike/available/{ticketId}")
    suspend fun getClientTicket(
        @Path("ticketId") ticketId: Long,
        @Query("clientId") clientId: Long
    ): ClientTicket

    /**
     * History is paged the same way as available tickets, with a Long offset and an Int limit.
     */
    @GET("/api/driver-app/1.0/hitchhike/tickets/history")
    suspend fun getClosedDriverTickets(
        @Query("offset") offset: Long? = null,
        @Query("limit") limit: Int? = null
    ): List<HistoryItem>

    /**
     * Closed tickets decode to the same TicketResult shape as active ones.
     */
    @GET("/api/driver-app/1.0/hitchhike/tickets/history/{ticketId}")
    suspend fun getClosedTicket(
        @Path("ticketId") ticketId: Long
    ): TicketResult
}
