package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.CarLookupResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.CredentialsResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.DriverProfileListResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.DriverProfileResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.IdResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.OptionsResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.PendingIdResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.requests.DriverRegistrationRequest;

public interface HRApi {

    /**
     *  ЗАПРОС #2
     *  Прямая регистрация:
     *
     *  Получаем напрямую phone, возвращаем HRLoginResult
     */
    @GET("/api/driver-app/1.1/profile/register")
    Call<HRLoginResult> directRegistration(@Query("phone") String phone);

    /**
     *  ЗАПРОС #2.2
     *
     *  Ответ на call-clicker:
     *
     *  Получаем phone, тип подтверждения,
     *  возвращаем HRCallLoginResult
     */
    @GET("/api/driver-app/1.1/profile/register")
    Call<HRCallLoginResult> verifyLoginRequestCallClicker(
            @Query("phone") String phone,
            @Query("confirmationType") String CLICKER);

    /**
     *  ЗАПРОС #3
     *  Верификация кода по sms
     */
    @GET("/api/driver-app/1.1/profile/verify")

    Call<HRDirectLoginResult> verifyDirectRegistration(@Query("phone") String phone,
                                                       @Query("code") String code);

    /**
     * A variant of the verification that sends only the code, without the phone.
     */
    @GET("/api/driver-app/1.1/profile/verify")
    Call<HRDirectLoginResult> verifyDirectRegistration12(@Query("code") String code);

    /**
     * ЗАПРОС #4
     * Получаем сведения об авто:
     *  ответ мы принимаем в модель CarLookupResponse
     */
    @GET("/api/driver-app/1.0/car")
    Call<CarLookupResponse> getCarInfo(@Header("Date") String dateHeader,
                                       @Header("Authentication") String authToken);

    /**
     * ЗАПРОС #4 поиск вод-ля
     *
     */
    @GET("/api/driver-app/1.0/driver/find-driver")
    Call<DriverProfileResponse> initFindDriver(@Header("Date") String dateHeader,
                                               @Header("Authentication") String authToken,
                                               @Query("callsign") long callsign);
    /**
     * ЗАПРОС #5
     * Получаем данные для маски
     */
    @GET("/api/driver-app/2.0/dict/car/reg-num-masks")
    Call<HelperRegNum> initRegNumMask();

    /**
     * ЗАПРОС #6
     * Получаем данные по цветам авто
     */
    @GET("/api/driver-app/1.0/dict/car/colors")
    Call<OptionsResponse> initColors();

    /**
     * ЗАПРОС #6.2
     * Получаем данные по fleet-app (Кол-агрегаторы)
     */
    @GET("/api/driver-app/1.0/dict/fleets")
    Call<DriverAppRestApi> initDriverAppRestApi();

    /**
     * ЗАПРОС #7
     * Получаем данные по маркам авто
     */
    @GET("/api/driver-app/1.0/dict/car/brands")
    Call<OptionsResponse> initBrands();

    /**
     * ЗАПРОС #7.2
     * Получаем данные по моделям авто по ID марки
     */
    @GET("/api/driver-app/1.0/dict/car/models")
    Call<OptionsResponse> initModels(@Query("brand") int brand);

    /**
     * ЗАПРОС #8
     * Получаем данные по типам кузова авто
     */
    @GET("/api/driver-app/1.0/dict/car/body-types")
    Call<OptionsResponse> initBodyTypes();

    /**
     * ЗАПРОС #9.1
     * Получаем данные по странам
     */
    @GET("/api/driver-app/1.0/dict/countries")
    Call<DriverProfileListResponse> getCountries();

    /**
     * ЗАПРОС #10
     * Отправляем данные регистрации водителя
     */
    @POST("/api/driver-app/2.0/driver/submit")
    Call<IdResponse> initRegDriverInfo(@Body DriverRegistrationRequest driverRegistrationRequest);

    /**
     * ЗАПРОС #11
     * отправка повторного запроса на подтверждение
     */
    @GET("/api/driver-app/1.0/driver/resubmit")
    Call<PendingIdResponse> initDriverReSubmit(@Query("id") int id,@Query("confirmationType") String confirmationType);


    /**
     * ЗАПРОС #12
     * Подтверждение водителя по коду
     */
    @GET("/api/driver-app/1.0/driver/confirm")
    Call<CredentialsResponse> initDriverConfirm(@Query("id") int id, @Query("code") String code);
}
