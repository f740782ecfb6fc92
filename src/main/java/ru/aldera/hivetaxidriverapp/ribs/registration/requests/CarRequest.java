/*
 * Serialized car section of a registration request: ids for model, colour and body type, wheel
 * position, registration number with its mask id, and year.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.requests;

import com.google.gson.annotations.SerializedName;

public final class CarRequest {
    @SerializedName("modelId") public int modelId;
    @SerializedName("colorId")
    public int colorId;
    @SerializedName("bodyTypeId")
    public int bodyTypeId;
    @SerializedName("wheelPos")
    public int wheelPos;
    @SerializedName("regNum")
    public String regNum;
    /**
     * regNumMaskId is a boxed Long, so it may be null; Gson leaves null fields out by default,
     * which drops the key, while the primitive fields are always written.
     */
    @SerializedName("regNumMaskId")
    public Long regNumMaskId;
    @SerializedName("year")
    public int year;

    public CarRequest(int modelId, int colorId, int bodyTypeId, int wheelPos, String regNum, Long regNumMaskId,
            int year) {
        this.modelId = modelId;
        this.colorId = colorId;
        this.bodyTypeId = bodyTypeId;
        this.wheelPos = wheelPos;
        this.regNum = regNum;
        this.regNumMaskId = regNumMaskId;
        this.year = year;
    }
}
