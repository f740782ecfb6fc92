package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome;

/**
 * Fetches the payment credentials and posts them on the bus.
 */
public final class WSPaymentGetCredentials extends WSMessage {

	@SerializedName("result")   public Payments result;

	public static void request() {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
	}

	@Override
	public void handle() {
		super.handle();

		// Error replies carry no result, so they end here silently and no event is posted.
		if (result == null) return; // ignore null result

		((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentCredentialsCome(result));
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSPaymentGetCredentials.class;
		}

		private Request() {
			super("Payment.getCredentials");
			// An empty Params is sent here, unlike WSOrdersGetTariffs, which sets no params at
			// all.
			this.params = new Params();
		}
	}

	public static final class Payments {
		@SerializedName("orgId")   public long orgId;
		@SerializedName("accountType")   public String accountType;
		@SerializedName("values")   public ArrayList<String> values;
	}
}
