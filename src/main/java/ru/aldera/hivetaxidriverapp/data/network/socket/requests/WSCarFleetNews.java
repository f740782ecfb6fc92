/*
 * Fetches fleet news articles with "CarFleetNews.getArticles", where the request's only parameter
 * is the article limit. handle turns the reply into exactly one event: an error event carrying the
 * server message, or a success event carrying the article list.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;

public final class WSCarFleetNews extends WSMessage {

    @Override
    public void handle() {

        // An error reply posts only the error's message; otherwise the result list, possibly null,
        // is posted.
        if (error != null) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusErrorWSCarFleetNews(error.message));
        } else {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusWSCarFleetNews(result));
        }
        // Unlike the other handlers here, the base handling runs after the event has been posted.
        super.handle();
    }

    // Request
    private static final class Request extends WSRequest {

        private static final class ParamsCarFleetNews extends Params {

            @SerializedName("limit")
            final int limit;

            private ParamsCarFleetNews(int limit) {
                this.limit = limit;
            }
        }

        private Request(int limit) {
            super("CarFleetNews.getArticles");
            this.params = new ParamsCarFleetNews(limit);
        }

        @Override
        public Class getHandlerClass() {
            return WSCarFleetNews.class;
        }
    }

    // regular fields
    @SerializedName("result")
    ArrayList<WS_Article> result;

    // sendRequest message to server
    public static void request(int limit) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(limit));
    }
}
