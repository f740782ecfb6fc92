package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit;

/**
 * Submits an order with a tariff, its options and a route.
 */
public final class WSOrdersSubmit extends WSMessage {

	public static void request(final long tariffId, final List<Long> options, final List<WS_FreeRideRoute> routeDTOs) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(tariffId, options, routeDTOs));
	}

	@Override
	public void handle() {
		// The event is posted after every reply, errors included, so subscribers cannot tell a
		// failed submit from a successful one.
		super.handle();

		((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrdersSubmit());
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrdersSubmit.class;
		}

		private Request(final long tariffId, final List<Long> options, final List<WS_FreeRideRoute> routeDTOs) {
			super("Orders.submit");
			this.params = new ParamsOrdersSubmit(tariffId, options, routeDTOs);
		}

		private static final class ParamsOrdersSubmit extends Params {
			@SerializedName("tariffId")   final long tariffId;
			@SerializedName("options")   final List<Long> options;
			@SerializedName("route")   final List<WS_FreeRideRoute> route;

			private ParamsOrdersSubmit(final long tariffId, final List<Long> options, final List<WS_FreeRideRoute> routeDTOs) {
				this.tariffId = tariffId;
				this.options = options;
				this.route = routeDTOs;
			}
		}
	}

}
