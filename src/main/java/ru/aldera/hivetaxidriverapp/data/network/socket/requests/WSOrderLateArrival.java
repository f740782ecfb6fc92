/*
 * Sends Order.lateArrival with an order id and a delay in whole minutes. It posts
 * BusOrderLateArrival only when the reply has no error. The event carries no data, so listeners
 * cannot tell from it which order or delay it refers to.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival;

/**
 * Sends "Order.lateArrival" (the driver will be late by the given minutes); a reply without an
 * error posts BusOrderLateArrival.
 */
public final class WSOrderLateArrival extends WSMessage {

	/**
	 * minutes is sent as given, with no check here; zero or a negative value reaches the server
	 * unchanged.
	 */
	public static void request(final long id, final int minutes) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id, minutes));
	}

	@Override
	public void handle() {
		super.handle();
		// A failed reply posts nothing, so listeners get no event for it.
		if (error == null) {
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderLateArrival());
		}
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderLateArrival.class;
		}

		private Request(final long id, final int minutes) {
			super("Order.lateArrival");
			this.params = new ParamsOrderLateArrival(id, minutes);
		}

		private static final class ParamsOrderLateArrival extends Params {
			@SerializedName("id")      final long id;
			@SerializedName("minutes") final int minutes;

			private ParamsOrderLateArrival(final long id, final int minutes) {
				this.id = id;
				this.minutes = minutes;
			}
		}
	}

}
