/*
 * Assembles a tree of dependency components for the driver app. Each builder collects the
 * arguments a screen needs, checks the required ones and creates a component whose getInteractor
 * supplies that screen's interactor. Nested components are inner classes, so they reach the
 * providers of every enclosing component through the outer instance instead of receiving them as
 * arguments. Interactor providers wrapped in DoubleCheck give back the same interactor on every
 * call to one component instance, while each new build makes a fresh one. Calls must run in order:
 * builder setters, then build, then getInteractor.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import java.util.Objects;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.location.model.LocationFix;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerFactory;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerModule;

/**
 * Root of the tree; the preferences, repository and cache providers that nested classes read
 * through AppComponent2.this come from this one instance, so every descendant component shares
 * them.
 */
public final class AppComponent2 implements AppComponent {

	private final Context context;

	private Provider<HiveBus> hiveBusProvider;

	private final class MainBuilder implements MainComponent.Builder {

		@Override
		public MainComponent build() {
			// Each call creates a new component around a new MainPlaceholder, so two builds of the
			// main component share no placeholder.
			return new MainComponentImpl(new MainPlaceholder());
		}
	}

	private final class DriverServiceComponentImpl implements DriverServiceComponent {

		private final class OfferBuilder implements OfferComponent.OfferBuilder {

			/**
			 * Kept as a boxed Long so that build can tell an unset id (null) from any real value,
			 * including zero.
			 */
			private Long l$offerId;

			@Override
			public OfferComponent.OfferBuilder setAddressId(long offerId) {
				// The primitive long is autoboxed before the check, so requireNonNull can never
				// fail here; the call only produces the Long the field holds.
				this.l$offerId = Objects.requireNonNull(offerId);
				return this;
			}

			@Override
			public OfferComponent build() {
				// Throws IllegalStateException naming Long when setAddressId was never called, the
				// only way l$offerId can still be null.
				Preconditions.checkBuilderRequirement(l$offerId, Long.class);
				return new OfferComponentImpl(new OfferModule(), l$offerId);
			}
		}

		private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {

			private DefaultDialogModel ddm$dialogArgs;

			@Override
			public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel args) {
				// A null model fails here at once with NullPointerException, so the check in build
				// only catches a builder whose setListener was never called.
				this.ddm$dialogArgs = Objects.requireNonNull(args);
				return this;
			}

			@Override
			public DefaultDialogComponent build() {
				Preconditions.checkBuilderRequirement(ddm$dialogArgs, DefaultDialogModel.class);
				return new DefaultDialogComponentImpl(new DefaultDialogModule(), ddm$dialogArgs);
			}
		}

		private final class DriverMainComponentImpl implements MainComponent {

			private final class ChatBuilder implements ChatComponent.ChatRibBuilder {

				/**
				 * Boxed for the same reason as the offer id: null means setChatId was not called,
				 * while a zero id is still a valid set value.
				 */
				private Long l$chatId;
				private String s$chatName;

				@Override
				public ChatComponent.ChatRibBuilder setChatId(long chatId) {
					this.l$chatId = Objects.requireNonNull(chatId);
					return this;
				}

				@Override
				public ChatComponent.ChatRibBuilder setChatName(String chatName) {
					this.s$chatName = Objects.requireNonNull(chatName);
					return this;
				}

				@Override
				public ChatComponent build() {
					// Both chat id and name are mandatory and are checked in this order, so with
					// neither set the error names Long, and with only the id set it names String.
					Preconditions.checkBuilderRequirement(l$chatId, Long.class);
					Preconditions.checkBuilderRequirement(s$chatName, String.class);
					return new ChatComponentImpl(new ChatModule(), l$chatId, s$chatName);
				}
			}

			private final class NewsComponentImpl implements NewsComponent {

				private Provider<NewsInteractor> i$newsInteractorProvider;

				NewsComponentImpl(NewsModule newsModule) {

					// Taken from the root component, so the news interactor is built from the same
					// preferences provider instance that the rest of the tree sees.
					Provider p$preferencesProvider = AppComponent2.this.preferencesProvider;

					// DoubleCheck memoizes the factory: the first getInteractor call creates the
					// news interactor and later calls return that same object for as long as this
					// component lives.
					this.i$newsInteractorProvider = DoubleCheck.provider(new NewsInteractorFactory(newsModule, p$preferencesProvider));
				}

				@Override
				public Interactor getInteractor() {
					return i$newsInteractorProvider.get();
				}
			}

			private final class CarsComponentImpl implements CarsComponent {

				private Provider<CarsView> c$carsProvider;

				CarsComponentImpl(CarsModule carsModule) {

					// This provider is not wrapped in DoubleCheck here, so whether repeated
					// getInteractor calls return one view or several depends on what
					// ComponentFactory.carsProvider returns.
					this.c$carsProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
				}

				@Override
				public Interactor getInteractor() {
					// The CarsView itself is returned as the interactor, which compiles only
					// because CarsView is assignable to Interactor.
					return c$carsProvider.get();
				}
			}

			private final class CarsBuilder implements CarsComponent.Builder {

				@Override
				public CarsComponent build() {
					// Takes no arguments, so every build is just a new component around a new
					// CarsModule.
					return new CarsComponentImpl(new CarsModule());
				}
			}

			private final class CallsBuilder implements CallsComponent.Builder {

				@Override
				public CallsComponent build() {
					return new CallsComponentImpl(new CallsModule());
				}
			}

			private final class HomeComponentImpl implements HomeComponent {

				private final class HitchhikeTicketsComponentImpl implements HitchhikeTicketsComponent {

					private final class CreateTicketBuilder implements HitchhikeCreateTicketComponent.Builder {

						/**
						 * This builder runs no requirement checks: both values reach the component
						 * exactly as set, including null for a setter that was never called.
						 */
						private HitchhikeCreateTicketInteractor.TicketParams c$ticketParams;
						private HitchhikeCreateTicketInteractor.TicketCreatedListener c$ticketCreatedListener;

						@Override
						public HitchhikeCreateTicketComponent.Builder setParentListener(HitchhikeCreateTicketInteractor.TicketParams ticketParams) {
							this.c$ticketParams = ticketParams;
							return this;
						}

						@Override
						public HitchhikeCreateTicketComponent.Builder setCreateTicketListener(HitchhikeCreateTicketInteractor.TicketCreatedListener ticketCreatedListener) {
							this.c$ticketCreatedListener = ticketCreatedListener;
							return this;
						}

						@Override
						public HitchhikeCreateTicketComponent build() {
							// Unlike the sibling builders, build never fails here; any validation
							// of the params or listener is left to the created component.
							return new CreateTicketComponent(new HitchhikeCreateTicketModule(), c$ticketParams, c$ticketCreatedListener);
						}
					}

					private final class TimePickerComponentImpl implements TimePickerComponent {

						private Provider<String> s$titleProvider;
						private Provider<LocalTime> l$timeProvider;
						private Provider<TimePickerInteractor.OnTimeSetListener> o$listenerProvider;
						private Provider<TimePickerInteractor> i$interactorProvider;

						TimePickerComponentImpl(TimePickerModule timePickerModule, String title, LocalTime time, TimePickerInteractor.OnTimeSetListener onTimeSetListener) {

							// Title and time are optional: createNullable lets null through to the
							// factory, while the listener goes through create, which throws on
							// null.
							this.s$titleProvider = InstanceFactory.createNullable(title);
							this.l$timeProvider = InstanceFactory.createNullable(time);
							this.o$listenerProvider = InstanceFactory.create(onTimeSetListener);
							// The interactor receives providers, not values, and is memoized, so
							// the title, time and listener it sees are the ones fixed when this
							// component was built.
							this.i$interactorProvider = DoubleCheck.provider(new TimePickerFactory(timePickerModule, s$titleProvider, l$timeProvider, o$listenerProvider));
						}

						@Override
						public Interactor getInteractor() {
							return i$interactorProvider.get();
						}
					}

					private final class TimePickerBuilder implements TimePickerComponent.Builder {

						private String s$title;
						private LocalTime l$time;
						private TimePickerInteractor.OnTimeSetListener o$listener;

						@Override
						public TimePickerComponent.Builder setListener(TimePickerInteractor.OnTimeSetListener onTimeSetListener) {
							this.o$listener = onTimeSetListener;
							return this;
						}

						@Override
						public TimePickerComponent.Builder setInitialTime(LocalTime time) {
							this.l$time = time;
							return this;
						}

						@Override
						public TimePickerComponent.Builder setTitle(String title) {
							this.s$title = title;
							return this;
						}

						@Override
						public TimePickerComponent build() {
							// Only the listener is enforced; leaving the title or the initial time
							// unset is allowed and passes null to the component.
							Preconditions.checkBuilderRequirement(o$listener, TimePickerInteractor.OnTimeSetListener.class);
							return new TimePickerComponentImpl(new TimePickerModule(), s$title, l$time, o$listener);
						}
					}

					private final class DatePickerComponentImpl implements DatePickerComponent {

						private Provider<LocalDate> l$dateProvider;
						private Provider<DatePickerInteractor.DatePickerListener> d$listenerProvider;
						private Provider<DatePickerInteractor> i$interactorProvider;

						DatePickerComponentImpl(DatePickerModule datePickerModule, LocalDate date, DatePickerInteractor.DatePickerListener datePickerListener) {

							// The initial date may be null, since the picker can open without a
							// preset date; the listener must be non-null because create throws on
							// null.
							this.l$dateProvider = InstanceFactory.createNullable(date);
							this.d$listenerProvider = InstanceFactory.create(datePickerListener);
							this.i$interactorProvider = DoubleCheck.provider(new DatePickerInteractorFactory(datePickerModule, l$dateProvider, d$listenerProvider));
						}

						@Override
						public Interactor getInteractor() {
							return i$interactorProvider.get();
						}
					}

					private final class DatePickerBuilder implements DatePickerComponent.Builder {

						private LocalDate l$date;
						private DatePickerInteractor.DatePickerListener d$listener;

						@Override
						public DatePickerComponent.Builder setListener(DatePickerInteractor.DatePickerListener datePickerListener) {
							this.d$listener = datePickerListener;
							return this;
						}

						@Override
						public DatePickerComponent.Builder setInitialDate(LocalDate date) {
							this.l$date = date;
							return this;
						}

						@Override
						public DatePickerComponent build() {
							// As with the time picker, only the listener is required and the
							// initial date stays optional.
							Preconditions.checkBuilderRequirement(d$listener, DatePickerInteractor.DatePickerListener.class);
							return new DatePickerComponentImpl(new DatePickerModule(), l$date, d$listener);
						}
					}

					private final class HitchhikeAddressesComponentImpl implements HitchhikeAddressesComponent {

						private Provider<HitchhikeAddressesInteractor.OnAddressCallback> o$callbackProvider;
						private Provider<Byte> b$typeProvider;
						private Provider<LocationFix> l$locationPointProvider;
						private Provider<HitchhikeAddressesInteractor> h$addressesInteractorProvider;

						HitchhikeAddressesComponentImpl(HitchhikeAddressesModule hitchhikeAddressesModule, HitchhikeAddressesInteractor.OnAddressCallback callback, Byte addressType, LocationFix locationPoint) {

							this.o$callbackProvider = InstanceFactory.create(callback);
							// The type was boxed in setType and build has already checked all
							// three values, so none of these create calls can meet a null.
							this.b$typeProvider = InstanceFactory.create(addressType);
							this.l$locationPointProvider = InstanceFactory.create(locationPoint);
							// Besides its own three values, the interactor needs
							// hitchhikeApiProvider from the enclosing tickets component, so this
							// component can only exist inside a HitchhikeTicketsComponentImpl.
							this.h$addressesInteractorProvider = DoubleCheck.provider(HitchhikeAddressesFactory.create(hitchhikeAddressesModule, HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider, o$callbackProvider, b$typeProvider, l$locationPointProvider));
						}

						@Override
						public Interactor getInteractor() {
							return h$addressesInteractorProvider.get();
						}
					}

					private final class HitchhikeAddressesBuilder implements HitchhikeAddressesComponent.Builder {

						private HitchhikeAddressesInteractor.OnAddressCallback o$onAddressCallback;
						private Byte b$addressType;
						private LocationFix l$locationPoint;

						@Override
						public HitchhikeAddressesComponent.Builder setType(byte type) {
							// Autoboxing the byte means this check always passes; a null
							// b$addressType can only come from never calling setType.
							this.b$addressType = Objects.requireNonNull(type);
							return this;
						}

						@Override
						public HitchhikeAddressesComponent.Builder setOnAddressCallback(HitchhikeAddressesInteractor.OnAddressCallback onAddressCallback) {
							this.o$onAddressCallback = onAddressCallback;
							return this;
						}

						@Override
						public HitchhikeAddressesComponent build() {
							// All three values are required and are checked in callback, type,
							// location order, so only the first missing one is reported; for
							// example, with only setType called, the error names
							// OnAddressCallback.
							Preconditions.checkBuilderRequirement(o$onAddressCallback, HitchhikeAddressesInteractor.OnAddressCallback.class);
							Preconditions.checkBuilderRequirement(b$addressType, Byte.class);
							Preconditions.checkBuilderRequirement(l$locationPoint, LocationFix.class);
							return new HitchhikeAddressesComponentImpl(new HitchhikeAddressesModule(), o$onAddressCallback, b$addressType, l$locationPoint);
						}

						@Override
						public HitchhikeAddressesComponent.Builder setLocationPoint(LocationFix point) {
							// Stored without a null check; a null point is caught only by the
							// requirement check in build.
							this.l$locationPoint = point;
							return this;
						}
					}

					private final class HitchhikeHistoryComponentImpl implements HitchhikeHistoryComponent {

						private Provider<HitchhikeHistoryInteractor> i$historyInteractorProvider;

						HitchhikeHistoryComponentImpl(HitchhikeHistoryModule hitchhikeHistoryModule) {

							// Combines the tickets component's API provider with the root cache
							// provider; both are raw Provider references passed unchanged to the
							// history factory.
							Provider p$hitchhikeApiProvider = HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider;
							Provider p$cacheProvider = AppComponent2.this.cacheProvider;

							// Memoized like the other interactors, so the history interactor and
							// whatever it caches live exactly as long as this component.
							this.i$historyInteractorProvider = DoubleCheck.provider(new HitchhikeHistoryInteractorFactory(hitchhikeHistoryModule, p$hitchhikeApiProvider, p$cacheProvider));
						}

						@Override
						public HitchhikeTicketInfoComponent.Builder hitchhikeTicketInfoBuilder() {
							// Returns a new builder on every call, so the state of one ticket-info
							// builder is never shared with another.
							return new HitchhikeTicketInfoBuilder();
						}

						@Override
						public Interactor getInteractor() {
							// The first call builds the history interactor through the factory;
							// every later call returns that same instance.
							return i$historyInteractorProvider.get();
						}
					}
				}
			}
		}
	}

}
