/*
 * Authenticates the web socket session with Session.auth version 2.1 and, on success, loads the
 * reply's profile, shift, cars and settings into shared app state. request builds signed
 * parameters from the identity store and sends them. The reply is parsed into Result, and handle
 * chooses the outcome by error code. A -40603 error locks the app and asks for an update, a -10010
 * error drops the stored session, and any other reply posts BusFValidatePin with its error. A
 * reply that carries a result then runs initReset, which fills DriverState, requests follow-up
 * data and posts shift events.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverDepartmentDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverShiftDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ServicesStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Worker;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusForceUpdateApp;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class WSSessionAuth extends WSMessage{

    @SerializedName("result")
    Result result;

    public static void request() {
        // Building Request reads the identity store, settings and app version. A
        // NullPointerException while building or sending is caught, printed and turned into
        // BusErrorFatal instead of reaching the caller.
        try {
            ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
        } catch (NullPointerException e) {
            e.printStackTrace();
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusErrorFatal());
        }
    }

    /**
     * Runs only after a reply with a result. It subscribes to the current, preorder and assigned
     * order views, copies reply data into DriverState and rebuilds the car list. It ends by
     * posting BusFValidatePin(null) a second time, after the one handle has already posted.
     */
    private void initReset() {

        WSOrdersViewApply.request("driver.current");
        WSOrdersViewApply.request("driver.preorders");
        WSOrdersViewApply.request("driver.assigned");

        // The hitchhike flag is left unchanged when the reply has no services block.
        if (result.servicesStatus != null) {
            ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().hitchhikeEnabled = result.servicesStatus.getHitchhikeEnabled();
        }

        DriverState driverState = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
        String fullName = result.employee.fullName;
        String firstName = result.employee.firstName;
        String lastName = result.employee.lastName;
        String middleName = result.employee.middleName;
        long gender = result.employee.gender;
        String organization = result.organization;

        if (middleName != null) {
            driverState.driverName = middleName;
        }
        driverState.phone = lastName;
        driverState.city = firstName;

        driverState.contacts = result.contacts;

        WS_DriverShiftDto shift = result.shift;
        // With a shift, the driver is marked active, the shift's car id is stored for
        // WSShiftBegin, active plans are fetched and BusShiftStarted is posted. Without one, the
        // driver is marked inactive and BusShiftEnded is posted, so every run of initReset posts
        // exactly one of the two.
        if (shift != null) {
            driverState.active = true;
            driverState.email = shift.callSign;
            driverState.carId = shift.carId;

            WSDriverPlansGetActive.request();

            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusShiftStarted());
        } else {
            driverState.active = false;
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusShiftEnded());
        }

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().clearCars();
        // The car list was cleared just above and is rebuilt from scratch, so cars no longer
        // listed disappear. Each car is stamped with its department's call sign before being
        // stored: a department "A12" with two cars stores both with callSign "A12". The loop
        // expects departments and every cars list to be non-null.
        for (WS_DriverDepartmentDto department : result.departments) {
            String dep_callSign = department.callSign;
            for (WS_Car car : department.cars) {
                car.callSign = dep_callSign;
                ((AppComponent2) App.instance.getAppComponent()).getDriverState().putCar(car);
            }
        }

        // chatId takes the employee id from the reply.
        driverState.chatId = result.employee.id;

        // Requested after DriverState is filled, so the follow-up request runs against the new
        // state.
        WSAutoOfferSetMaxRadius.request();

        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusFValidatePin(null));
    }

    @Override
    public void handle() {

        // This check must come first: -40603 locks DriverState and stops. Every other outcome,
        // including other errors, clears the lock before going on.
        if ((error != null) && (error.code == -40603)) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusForceUpdateApp());
            ((AppComponent2) App.instance.getAppComponent()).getDriverState().locked = true;
            return;
        } else {
            ((AppComponent2) App.instance.getAppComponent()).getDriverState().locked = false;
        }

        // A -10010 error marks the driver inactive, clears the stored session and posts
        // BusInvalidIdentity. It returns before BusFValidatePin and the base handling run.
        if ((error != null) && (error.code == -10010)) {
            ((AppComponent2) App.instance.getAppComponent()).getDriverState().active = false;
            ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().clearSession();
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusInvalidIdentity());
            return;
        }


        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusFValidatePin(this.error));
        // BusFValidatePin was just posted with the error, or null on success, so PIN listeners
        // hear every outcome not caught above, before the base handling.
        super.handle();

        // initReset reads result fields without null checks, so this guard must stay ahead of it.
        // Without a result, nothing more is loaded.
        if (result == null) return;

        initReset();
    }

    /**
     * Mirrors the reply's result object. servicesStatus is null-checked before use, while contacts
     * is copied into DriverState as it is.
     */
    static final class Result {

        @SerializedName("employee")
        WS_Worker employee;

        @SerializedName("organization")
        String organization;

        @SerializedName("shift")
        WS_DriverShiftDto shift;

        @SerializedName("departments")
        List<WS_DriverDepartmentDto> departments;

        @SerializedName("services")
        WS_ServicesStatus servicesStatus;

        @SerializedName("contacts")
        List<WS_Contact> contacts;
    }

    /**
     * Sent as method version 2.1, and getHandlerClass routes the reply to WSSessionAuth.handle.
     */
    private static final class Request extends WSRequest
    implements WSSessionAuthType{

        private Request() {
            super("Session.auth", "2.1");

            this.params = new ParamsSessionAuth();
        }

        @Override
        public Class getHandlerClass() {
            return WSSessionAuth.class;
        }

        private static final class ParamsSessionAuth extends WSRequest.Params {

            @SerializedName("owner")
            final String owner;

            @SerializedName("locale")
            final String locale;

            @SerializedName("version")
            final String version;

            @SerializedName("mac")
            final MacHive mac;

            @SerializedName("onBehalfWorkerId")
            final Long onBehalfWorkerId;

            /**
             * All parameters are gathered when the request is built, so they reflect the identity
             * store and settings at that moment.
             */
            private ParamsSessionAuth() {
                this.owner = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getOtherType();

                // An owner of "worker" goes out with this request and is then erased from the
                // store, so the next auth request is sent with an empty owner.
                if ("worker".equals(owner)) {
                    ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().setOtherType("");
                }

                this.onBehalfWorkerId = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getOnBehalfWorkerId();
                this.locale = ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().getLocale();
                this.version = App.instance.getVersionName();
                this.mac = new MacHive();
            }

            /**
             * Block sent under mac: the stored identity, a timestamp, a random nonce and the HMAC
             * over the PIN, timestamp and nonce.
             */
            private static final class MacHive {

                @SerializedName("signature")
                String signature;

                @SerializedName("nonce")
                final String nonce;

                @SerializedName("datetime")
                final String datetime;

                @SerializedName("identity")
                final String identity;

                /**
                 * The signature is an HMAC-SHA256 over the driver's PIN (empty unless one was
                 * entered), then the datetime, then the nonce, keyed with the Base64-decoded
                 * secret the server issued at login.
                 */
                private MacHive() {
                    this.identity = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getIdentity();
                    // datetime is taken once and used both in the sent field and in the signed
                    // string, so the two always match.
                    this.datetime = TimeUtils.instance.formatCurrentDateTimeIso();

                    byte[] bytes = Base64.decode(((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getSecret(), Base64.NO_WRAP);

                    SecureRandom secureRandom = new SecureRandom();
                    // The nonce is a non-negative random number below 2^48, written in lower-case
                    // hex without leading zeros. It has at most 12 digits and can be shorter.
                    this.nonce = new BigInteger(48, secureRandom).toString(16);

                    // The parts are joined with no separators, so a verifier must join the same
                    // three values in the same order: PIN, then datetime, then nonce.
                    String macString = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getDriverPin() + this.datetime + this.nonce;

                    String hmac = "HmacSHA256";

                    try {
                        Mac shaMac = Mac.getInstance(hmac);
                        SecretKeySpec keySpec = new SecretKeySpec(bytes, hmac);
                        shaMac.init(keySpec);
                        final byte[] macBytes = shaMac.doFinal(macString.getBytes(StandardCharsets.UTF_8));

                        // NO_WRAP keeps the signature on one line, and the 32-byte SHA-256 MAC
                        // becomes 44 Base64 characters.
                        this.signature = Base64.encodeToString(macBytes,   Base64.NO_WRAP);
                    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
