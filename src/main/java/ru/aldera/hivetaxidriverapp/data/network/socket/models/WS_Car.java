package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A car of the driver's department. callSign is not sent with the car; it is copied from the
 * department when the cars are stored.
 */
public final class WS_Car {
    @SerializedName("id") public long id;
    @SerializedName("brandName") public String brandName;
    @SerializedName("modelName") public String modelName;
    @SerializedName("regnum") public String regnum;
    @SerializedName("options") public List<WS_TariffOption> optionList;
    public String callSign;
}
