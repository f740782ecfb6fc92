/*
 * Sends Call.connectWithDispatcher with the driver's contact id. When the reply has no error it
 * posts BusConnectWithDispatcherSuccess on the event bus. The static request() builds a Request
 * whose only param is contactId, and handle() checks error after the base handle() has run.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess;

/**
 * Asks the server to connect the driver's phone (contactId) with a dispatcher.
 */
public final class WSConnectWithDispatcher extends WSMessage {

	public static void request(final long contactId) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(contactId));
	}

	@Override
	public void handle() {
		super.handle();
		// No event is posted on an error, so a listener waiting for the connection hears nothing
		// when it fails.
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusConnectWithDispatcherSuccess());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSConnectWithDispatcher.class;
		}

		private Request(final long contactId) {
			super("Call.connectWithDispatcher");
			this.params = new ParamsConnectWithDispatcher(contactId);
		}

		private static final class ParamsConnectWithDispatcher extends Params {
			@SerializedName("contactId")   final long contactId;

			private ParamsConnectWithDispatcher(final long contactId) {
				this.contactId = contactId;
			}
		}
	}
}
