/*
 * Sends Order.editRoute with the order id and the full new address list under route. Unlike the
 * other order requests here, handle() posts BusOrderEditRoute on every reply and passes error
 * along, so a listener must check it to tell success from failure.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;

/**
 * Sends "Order.editRoute" with the order's new address list; the reply, error or not, is posted as
 * BusOrderEditRoute.
 */
public final class WSOrderEditRoute extends WSMessage {

	/**
	 * The route list is stored in the params by reference, not copied, so later changes to the
	 * same list are seen by the params object.
	 */
	public static void request(final long id, final List<WS_Address> route) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id, route));
	}

	@Override
	public void handle() {
		// The base handling runs before posting, and the post below has no condition, so even a
		// failed edit produces one event.
		super.handle();
		((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderEditRoute(error));
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrderEditRoute.class;
		}

		private Request(final long id, final List<WS_Address> route) {
			super("Order.editRoute");
			this.params = new ParamsOrderEditRoute(id, route);
		}

		private static final class ParamsOrderEditRoute extends Params {
			@SerializedName("id")    final long id;
			@SerializedName("route") final List<WS_Address> route;

			private ParamsOrderEditRoute(final long id, final List<WS_Address> route) {
				this.id = id;
				this.route = route;
			}
		}
	}

}
