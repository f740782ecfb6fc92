/*
 * Retrofit interface for two form-encoded POST calls that each send TerminalKey, CustomerKey and
 * Token fields and parse the reply into ResponseAddCustomer.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TinkoffApi {

    @POST("/rest/AddCustomer")
    @FormUrlEncoded
    Call<ResponseAddCustomer> initAddCustomer(@Field(value = "TerminalKey") String TerminalKey,
                                              @Field(value = "CustomerKey") String CustomerKey,
                                              @Field(value = "Token") String Token);

    /**
     * Same three fields as initAddCustomer, sent to a different path; the reply uses the same
     * response type.
     */
    @POST("/rest/GetCustomer")
    @FormUrlEncoded
    Call<ResponseAddCustomer> getCustomer(@Field(value = "TerminalKey") String TerminalKey,
                                          @Field(value = "CustomerKey") String CustomerKey,
                                          @Field(value = "Token") String Token);


}
