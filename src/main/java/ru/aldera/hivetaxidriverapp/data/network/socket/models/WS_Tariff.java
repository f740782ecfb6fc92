/*
 * Gson model of a tariff, with constants for the three type ids.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WS_Tariff {

    public static final int TYPE_ID_FIX = 1;
    public static final int TYPE_ID_TAXIMETER = 2;
    public static final int TYPE_ID_MAX = 3;

    @SerializedName("id") public long id;
    @SerializedName("shortName") public String shortName;
    @SerializedName("typeId") public Integer typeId;
    @SerializedName("options") public List<WS_TariffOption> options;

    /**
     * Falls back to the taximeter type when typeId is missing, so a tariff with no type is treated
     * as type 2. A value that was sent is returned unchanged, even outside 1 to 3.
     */
    public int getTypeId() {
        return this.typeId != null ? this.typeId : TYPE_ID_TAXIMETER;
    }
}
