package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferAccepted;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferError;

/**
 * Handler for the reply to an "Order.offer.accept" request; the request class routes the reply
 * back here through getHandlerClass.
 */
public final class WSOrderOfferAccept extends WSMessage {

	public static void request(final String offerId) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(offerId));
	}

	@Override
	public void handle() {
		// The held offer is cleared whether the reply succeeded or failed, so the UI must not
		// expect to retry from the store after an error.
		super.handle();

		((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.resetOffer();

		// Success and failure go out as two different bus events; exactly one of them is posted
		// for every reply.
		if (error == null) ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderOfferAccepted());
		else ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderOfferError());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderOfferAccept.class;
		}

		private Request(final String offerId) {
			super("Order.offer.accept");
			this.params = new OrderOfferAcceptParams(offerId);
		}

		private static final class OrderOfferAcceptParams extends Params {
			@SerializedName("offerId")   final String offerId;

			private OrderOfferAcceptParams(final String offerId) {
				this.offerId = offerId;
			}
		}
	}

}
