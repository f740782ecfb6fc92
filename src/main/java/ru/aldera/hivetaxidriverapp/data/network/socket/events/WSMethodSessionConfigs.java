/*
 * Replaces the app's session settings with the list the server sends: the stored settings are
 * cleared first, each config entry is stored under its name according to its value type, and a
 * config-update event follows; when the list is missing, a fatal error event is posted instead.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.Config;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig;

public final class WSMethodSessionConfigs extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        AppConfig appConfig = ((AppComponent2) App.instance.getAppComponent()).getAppConfig();

        // Clearing happens before the null check, so a missing list leaves no settings at all.
        appConfig.clearSettings();

        if(this.result != null) {
            for (Config config : this.result) {
                // Every non-null typed value is passed to putSetting under the same name, in
                // number, string, boolean, date sequence, and an entry with no value is skipped.
                if (config.numberValue != null) appConfig.putSetting(config.name, config.numberValue);
                if (config.stringValue != null) appConfig.putSetting(config.name, config.stringValue);
                if (config.booleanValue != null)appConfig.putSetting(config.name, config.booleanValue);
                if (config.dateValue != null) appConfig.putSetting(config.name, config.dateValue);
            }

            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusUpdateSessionConfig());
        } else {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusErrorFatal());
        }
    }

    /**
     * Read from the params key despite its name; null is the case that triggers the fatal error
     * event.
     */
    @SerializedName("params")
    private List<Config> result;
}
