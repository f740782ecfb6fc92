/*
 * Receives the registration number masks for ActivityStartRegistration. Unless the activity is
 * finishing, a usable reply is sorted by mask name and expanded into country items by
 * PhoneFormat.createCountryItems. The items are stored as countries in the driver state, and the
 * view switches to the preparing buttons with regInProgress cleared. A failure, a null body or
 * result, or masks that yield no items fall back to showStartButtons.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.PhoneFormat;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HelperRegNum;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.RegNumMask;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

class RegNumLoadCallback implements Callback<HelperRegNum> {
    final ActivityStartRegistration registration;

    RegNumLoadCallback(ActivityStartRegistration registration) {
        this.registration = registration;
    }

    @Override
    public void onFailure(Call<HelperRegNum> call, Throwable t) {
        // A reply to a screen that is already closing does nothing, not even logging.
        if (registration.isFinishing())
            return;
        t.printStackTrace();
        registration.showStartButtons();
    }

    @Override
    public void onResponse(Call<HelperRegNum> call, Response<HelperRegNum> response) {
        HelperRegNum hrn = response.body();

        if (registration.isFinishing())
            return;

        if (hrn == null || hrn.result == null) {
            registration.showStartButtons();
            return;
        }

        List<RegNumMask> newMasks = hrn.result;
        // The field refers to the server's own list, so the sort below reorders that same list.
        registration.regNumMasks = newMasks;

        ArrayList<ValueRange> newContItems = new ArrayList<>();
        // A list of zero or one masks is already in order, so the sort is skipped.
        if (registration.regNumMasks.size() > 1) {
            Comparator comparator = RegNumMaskNameComparator.INSTANCE;
            Collections.sort(registration.regNumMasks, comparator);
        }

        for (RegNumMask item : registration.regNumMasks) {
            newContItems.addAll(PhoneFormat.createCountryItems(item.maskId, item.maskName));
        }

        // An empty mask list lands here too, as do masks for which createCountryItems returns
        // nothing.
        if (newContItems.isEmpty()) {
            registration.showStartButtons();
            return;
        }

        AppComponent2 ac = (AppComponent2) App.instance.getAppComponent();
        ac.getDriverState().countries = newContItems;

        registration.toolbar.setVisibility(View.GONE);
        registration.startRegProgressFrame.setVisibility(View.GONE);
        registration.preparingContButtons.setVisibility(View.VISIBLE);
        registration.inputContButtons.setVisibility(View.GONE);
        registration.regInProgress = false;
    }
}
