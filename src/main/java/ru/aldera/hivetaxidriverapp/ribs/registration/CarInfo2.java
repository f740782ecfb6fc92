package ru.aldera.hivetaxidriverapp.ribs.registration;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.Option2;

/**
 * Holds the registration form values: text fields start empty, while selections, token and
 * sessionId start null.
 */
public final class CarInfo2 {

    public String phone = "";
    public String code = "";
    public String regNumber = "";
    public String callsign = "";
    public String pin = "";
    public String email = "";
    public String token = null;

    public Option2 selectedRegNum = null;
    public Option2 selectedCountry = null;
    public Option2 selectedFleet = null;
    public String sessionId = null;
    public Option2 selectedCity = null;

}
