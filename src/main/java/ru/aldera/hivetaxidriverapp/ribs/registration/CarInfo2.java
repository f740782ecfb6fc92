package ru.aldera.hivetaxidriverapp.ribs.registration;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.Option;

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

    public Option selectedRegNum = null;
    public Option selectedCountry = null;
    public Option selectedFleet = null;
    public String sessionId = null;
    public Option selectedCity = null;

    // Step 1: the driver.
    public String lastName = "";
    public String firstName = "";
    public String middleName = "";
    public String birthDate = "";
    public String residence = "";

    // Step 2: the car; the options are chosen from the server's lists, the year from the spinner.
    public Option brand = null;
    public Option model = null;
    public Option color = null;
    public Option bodyType = null;
    public String year = null;
    public String regNum = "";

    // Step 3: the phone as shown to the driver.
    public String phoneDisplay = "";

}
