package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentDetailsCome;

/**
 * Fetches the details of a payment and posts them, or the error code, on the bus.
 */
public final class WSPaymentDetails extends WSMessage {


	@SerializedName("result")   Result result;

	public static void request(final long id) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id));
	}

	@Override
	public void handle() {
		super.handle();
		// An error posts all-null details together with the code; a success with no result posts
		// nothing at all.
		if (error != null) {
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentDetailsCome(null, null, null, error.code));
		} else if (result != null) {
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentDetailsCome(result.kind, result.comment, result.orderSubmissionAddress, null));
		}
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSPaymentDetails.class;
		}

		private Request(final long id) {
			// This method is called with the protocol version "2.0".
			super("Payment.details", "2.0");
			this.params = new ParamsPaymentDetails(id);
		}

		private static final class ParamsPaymentDetails extends Params {
			/**
			 * The field is sent as "paymentId" even though the Java name is id.
			 */
			@SerializedName("paymentId")   final long id;

			private ParamsPaymentDetails(final long id) {
				this.id = id;
			}
		}
	}

	static final class Result{
		@SerializedName("kind")   String kind;
		@SerializedName("comment")   String comment;
		@SerializedName("orderSubmissionAddress")   String orderSubmissionAddress;
	}

}
