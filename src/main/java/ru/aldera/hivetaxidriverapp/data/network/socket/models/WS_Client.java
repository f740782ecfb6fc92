/*
 * Gson model of an order's client: an id that stays 0 when absent, a name and a contact list.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WS_Client {

    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("contacts") public List<WS_Contact> contacts;
}
