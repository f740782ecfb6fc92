/*
 * Retrofit interface that uploads a track as a multipart POST, with assembly, device and order ids
 * as named parts plus one caller-built MultipartBody.Part.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.track;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface TrackApi {

    @Multipart
    @POST("/track_collector.php")
    Call<RespTrack> uploadTrack(@Part("assembly_id") String assemblyId,
                                @Part("device_id") String deviceId,
                                @Part("order_id") long orderId,
                                @Part MultipartBody.Part body_sessions);

}
