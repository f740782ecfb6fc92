/*
 * Answers country and language questions from fixed tables and from the driver's registration
 * countries. The static tables hold accepted language codes, country codes allowed for phone
 * registration, and flag drawables by code; the membership checks are exact, case-sensitive
 * matches. Name, mask and prefix lookups fetch the registration list from DriverState through
 * App.instance's component and rebuild a map on each call, so they find countries only after
 * setRegistrationCountries has run; before that the name gives an empty string while mask and
 * prefix give null.
 */
package ru.aldera.hivetaxidriverapp.data;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Country;

public final class PhoneCountryUtils {
    private final static ArrayList<String> supportedLanguages = new ArrayList<>();
    /**
     * setRegistrationCountries keeps only countries whose lower-cased iso code is listed here, so
     * entries must be lower case.
     */
    private final static ArrayList<String> phoneCodeCountries = new ArrayList<>();

    static {
        supportedLanguages.add("ru");
        supportedLanguages.add("pl");
        supportedLanguages.add("ky");
        supportedLanguages.add("kg");
        supportedLanguages.add("az");
        supportedLanguages.add("be");
        supportedLanguages.add("en");
        supportedLanguages.add("uk");
        supportedLanguages.add("uz");
        supportedLanguages.add("tr");
        supportedLanguages.add("kk");
        supportedLanguages.add("md");
        supportedLanguages.add("am");
        supportedLanguages.add("iq");
        supportedLanguages.add("ka");
        supportedLanguages.add("ro");
        supportedLanguages.add("sys");
    }

    static {
        phoneCodeCountries.add("aa");
        phoneCodeCountries.add("am"); // armenia
        phoneCodeCountries.add("pl"); // poland
        phoneCodeCountries.add("az"); // azerbaij
        phoneCodeCountries.add("by"); // byelo
        phoneCodeCountries.add("ge"); // georgia
        phoneCodeCountries.add("iq"); // iraq
        phoneCodeCountries.add("kz"); // kazakh
        phoneCodeCountries.add("ru"); // russia
        phoneCodeCountries.add("tr"); // turkey
        phoneCodeCountries.add("ua"); // ukraine
        phoneCodeCountries.add("uz"); // uzbek
        phoneCodeCountries.add("kg"); // kygryztan
        phoneCodeCountries.add("ro"); // romania
        phoneCodeCountries.add("md"); // moldova
        phoneCodeCountries.add("cy"); // Кипр
        phoneCodeCountries.add("ca"); // canada
    }

    // Ассоциация кода страны -> стандартного друидного ресурса флага.
    private static final ArrayMap<String, Integer> flagResources = new ArrayMap<>();

    static {
        // Some keys share a drawable: "be" with "by", "kk" with "kz", "en" with "us", and "ka"
        // with "ge".
        flagResources.put("ru", R.drawable.ru);
        flagResources.put("pl", R.drawable.pl);
        flagResources.put("ua", R.drawable.ua);
        flagResources.put("by", R.drawable.by);
        flagResources.put("be", R.drawable.by);
        flagResources.put("kz", R.drawable.kz);
        flagResources.put("kk", R.drawable.kz);
        flagResources.put("us", R.drawable.us);
        flagResources.put("en", R.drawable.us);
        flagResources.put("tr", R.drawable.tr);
        flagResources.put("az", R.drawable.az);
        flagResources.put("uz", R.drawable.uz);
        flagResources.put("md", R.drawable.md);
        flagResources.put("am", R.drawable.am);
        flagResources.put("iq", R.drawable.iq);
        flagResources.put("ge", R.drawable.ge);
        flagResources.put("ka", R.drawable.ge);
        flagResources.put("ro", R.drawable.ro);
        flagResources.put("kg", R.drawable.kg);
        flagResources.put("ca", R.drawable.ca);
    }


    public final static int DEFAULT_FLAG = 0;

    /**
     * Gives null for a key not in the map, such as "fr", so callers must check before unboxing.
     */
    public static Integer getFlagResource(String language) {
        return flagResources.get(language);
    }

    public static String getCountryName(String countryCode) {
        final SimpleArrayMap<String, String> countriesMap = new ArrayMap<>();

        // Returns an empty name when the countries are not loaded yet or were cleared by
        // clearSession.
        List<Country> countries = ((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries();
        if (countries == null) return "";
        // With duplicate iso codes the last country wins; keys are as stored, lower case after
        // setRegistrationCountries, so "RU" finds nothing.
        for (Country c : countries) {
            countriesMap.put(c.isoCode, c.name);
        }
        final String result = countriesMap.get(countryCode);

        return (result == null) ? "" : result;
    }

    public static String getCountryMask(String countryCode) {
        final SimpleArrayMap<String, String> maskMap = new ArrayMap<>();
        List<Country> countries = ((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries();
        if (countries == null) return null;
        for (Country c : countries) {
            // Lower-case x becomes '#'; countries without a mask are left out, so their code falls
            // to the default below.
            if (c.phoneMask != null) {
                maskMap.put(c.isoCode, c.phoneMask.replace("x", "#"));
            }
        }
        final String result = maskMap.get(countryCode);
        // A found mask gets a space and ten '#' appended, so "###-##" becomes "###-## ##########";
        // an unknown code gives twenty '#'.
        return (result == null) ? "####################" : result + " ##########";
    }

    public static String getCountryPhonePrefix(String countryCode) {
        final SimpleArrayMap<String, String> maskMap = new ArrayMap<>();
        List<Country> countries = ((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries();
        if (countries == null) return null;
        for (Country c : countries) {
            // A phone code of 7 gives "+7"; an unknown code gives null.
            maskMap.put(c.isoCode, "+" + c.phoneCode);
        }
        if (maskMap.containsKey(countryCode)) return maskMap.get(countryCode);
        else return null;
    }

    public static boolean isSupportedLanguage(String language) {
        return supportedLanguages.contains(language);
    }

    public static boolean isPhoneCodeCountry(String countryCode) {
        return phoneCodeCountries.contains(countryCode);
    }
}
