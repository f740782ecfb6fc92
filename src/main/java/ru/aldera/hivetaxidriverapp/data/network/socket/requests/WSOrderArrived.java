/*
 * Sends Order.arrived for one order id. No handle() override is defined here, so the reply gets
 * only the inherited WSMessage handling and no bus event.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * Sends "Order.arrived" (the driver is at the pickup); the new state comes with the order update.
 */
public final class WSOrderArrived extends WSMessage {

	/**
	 * The request is sent at once, with no local check that the order exists or that its state
	 * allows arrival.
	 */
	public static void request(final long id) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderArrived.class;
		}

		private Request(final long id) {
			super("Order.arrived");
			this.params = new ParamsOrderArrived(id);
		}

		private static final class ParamsOrderArrived extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderArrived(final long id) {
				this.id = id;
			}
		}
	}

}
