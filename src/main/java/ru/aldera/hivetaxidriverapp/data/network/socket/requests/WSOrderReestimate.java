package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TrackInput;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RouteDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate;
import ru.aldera.hivetaxidriverapp.geo.TripFare;

/**
 * Sends the trip's taximeter tracks to the server for a new estimate and posts the estimate it
 * gets back.
 */
public final class WSOrderReestimate extends WSMessage {

	@SerializedName("result") WS_OrderReestimate result;

	public static void request(final long id, final TripFare fare, TripFare contractorFare, BigDecimal costCorrection) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id, fare, contractorFare, costCorrection));
	}

	@Override
	public void handle() {
		super.handle();
		if (error == null) {
			((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderReestimate(result));
			// A success with no result is still posted, so subscribers receive a null estimate; it
			// is also logged to Crashlytics.
			if(result == null) FirebaseCrashlytics.getInstance().recordException(new RuntimeException("reestimate is null"));
		} else {
			// Errors are logged only when no result came with them, and no bus event is posted for
			// them.
			if (result == null) FirebaseCrashlytics.getInstance().recordException(new RuntimeException("reestimate error " + error.code));
		}
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderReestimate.class;
		}

		private Request(final long id, final TripFare fare, final TripFare contractorFare, final BigDecimal costCorrection) {
			// This method is called with the protocol version "2.2".
			super("Order.reestimate", "2.2");
			this.params = new ParamsOrderReestimate(id, fare, contractorFare, costCorrection);
		}

		private static final class ParamsOrderReestimate extends Params {
			@SerializedName("id")   long id;
			@SerializedName("route")   WS_RouteDto route;
			@SerializedName("time")   WS_TimeDto time;
			@SerializedName("taximeter") DtoTaximeter taximeter;
			@SerializedName("costCorrection")   BigDecimal costCorrection;
			@SerializedName("bonuses")   Float bonuses;

			private ParamsOrderReestimate(final long id, final TripFare fare, final TripFare contractorFare, final BigDecimal costCorrection) {
				//id
				this.id = id;
				//time
				final int seconds = (int) (fare.getSegmentTimeSum() / 1000);
				// Under one second, time stays null and is left out of the request.
				if (seconds > 0) {
					this.time = new WS_TimeDto(seconds);
				}

				// taximeter
				this.taximeter = new DtoTaximeter();
				taximeter.ordinary = fare.fsmState.getTracker().toList();
				// The contractor track is only sent when there is a contractor fare; otherwise
				// that field stays null.
				if (contractorFare != null)
					taximeter.contractor = contractorFare.fsmState.getTracker().toList();
				// costCorrection
				this.costCorrection = costCorrection;
				// bonuses
				this.bonuses = fare.price;
			}
		}
	}

	/**
	 * Holds the raw tracker inputs for the ordinary fare and, optionally, the contractor fare.
	 */
	private static final class DtoTaximeter {
		@SerializedName("ordinary")	 List<TrackInput> ordinary;
		@SerializedName("contractor")	List<TrackInput> contractor;
	}

}
