/*
 * Gson pair of an identity and a secret, read as the result of CredentialsResponse.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class Credentials {
    @SerializedName("identity") public String identity;
    @SerializedName("secret") public String secret;
}
