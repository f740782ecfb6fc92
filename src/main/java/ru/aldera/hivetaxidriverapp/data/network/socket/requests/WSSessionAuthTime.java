/*
 * Runs a time sync ahead of authentication. request sends Session.time. handle applies the server
 * time through TimeUtils when a result arrived, then always calls WSSessionAuth.request. Auth is
 * requested even after an error or an empty result, so login goes ahead without a sync in that
 * case.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class WSSessionAuthTime extends WSMessage {

    @SerializedName("result")
    Result result;

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();

        if (result != null) {
            TimeUtils.instance.syncTime(result.time);
        }

        // Auth is requested only once the time reply has been handled, so the datetime that
        // WSSessionAuth signs is formed after any sync.
        WSSessionAuth.request();
    }

    private static final class Request extends WSRequest
            implements WSSessionAuthType {

        private Request() {
            super("Session.time");

            this.params = new WSRequest.Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSSessionAuthTime.class;
        }
    }

    static final class Result {
        @SerializedName("time")
        String time;
    }

}
