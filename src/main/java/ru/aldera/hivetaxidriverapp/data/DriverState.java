/*
 * Keeps the driver's working state for the running app: public fields for mode, account and
 * contact data, a map of cars keyed by id, a list of joined chats, and saved-order markers in a
 * private SharedPreferences file. The registration country list is static, so every instance
 * shares it, and PhoneCountryUtils reads it through the app component. setRegistrationCountries
 * must run before those lookups find anything, and clearSession resets the session fields, chat
 * list, order markers and that shared list together.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.Organization;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.geofence.GeofenceIndex;
import ru.aldera.hivetaxidriverapp.orderprogress.radar.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Country;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

/**
 * Хранилище информации о водителе.
 */
public final class DriverState {

	/* описание машины см. в классе WS_Car */
	public int     mode         = 0;     // режим работы водителя
	public boolean locked       = false;
	/**
	 * getCurrentCar looks this id up in cars, so it gives null while no car with this id has been
	 * put.
	 */
	public long    carId        = -1;    // ID автомобиля
	public long    chatId       = -1;    // ID чата
	public boolean active       = false;
	public BigDecimal balance;           // Расчетный счет
    public List<WS_Contact> contacts;
    public String city;                 // Город водителя
    public String phone;                // Телефон водителя
    public String driverName;           // Имя водителя
    public String email;                // позывной водителя на смене (the shift's callsign)
    public List<Organization> organizations;
    public List<ValueRange> countries;

    public WS_ActivationInfo activationInfo;

    /** The start-up session; ActivityStart clears it when it closes, so the next start begins anew. */
    public Object session;
    /** The chosen dispatch server; changing the server clears it. */
    public Object server;
    /** When set, the back press on the PIN screen stops work and closes the app. */
    public boolean exitOnBack;

	/* хранилище для сохранения информации о заказе */
	public final OrderStorage        handler         = new OrderStorage();

    public final GeofenceIndex geofenceIndex = new GeofenceIndex();
	/* position of driver on stand */
    public final WS_StandsPosition standsPosition = new WS_StandsPosition();

    /**
     * Cars are keyed by car id, which getCurrentCar looks up by carId.
     */
    private final ConcurrentHashMap<Long, WS_Car> cars    = new ConcurrentHashMap<>();

    public final RadarSettingsStore     radar;
	private final SharedPreferences     prefs;

    /**
     * Static, so it outlives any one instance, and clearSession on any instance drops it for all.
     */
    private static List<Country> registrationCountries;

    /**
     * Plain ArrayList; the lookups read from a copy, while joinChat and leaveChat change it
     * directly.
     */
    private final ArrayList<ConnectionInfo> joinedChats = new ArrayList<>();

//******************************************************************************
//  CONSTRUCTOR
//******************************************************************************

	public DriverState(Context context) {
		this.radar = new RadarSettingsStore(context);
		// Each saved order is a key in this private file; clearSession wipes the whole file.
		this.prefs = context.getSharedPreferences("DriverStatePrefs", Context.MODE_PRIVATE);
	}

//******************************************************************************
//  PUBLIC
//******************************************************************************

    public void clearSession() {
        // Clears all saved order markers along with the session; mode, balance, carId and the
        // cars stay as they are.
        prefs.edit().clear().apply();
        joinedChats.clear();
        active       = false;
        chatId       = -1;
        city = null;
        phone = null;
        driverName = null;
        activationInfo = null;

        if (null != registrationCountries) {
            // Emptying the list before dropping it also empties it for callers still holding the
            // reference from getRegistrationCountries.
            registrationCountries.clear();
            registrationCountries = null;
        }
    }

    /**
     * Returns the connection URL stored for the chat, scanning a snapshot of the list; an empty
     * list or no match throws JoinedChatNotFoundException.
     */
    public @NotNull String getChatName(@NotNull Long chatId) {
        final ArrayList<ConnectionInfo> joinedChatsList = new ArrayList<>(joinedChats);

        if (joinedChatsList.isEmpty()) throw new JoinedChatNotFoundException(chatId);

        for (ConnectionInfo info : joinedChatsList) {
            if (chatId.equals(info.getChatId())) return info.getConnectionUrl();
        }

        throw new JoinedChatNotFoundException(chatId);
    }

    public List<Country> getRegistrationCountries() {
        return registrationCountries;
    }

    public WS_Car getCurrentCar() {
        return cars.get(carId);
    }

    /**
     * Returns a new list, so changing it leaves the map alone; its order is the map's, not the
     * order cars were put.
     */
    public List<WS_Car> getCars() {
        final ArrayList<WS_Car> l = new ArrayList<>(cars.size());
        l.addAll(cars.values());
        return l;
    }

    public void clearCars() {
        cars.clear();
    }

    /**
     * Same scan as getChatName, but answers false instead of throwing when the chat is absent.
     */
    public @NotNull Boolean isChatJoinedFor(@NotNull Long chatId) {
        Boolean result = false;

        final ArrayList<ConnectionInfo> joinedChatsList = new ArrayList<>(joinedChats);

        if (joinedChatsList.isEmpty()) return result;

        for (ConnectionInfo info : joinedChatsList) {
            if (chatId.equals(info.getChatId())) { result = true; break; }
        }

        return result;
    }

    /**
     * The key is the id as decimal text, so order 42 is stored under "42".
     */
    public boolean hasSavedOrder(long orderId) {
        return prefs.contains(String.valueOf(orderId));
    }

    public void joinChat(@NotNull Long chatId, @NotNull String connectionUrl) {
        // Leaving first keeps each chat id at most once, so joining again replaces the old URL.
        leaveChat(chatId);
        joinedChats.add(new ConnectionInfo(chatId, connectionUrl));
    }

    /**
     * Removes only the first entry with this chat id and returns at once; with no match nothing
     * changes.
     */
    public void leaveChat(@NotNull Long chatId) {
        int index = 0;

        for (ConnectionInfo info : joinedChats) {
            if (chatId.equals(info.getChatId())) {
                try {
                    joinedChats.remove(index);
                } catch (IndexOutOfBoundsException ignored) {}

                return;
            }
            ++index;
        }
    }

    /**
     * countries and each isoCode must be non-null. Entries change in place: iso "RU" with no mask
     * becomes "ru" with fifteen '#', a mask "XXX-XX" becomes "###-##", and codes missing from
     * PhoneCountryUtils' phone list are dropped.
     */
    public void setRegistrationCountries(List<Country> countries) {
        final ArrayList<Country> shortRegCountries = new ArrayList<>();

        for (final Country rc : countries) {
            String lowerCaseIso = rc.isoCode.toLowerCase(Locale.ENGLISH);
            if (!PhoneCountryUtils.isPhoneCodeCountry(lowerCaseIso)) continue;
            if (rc.phoneMask == null) rc.phoneMask = "XXXXXXXXXXXXXXX";
            rc.phoneMask = rc.phoneMask.replace("X","#");
            rc.isoCode = lowerCaseIso;
            shortRegCountries.add(rc);
        }

        registrationCountries = shortRegCountries;
    }

	public void putCar(WS_Car car) {
		// A car with the same id replaces the one already stored.
		cars.put(car.id, car);
	}

    public void removeSavedOrder(long orderId) {
        prefs.edit().remove(String.valueOf(orderId)).apply();
    }

    public void saveOrder(long orderId) {
        final String key = String.valueOf(orderId);

        // An existing marker is left alone, so saving twice writes once.
        if (prefs.contains(key)) return;

        prefs.edit().putString(key, key).apply();
    }
}
