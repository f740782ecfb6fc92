package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.orderprogress.radar.RadarSettingsStore;

/**
 * Selects the order view the server should send, along with its limit and radar filter.
 */
public final class WSOrdersViewApply extends WSMessage {

	/**
	 * Only this view is given radius, minimum cost and ordering; the other views send nulls for
	 * them.
	 */
	public static final String TYPE_CURRENT = "driver.current";
	static final String TYPE_PREORDERS = "driver.preorders";
	static final String TYPE_ASSIGNED = "driver.assigned";

	public static final String PANIC     = "panic";
	public static final String PANIC_REV = "panic-rev";
	public static final String DISTANCE  = "distance";

	public static void request(final String name) {
		((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(name));
	}

	@Override
	public void handle() {
		super.handle();
		// ignore, even errors
	}

	private static final class Request extends WSRequest {

		@Override
		public Class getHandlerClass() {
			return WSOrdersViewApply.class;
		}

		private Request(final String name) {
			super("Order.view.apply");
			this.params = new ParamsOrdersViewApply(name);
		}

		private static final class ParamsOrdersViewApply extends Params {
			@SerializedName("name")   final String name;
			@SerializedName("limit")   final Integer limit;
			@SerializedName("filter")	final Filter filter;

			private ParamsOrdersViewApply(final String name) {
				this.name = name;
				// The current and preorder views are capped at 30 entries; any other view sends no
				// limit.
				this.limit = getOrderViewLimit();
				this.filter = new Filter(getRadius(), getMinOrderCost(), getOrderingMode());
			}

			private Integer getOrderViewLimit() {
				// A switch on a String throws NullPointerException when name is null, so name must
				// not be null.
				switch (name) {
					case TYPE_CURRENT:
						return 30;
					case TYPE_PREORDERS:
						return 30;
					default:
						return null;
				}
			}

			private String getOrderingMode() {
				if (TYPE_CURRENT.equals(name))
					return ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().getOrdersSortType();
				else return null;
			}

			private Integer getRadius() {
				// Radar settings are read from the store for each field, so radius and threshold
				// come from two separate loads.
				RadarSettingsStore.RadarSettings settings = ((AppComponent2) App.instance.getAppComponent()).getDriverState().radar.load();
				if (settings.enabled && TYPE_CURRENT.equals(name)) return settings.getDelayMs();
				return null;
			}

			private Integer getMinOrderCost() {
				RadarSettingsStore.RadarSettings settings = ((AppComponent2) App.instance.getAppComponent()).getDriverState().radar.load();
				if (settings.enabled && TYPE_CURRENT.equals(name)) return settings.getThreshold();
				return null;
			}

			private static final class Filter {
				@SerializedName("diff")	  final boolean diff;
				@SerializedName("minOrderCost")   final Integer minOrderCost;
				@SerializedName("radius")	final Integer radius;
				@SerializedName("ordering")	final String ordering;

				private Filter(final Integer radius, final Integer minOrderCost, final String ordering) {
					// diff is always true.
					this.diff = true;
					this.radius = radius;
					this.minOrderCost = minOrderCost;
					this.ordering = ordering;
				}
			}
		}
	}

}
