/*
 * Sends the auto-offer maximum radius with "AutoOffer.setMaxRadius", derived from the radar
 * settings that the driver state loads. getValue picks the selected radar template through
 * updateGUI and turns its factor into an integer, or yields null when the radar or the template
 * alert is off. The null travels in the "value" field like any other value. The reply gets only
 * the base WSMessage handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.orderprogress.radar.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.orderprogress.radar.RadarTemplate;

public final class WSAutoOfferSetMaxRadius extends WSMessage {

    public static void request() {
        Integer value = getValue();
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(value));
    }

    private static final class Request extends WSRequest {

        private static final class ParamsAutoOfferSetMaxRadius extends Params {

            @SerializedName("value")
            final Integer value;

            private ParamsAutoOfferSetMaxRadius(Integer value) {
                this.value = value;
            }
        }

        private Request(Integer value) {
            super("AutoOffer.setMaxRadius");
            params = new ParamsAutoOfferSetMaxRadius(value);
        }

        @Override
        public Class getHandlerClass() {
            return WSAutoOfferSetMaxRadius.class;
        }
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static Integer getValue() {
        // Settings are loaded again on each request, so the value reflects the current store
        // contents.
        RadarSettingsStore.RadarSettings settings = ((AppComponent2) App.instance.getAppComponent()).getDriverState().radar.load();
        if (settings.enabled) {
            RadarTemplate template = updateGUI(settings);
            if (template.alertEnabled) {
                // The factor is scaled by 1000 and truncated: 2.5 gives 2500, 0.0015 gives 1.
                return (int)(template.factor * 1000.f);
            }
        }
        // Reached when the radar is disabled or the chosen template has its alert turned off.
        return null;
    }

    // Возвращает выбранный шаблон; если ни один не выбран, выбирает первый
    private static RadarTemplate updateGUI(RadarSettingsStore.RadarSettings settings) {
        RadarTemplate currentTemplate = null;

        // The first template flagged as selected wins, even if more than one carries the flag.
        for (RadarTemplate template : settings.templates) {
            if (template.selected) {
                currentTemplate = template;
                break;
            }
        }

        if (currentTemplate == null) {
            // With no template selected, the first one is marked selected on the loaded settings
            // object. An empty template list makes get(0) throw an IndexOutOfBoundsException.
            currentTemplate = settings.templates.get(0);
            currentTemplate.selected = true;
        }

        return currentTemplate;
    }
}
