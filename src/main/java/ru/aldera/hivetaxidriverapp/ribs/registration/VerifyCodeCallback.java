/*
 * Completes the code check of ActivityLogin. Every reply goes to
 * ActivityLogin.handleDirectLoginResult, including one with a null body. On failure, the current
 * local URL of the central login helper is invalidated. If that changed the URL, the notification
 * is cleared and an access error is shown; otherwise onMainButtonClicked is called again.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRDirectLoginResult;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

class VerifyCodeCallback implements Callback<HRDirectLoginResult>
{
    final ActivityLogin login;

    VerifyCodeCallback(ActivityLogin login)
    {
        this.login = login;
    }

    @Override
    public void onFailure(@NotNull Call<HRDirectLoginResult> call, Throwable t) {
        t.printStackTrace();

        // The invalidation comes before the isFinishing check, so it also happens when the screen
        // is already closing.
        boolean urlChanged = ((AppComponent2) App.instance.getAppComponent()).getNetwork()
                .getCentralLoginHelper().invalidateCurrentLocalUrl();

        // Если активити уже закрывается, ничего не делаем
        if (login.isFinishing())
            return;

        ActivityLogin.hideProgress(login);

        if (urlChanged) {
            login.showNotification("", false);
            Toast.makeText(login.getApplicationContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
        }
        else login.onMainButtonClicked();
    }

    @Override
    public void onResponse(@NotNull Call<HRDirectLoginResult> call, Response<HRDirectLoginResult> response) {
        HRDirectLoginResult loginResult = response.body();
        ActivityLogin.handleDirectLoginResult(login, loginResult);
    }
}
