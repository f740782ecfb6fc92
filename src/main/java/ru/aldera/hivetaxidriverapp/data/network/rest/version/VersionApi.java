/*
 * Retrofit interface that fetches a VersionResult from /driver/android for the given id.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.version;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {

    @GET("/driver/android")
    Call<VersionResult> getCurrentVersion(@Query("id") String id);


}
