/*
 * Gson reply carrying a ServerError or a DriverProfile with a worker id, a numeric callsign, a
 * last name and a first name.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

public final class DriverProfileResponse {
    @SerializedName("error") public ServerError error;
    @SerializedName("result") public DriverProfile result;

    public static final class DriverProfile {
        /**
         * workerId is a long and callsign an int, so the JSON numbers must fit those ranges to
         * parse.
         */
        @SerializedName("workerId") public long workerId;
        @SerializedName("callsign") public int callsign;
        @SerializedName("lastName") public String lastName;
        @SerializedName("name") public String name;
    }
}
