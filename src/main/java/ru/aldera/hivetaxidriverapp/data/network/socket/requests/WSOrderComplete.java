/*
 * Sends the "Order.complete" request, version "2.2", for a finished ride. request flags the order
 * if the driver state still holds it, then sends a Request whose params carry the order id, the
 * trip time in whole seconds, the ordinary and optional contractor taximeter tracks, the cost
 * correction and fare.price as bonuses. getHandlerClass names this class for the reply, and handle
 * adds nothing to the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TrackInput;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.geo.TripFare;

/**
 * Completes an order with the trip's taximeter tracks, the same params as Order.reestimate; the
 * completed order leaves the driver through the order view updates.
 */
public final class WSOrderComplete extends WSMessage {

	public static void request(final long id, final TripFare fare, TripFare contractorFare, BigDecimal costCorrection) {
		// The ride ends by this request: the order's removal then closes its meters, chat and track.
		RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getOrder(id);
		// The flag is set before the request is sent; an order the driver state no longer holds is
		// skipped, and the request still goes out.
		if (order != null) order.flagged = true;
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id, fare, contractorFare, costCorrection));
	}

	@Override
	public void handle() {
		super.handle();
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderComplete.class;
		}

		private Request(final long id, final TripFare fare, final TripFare contractorFare, final BigDecimal costCorrection) {
			super("Order.complete", "2.2");
			this.params = new ParamsOrderComplete(id, fare, contractorFare, costCorrection);
		}

		private static final class ParamsOrderComplete extends Params {
			@SerializedName("id")   long id;
			@SerializedName("time")   WS_TimeDto time;
			@SerializedName("taximeter") DtoTaximeter taximeter;
			@SerializedName("costCorrection")   BigDecimal costCorrection;
			@SerializedName("bonuses")   Float bonuses;

			/**
			 * fare must not be null, since its segment time, tracker and price are all read;
			 * contractorFare and costCorrection may be null.
			 */
			private ParamsOrderComplete(final long id, final TripFare fare, final TripFare contractorFare, final BigDecimal costCorrection) {
				this.id = id;
				// Division by 1000 truncates to whole seconds: 90500 gives 90, and any sum under
				// 1000 gives 0, so time stays null.
				final int seconds = (int) (fare.getSegmentTimeSum() / 1000);
				if (seconds > 0) {
					this.time = new WS_TimeDto(seconds);
				}
				this.taximeter = new DtoTaximeter();
				taximeter.ordinary = fare.fsmState.getTracker().toList();
				// Without a contractor fare the contractor track stays null.
				if (contractorFare != null)
					taximeter.contractor = contractorFare.fsmState.getTracker().toList();
				this.costCorrection = costCorrection;
				this.bonuses = fare.price;
			}
		}
	}

	private static final class DtoTaximeter {
		@SerializedName("ordinary")	 List<TrackInput> ordinary;
		@SerializedName("contractor")	List<TrackInput> contractor;
	}
}
