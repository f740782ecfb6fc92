/*
 * Turns the server's list of driver APIs into the fleets that ActivityStartRegistration offers.
 * onResponse ignores a reply once the activity is finishing. A null body, like onFailure, goes
 * straight to refreshPreparing. Otherwise onDriverApiList picks the fleets, fills departments and
 * then calls refreshPreparing.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.DriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.ItemDriverAppRestApi;

class ApiListLoadCallback implements Callback<DriverAppRestApi>
{
    final ActivityStartRegistration registration;

    ApiListLoadCallback(ActivityStartRegistration registration)
    {
        this.registration = registration;
    }

    @Override
    public void onFailure(Call<DriverAppRestApi> call, Throwable t) {
        t.printStackTrace();
        registration.refreshPreparing();
    }

    @Override
    public void onResponse(Call<DriverAppRestApi> call, Response<DriverAppRestApi> response) {
        DriverAppRestApi dar = response.body();
        if(registration.isFinishing())
            return;
        if(dar != null)
            onDriverApiList(dar.result);
        else
            registration.refreshPreparing();
    }

    void onDriverApiList(List<ItemDriverAppRestApi> driverApiItems)
    {
        ActivityStartRegistration r = registration;

        ArrayList<ItemDriverAppRestApi> all = new ArrayList<>();
        ArrayList<ItemDriverAppRestApi> demo = new ArrayList<>();
        for(ItemDriverAppRestApi api : driverApiItems)
        {
            all.add(api);
            // Items whose name contains the marker count as demo items and lose the marker, e.g.
            // "ru.aldera.hivetaxidriverapp.demoNorth" becomes "North"; all holds the same, now
            // renamed, objects.
            if(api.name.contains("ru.aldera.hivetaxidriverapp.demo"))
            {
                api.name = api.name.replace("ru.aldera.hivetaxidriverapp.demo", "");
                demo.add(api);
            }
        }
        // Demo items win whenever any exist: of three items with one marked, fleets gets only that
        // one.
        r.fleets = demo.isEmpty() ? all : demo;
        int apisCount = registration.fleets.size();
        // With zero or one fleet, departments keeps whatever value it had before.
        if(apisCount > 1)
        {
            registration.departments = new String[apisCount];
            for(int i = 0; i < apisCount; i++)
                registration.departments[i] = ((ItemDriverAppRestApi) registration.fleets.get(i)).name;
        }

        // A single fleet is selected without asking the driver: its fleetId is stored in
        // App.instance.lastEventTime.
        if(apisCount == 1)
            App.instance.lastEventTime = ((ItemDriverAppRestApi) registration.fleets.get(0)).fleetId;
        r.refreshPreparing();
    }
}
