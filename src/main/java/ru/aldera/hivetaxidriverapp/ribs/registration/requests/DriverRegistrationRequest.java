/*
 * Serialized body of a driver registration: the names, a gender code, the birth date and phone as
 * strings, the nested CarRequest, residence, a department id and a confirmation type. The
 * constructor only copies its arguments and checks nothing, so callers must supply birthDate and
 * phone already in the form the receiving side expects.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.requests;

import com.google.gson.annotations.SerializedName;

public final class DriverRegistrationRequest {

    @SerializedName("lastName") public String lastName;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("middleName")
    public String middleName;
    @SerializedName("gender")
    public int gender;
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("phone")
    public String phone;
    /**
     * car is written as a nested JSON object using CarRequest's own keys.
     */
    @SerializedName("car")
    public CarRequest car;
    @SerializedName("residence")
    public String residence;
    /**
     * depId is a boxed Long, so passing null omits the key under Gson's default settings, unlike
     * gender, which is always sent.
     */
    @SerializedName("depId")
    public Long depId;
    @SerializedName("confirmationType")
    public String confirmationType;

    public DriverRegistrationRequest(String lastName, String firstName, String middleName, int gender,
            String birthDate, String phone, CarRequest car, String residence, Long depId, String confirmationType) {
        this.lastName = lastName;
        this.firstName = firstName;
        this.middleName = middleName;
        this.gender = gender;
        this.birthDate = birthDate;
        this.phone = phone;
        this.car = car;
        this.residence = residence;
        this.depId = depId;
        this.confirmationType = confirmationType;
    }
}
