/*
 * Retrofit interface that reverse-geocodes a caller-built geocode string, with format=json and
 * kind=house fixed in the path.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YandexApi {

    @GET("/1.x/?format=json&kind=house")
    Call<SubmitYaReversGeocode> getReversGeocodingYa(@Query("geocode") String reversString);

}
