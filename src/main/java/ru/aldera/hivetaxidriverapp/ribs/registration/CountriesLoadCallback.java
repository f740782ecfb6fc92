/*
 * Receives the list of registration countries for ActivityLogin. A non-null body is stored in the
 * driver state of the app component, and the login screen is then restored from the Bundle given
 * at construction. A null body, like a failure, shows an error toast, finishes the screen and
 * stops app work.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.DriverProfileListResponse;

class CountriesLoadCallback implements Callback<DriverProfileListResponse> {
    final ActivityLogin login;
    /**
     * The Bundle is kept as given and is only used once the countries have arrived.
     */
    final Bundle savedState;

    CountriesLoadCallback(ActivityLogin login, Bundle savedState)
    {
        this.login = login;
        this.savedState = savedState;
    }

    @Override
    public void onFailure(@NotNull Call<DriverProfileListResponse> call, @NotNull Throwable t) {
        // A failure is logged and handled like a missing body: the screen closes and app work stops.
        t.printStackTrace();
        Toast.makeText(login.getApplicationContext(), R.string.load_countries_error_message, Toast.LENGTH_LONG).show();
        login.finish();
        App.instance.stopWork();
    }

    @Override
    public void onResponse(
            @NotNull Call<DriverProfileListResponse> call,
            @NotNull Response<DriverProfileListResponse> response
    ) {
        DriverProfileListResponse cr = response.body();
        if(cr != null)
        {
            AppComponent2 ac = (AppComponent2) App.instance.getAppComponent();
            // Stored before restoreState so that the countries are already in the driver state
            // when the screen state is restored.
            ac.getDriverState().setRegistrationCountries(cr.result);
            login.restoreState(savedState);
        }
        else
        {
            Toast.makeText(login.getApplicationContext(), R.string.load_countries_error_message, Toast.LENGTH_LONG).show();
            login.finish();
            App.instance.stopWork();
        }
    }
}
