/*
 * Handles the Retrofit reply to the request for registration countries made by the start activity.
 * A non-empty country list is stored in the driver state and the activity goes on to load the
 * server list. An empty reply or a network failure shows a toast, closes the activity and stops
 * the app's work.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.widget.Toast;

import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.DriverProfileListResponse;

class CountriesCallback implements Callback<DriverProfileListResponse> {

    final ActivityStart activity;

    CountriesCallback(ActivityStart activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<DriverProfileListResponse> call, Response<DriverProfileListResponse> response) {
        DriverProfileListResponse result;
        // A null body, a null list and an empty list all count as failure, so only a list with at
        // least one country moves to the server list.
        if (
        (result = response.body()) != null &&
        result.result != null && result.result.size() != 0) {
            ((AppComponent2) App.instance.getAppComponent()).getDriverState().setRegistrationCountries(result.result);
            this.activity.loadServerList();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.load_countries_error_message, Toast.LENGTH_LONG).show();
            this.activity.finish();
            App.instance.stopWork();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<DriverProfileListResponse> call, Throwable t) {
        // On a transport failure the toast uses a different message from the empty-reply case, but
        // the closing steps are the same.
        t.printStackTrace();
        Toast.makeText(this.activity.getApplicationContext(), R.string.act_start_error_get_countries, Toast.LENGTH_LONG).show();
        this.activity.finish();
        App.instance.stopWork();
    }
}
