package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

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

	public static void request(final long id) {
		// The driver gives the order up by this request: its removal is then not the dispatcher's.
		RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getOrder(id);
		if (order != null) order.locked = true;
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	@Override
	public void handle() {
		super.handle();
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderDecline());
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
