/*
 * Sends the Call.connectWithClient request with the contact and order ids. On a reply without an
 * error it posts BusConnectWithClientSuccess on the app's event bus. request() builds the private
 * Request, whose params carry both ids. handle() calls the base handle() first and then tests
 * error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess;

/**
 * Asks the server to connect the driver's phone (contactId) with the client of an order; the call
 * state comes back as Call.status pushes.
 */
public final class WSConnectWithClient extends WSMessage {

	/**
	 * App.instance must be set and its component must be an AppComponent2, or this line throws.
	 */
	public static void request(final long contactId, final long orderId) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(contactId, orderId));
	}

	@Override
	public void handle() {
		super.handle();
		// A failed connect posts nothing, so listeners hear only of success.
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusConnectWithClientSuccess());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSConnectWithClient.class;
		}

		private Request(final long contactId, final long orderId) {
			super("Call.connectWithClient");
			this.params = new ParamsConnectWithClient(contactId, orderId);
		}

		private static final class ParamsConnectWithClient extends Params {
			/**
			 * The two keys must match the names the server expects; the Java field names may
			 * change freely.
			 */
			@SerializedName("contactId")   final long contactId;
			@SerializedName("orderId")   final long orderId;

			private ParamsConnectWithClient(final long contactId, final long orderId) {
				this.contactId = contactId;
				this.orderId = orderId;
			}
		}
	}
}
