package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

/**
 * Fetches the taximeter tariffs for an order and attaches them to the matching local order.
 */
public final class WSOrderTariffForTaximeter extends WSMessage {

	@SerializedName("result") public TariffResult result;

	public static int request(final long orderId) {
		// The returned message id is how the reply finds its order: the caller has to store it in
		// RideOrder.stage beforehand.
		return ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(orderId)).id;
	}

	@Override
	public void handle() {
		super.handle();
		if (error == null) {
			// On success, result is dereferenced without a null check.
			final WS_TariffDTO tariffDTO = result.ordinary;
			final WS_TariffDTO nextTariffDTO = result.contractor;
			final int messageId = this.id;
			final Boolean display = result.displayContractor;

			// Распределяем поступившие тарифы по заказам
			for (RideOrder rideOrder : ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getInProgressOrders())
				if (rideOrder.stage == messageId) {
					// The contractor tariff is marked before it is stored, so readers of
					// nextTariff can tell the two tariffs apart.
					if (nextTariffDTO != null) nextTariffDTO.isContr = true;

					rideOrder.tariff = tariffDTO;
					rideOrder.nextTariff = nextTariffDTO;
					// A missing displayContractor is treated as false.
					rideOrder.showExtended = display != null && display;
					break;
				}

			// Zone geometries are requested even when no order matched the reply.
			if (tariffDTO != null) WSTariffGetGeometry.request(tariffDTO.id);
			if (nextTariffDTO != null) WSTariffGetGeometry.request(nextTariffDTO.id);
		}
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderTariffForTaximeter.class;
		}

		private Request(final long orderId) {
			super("Order.tariff.forTaximeter", "2.0");
			this.params = new ParamsOrderTariffForTaximeter(orderId);
		}

		private static final class ParamsOrderTariffForTaximeter extends Params {
			@SerializedName("orderId")   final long orderId;

			private ParamsOrderTariffForTaximeter(final long orderId) {
				this.orderId = orderId;
			}
		}
	}

	private static final class TariffResult {
		@SerializedName("ordinary")   WS_TariffDTO ordinary;
		@SerializedName("contractor")   WS_TariffDTO contractor;
		@SerializedName("displayContractor")   Boolean displayContractor;
		@SerializedName("trackingPolicy")	String trackingPolicy;
	}

}
