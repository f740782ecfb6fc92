package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferDecline;

/**
 * Handler for the reply to an "Order.offer.decline" request.
 */
public final class WSOrderOfferDecline extends WSMessage {

	public static void request(final String offerId) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(offerId));
	}

	@Override
	public void handle() {
		super.handle();

		// Unlike accept, the offer is kept on error and nothing is posted, so a failed decline
		// leaves the offer in place.
		if (error == null) {
			((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.resetOffer();
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderOfferDecline());
		}
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderOfferDecline.class;
		}

		private Request(final String offerId) {
			super("Order.offer.decline");
			this.params = new ParamsOrderOfferDecline(offerId);
		}

		private static final class ParamsOrderOfferDecline extends Params {
			@SerializedName("offerId")   String offerId;

			private ParamsOrderOfferDecline(final String offerId) {
				this.offerId = offerId;
			}
		}
	}

}
