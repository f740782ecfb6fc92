package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs;

/**
 * Requests the client tariff list and posts it on the bus.
 */
public final class WSOrdersGetTariffs extends WSMessage {

	@SerializedName("result")
	List<WS_ClientTariff> result;

	public static void request() {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
	}

	@Override
	public void handle() {
		super.handle();

		// The null check also covers error replies, because those carry no result, so no event is
		// posted for a failure.
		if (result == null) return; // ignore null result

		((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrdersGetTariffs(result));
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrdersGetTariffs.class;
		}

		private Request() {
			super("Orders.getTariffs");
		}
	}

}
