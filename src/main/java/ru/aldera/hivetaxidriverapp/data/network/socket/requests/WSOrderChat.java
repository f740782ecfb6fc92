/*
 * Sends Order.chat for an order. When the reply's result holds a connection path, it posts that
 * string in BusGetChat. Gson fills result from the reply's result key into the package-private
 * Result class.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat;

/**
 * Sends "Order.chat" to get the order's chat; the reply's connection path is posted as BusGetChat.
 */
public final class WSOrderChat extends WSMessage {

	public static void request(final long id) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	@SerializedName("result")
	Result result;

	@Override
	public void handle() {
		super.handle();
		// This test, not error, decides posting: a reply with no result or no connectionPath posts
		// nothing, and no event tells the caller the chat could not be opened.
		if (result != null && result.connectionPath != null) {
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusGetChat(result.connectionPath));
		}
	}

	static final class Result {
		@SerializedName("connectionPath") String connectionPath;
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderChat.class;
		}

		private Request(final long id) {
			super("Order.chat");
			this.params = new ParamsOrderChat(id);
		}

		private static final class ParamsOrderChat extends Params {
			@SerializedName("id")   final long id;

			private ParamsOrderChat(final long id) {
				this.id = id;
			}
		}
	}

}
