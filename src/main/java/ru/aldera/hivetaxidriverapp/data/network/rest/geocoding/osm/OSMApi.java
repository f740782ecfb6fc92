/*
 * Retrofit interface that reverse-geocodes a latitude and longitude, appending lat and lon after
 * the fixed format=json query.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OSMApi {

    @GET("/reverse?format=json")
    Call<SubmitOSMReversGeocode> getReversGeocodingOSM(@Query("lat") double lat,
                                                       @Query("lon") double lon);


}
