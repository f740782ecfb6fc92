package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * Sends "Order.tryApply"; the reply goes through only the base handling, so no event tells the
 * caller about the outcome.
 */
public final class WSOrderTryApply extends WSMessage {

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
			return WSOrderTryApply.class;
		}

		private Request(final long id) {
			super("Order.tryApply");
			this.params = new ParamsOrderTryApply(id);
		}

		private static final class ParamsOrderTryApply extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderTryApply(final long id) {
				this.id = id;
			}
		}
	}

}
