/*
 * Sends Orders.setDischarging with a single boolean under the key value. It posts
 * BusOrdersDischargingChanged when the reply has no error. The event carries no data, so a
 * listener that needs the new setting must keep the value it requested.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;

/**
 * Sends "Orders.setDischarging": while on, the driver is exempt from new orders. A reply without
 * an error is posted as BusOrdersDischargingChanged.
 */
public final class WSMethodOrdersDischarging extends WSMessage {

	/**
	 * true turns discharging on and false turns it off; each call sends one request, with no check
	 * against the current setting.
	 */
	public static void request(final boolean value) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(value));
	}

	@Override
	public void handle() {
		super.handle();
		// On an error nothing is posted.
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrdersDischargingChanged());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSMethodOrdersDischarging.class;
		}

		private Request(final boolean value) {
			super("Orders.setDischarging");
			this.params = new ParamsOrdersDischarging(value);
		}

		private static final class ParamsOrdersDischarging extends Params {
			@SerializedName("value")   final boolean value;

			private ParamsOrdersDischarging(final boolean value) {
				this.value = value;
			}
		}
	}

}
