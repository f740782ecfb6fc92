/*
 * Handles the server reply to the registration code sent from FRegStep4. The progress bar is
 * hidden in every case. A failure or an empty body shows a generic access error, but only while
 * the step is visible. A server error shows its message whether or not the step is visible. A
 * result stores the identity and the secret in driverStorage and returns to the start screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.CredentialsResponse;

class RegCodeCallback implements Callback<CredentialsResponse>
{
    final FRegStep4 step4;
    final ActivityRegistration activity;

    RegCodeCallback(FRegStep4 step4, ActivityRegistration activity)
    {
        this.step4 = step4;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CredentialsResponse> call, Throwable t) {
        t.printStackTrace();

        step4.hideProgress();

        if(step4.isVisible())
            step4.showToast(R.string.central_server_access_error);
    }

    @Override
    public void onResponse(Call<CredentialsResponse> call, Response<CredentialsResponse> response) {
        CredentialsResponse credentialsResponse = response.body();

        step4.hideProgress();

        if(credentialsResponse == null)
        {
            if(step4.isVisible())
                step4.showToast(R.string.central_server_access_error);
        }
        else if(credentialsResponse.error != null)
            step4.showToastText(credentialsResponse.error.message);
        else
        {
            // exitToStart runs between the two stores, so the secret is written after the return
            // to the start screen has been requested.
            step4.driverStorage.setIdentity(credentialsResponse.result.identity);
            activity.exitToStart();
            step4.driverStorage.setSecret(credentialsResponse.result.secret);
        }
    }
}
