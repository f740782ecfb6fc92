package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * Sends "Order.underway"; the reply, error or not, goes through only the base handling.
 */
public final class WSOrderUnderway extends WSMessage {

	public static void request(final long id) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	@Override
	public void handle() {
		super.handle();
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderUnderway.class;
		}

		private Request(final long id) {
			super("Order.underway");
			this.params = new ParamsOrderUnderway(id);
		}

		private static final class ParamsOrderUnderway extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderUnderway(final long id) {
				this.id = id;
			}
		}
	}

}
