/*
 * Receives the employee's id and name parts as Gson fills them; a key missing from the reply
 * leaves its number at 0 and its string null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in employee from the Session.auth reply.
 */
public final class WS_Worker {
    @SerializedName("id") public long id;
    @SerializedName("fullName") public String fullName;
    @SerializedName("firstName") public String firstName;
    @SerializedName("lastName") public String lastName;
    @SerializedName("middleName") public String middleName;
    @SerializedName("gender") public long gender;
}
