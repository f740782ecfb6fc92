package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderDecline;

/**
 * Sends "Order.decline" (the driver gives the order up); the removal comes with the order update.
 */
public final class WSOrderDecline extends WSMessage {

	/** The orders marked by a decline, by its request id, until the server answers. */
	private static final Map<Integer, RideOrder> declined = new ConcurrentHashMap<>();

	public static void request(final long id) {
		// The driver gives the order up by this request: its removal is then not the dispatcher's,
		// unless the server refuses the decline.
		RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getOrder(id);
		Request request = new Request(id);
		if (order != null) {
			order.locked = true;
			declined.put(request.id, order);
		}
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(request);
	}

	@Override
	public void handle() {
		super.handle();
		RideOrder order = declined.remove(id);
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderDecline());
		else if (order != null) order.locked = false;
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderDecline.class;
		}

		private Request(final long id) {
			super("Order.decline");
			this.params = new ParamsOrderDecline(id);
		}

		private static final class ParamsOrderDecline extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderDecline(final long id) {
				this.id = id;
			}
		}
	}

}
