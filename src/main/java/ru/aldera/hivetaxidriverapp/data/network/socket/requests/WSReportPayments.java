/*
 * Requests a payments report between two bounds through Report.payments and delivers the list to
 * listeners. request returns the id of the WSRequest that sendRequest hands back. handle posts
 * BusReportPaymentCome with the parsed list and this message's id, so a caller that issued several
 * reports can match replies against the ids it saved. The event is posted after the base handling
 * whether or not the reply had an error, in which case the list may be null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ReportDriverPayments;
import ru.aldera.hivetaxidriverapp.domain.bus.BusReportPaymentCome;

public final class WSReportPayments extends WSMessage {

    public static int request(final String begin, final String end) {
        WSRequest sendRequest = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(begin, end));
        return sendRequest.id;
    }

    @SerializedName("result")
    List<WS_ReportDriverPayments> result;

    @Override
    public void handle() {
        // Base handling runs before the event is posted, so listeners see the message after it has
        // been processed.
        super.handle();

        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusReportPaymentCome(result, id));
    }

    private static final class Request extends WSRequest {

        private Request(String begin, String end) {
            super("Report.payments");

            this.params = new ParamsReportPayments(begin, end);
        }

        @Override
        public Class getHandlerClass() {
            return WSReportPayments.class;
        }

        private static final class ParamsReportPayments extends WSRequest.Params {
            @SerializedName("begin")
            final String begin;

            @SerializedName("end")
            final String end;

            /**
             * begin and end are sent as the caller's text, unparsed, so they must already be in
             * the form the server accepts.
             */
            private ParamsReportPayments(String begin, String end) {
                this.begin = begin;
                this.end = end;
            }
        }
    }


}
