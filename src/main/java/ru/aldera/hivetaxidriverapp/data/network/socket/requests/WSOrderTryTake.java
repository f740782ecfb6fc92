package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake;

/**
 * Sends "Order.tryTake" and posts BusOrderTryTake, but only on success.
 */
public final class WSOrderTryTake extends WSMessage {

	public static void request(final long id) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	@Override
	public void handle() {
		super.handle();
		// Errors are dropped after the base handling, so subscribers only ever hear of successful
		// takes.
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderTryTake());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderTryTake.class;
		}

		private Request(final long id) {
			super("Order.tryTake");
			this.params = new ParamsOrderTryTake(id);
		}

		private static final class ParamsOrderTryTake extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderTryTake(final long id) {
				this.id = id;
			}
		}
	}

}
