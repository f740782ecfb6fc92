package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the payment provider's customer calls.
 */
public final class ResponseAddCustomer {
    @SerializedName("Success") public boolean Success;
}
