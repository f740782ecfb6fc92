/*
 * Builds the driver app's object graph by hand: each screen gets a component that turns its
 * builder inputs into providers and returns one Interactor from getInteractor. Builders collect
 * arguments through chained setters. build() checks the required ones with
 * Preconditions.checkBuilderRequirement, and the component constructor wraps each value in an
 * InstanceFactory and passes those, with shared providers from enclosing components, into a
 * factory. Child components are non-static inner classes, so they read parent providers such as
 * cacheProvider, locationMonitorProvider and the tickets-level hitchhikeApiProvider straight from
 * their enclosing instances. The call order is always setters, then build(), then getInteractor().
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import java.util.List;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.location.model.LocationFix;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoViewModelFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerFactory;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerModule;

// Dagger component wiring: the main screen component with its nested builders and the child
// components for chat, default dialogs, news, cars, home and hitchhike screens.
public final class AppComponent2 implements AppComponent {
  /**
   * Application-wide bindings held by the outer component; nested components read them through the
   * implicit outer reference when their constructors run, so a provider must already be assigned
   * before any child component that uses it is built.
   */
  private final Context context;
  private Provider<Context> contextProvider;
  private Provider<HiveBus> hiveBusProvider;
  private Provider<LocationMonitor> locationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  private Provider<DriverSettings> dataProvider;
  /**
   * dataProvider supplies DriverSettings and cacheProvider supplies AppConfig; cacheProvider is
   * the one handed to the ticket-info and create-ticket interactor factories below.
   */
  private Provider<AppConfig> cacheProvider;
  private Provider<WeakHandler> weakHandlerProvider;

  /**
   * Non-static, so each instance is tied to one AppComponent2 and reaches its providers; it hosts
   * the chat, default dialog, news, cars and home builders and components.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class ChatBuilder implements ChatComponent.Builder {
      /**
       * Boxed Long rather than long so that null can mean that the id was never set; build()
       * relies on this to detect a missing setChatId call.
       */
      private Long chatId;

      private String chatName;

      @Override
      public ChatComponent.Builder setChatId(long chatId) {
        // requireNonNull on an autoboxed long can never throw; for example, setChatId(42) simply
        // stores Long 42.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatComponent.Builder setChatName(String chatName) {
        // A null name fails here at once with NullPointerException, so chatName is null at build
        // time only if this setter was never called.
        this.chatName = Objects.requireNonNull(chatName);
        return this;
      }

      @Override
      public ChatComponent build() {
        // Each check throws IllegalStateException naming the missing type when its setter was
        // skipped, before any module or component is created.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // A fresh ChatModule is made on every build, so two chat components never share module
        // state.
        return new ChatComponentImpl(
            new ChatModule(),
            chatId, chatName);
      }
    }

    /**
     * Generic dialog component whose only input is the DefaultDialogModel given to its builder.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> defaultDialogPresenterProvider;

      private Provider<DefaultDialogInteractor> defaultDialogProvider;

      private DefaultDialogComponentImpl(
          DefaultDialogModule defaultDialogModule,
          DefaultDialogModel model) {

        // InstanceFactory.create throws on null, but DefaultDialogBuilder has already guaranteed a
        // non-null model, so this succeeds when reached from that builder.
        this.defaultDialogPresenterProvider = InstanceFactory.create(model);
        // The field is declared as Provider, so the cast restores the Factory type that
        // ComponentFactory.defaultDialogProvider takes; it holds because InstanceFactory
        // implements Factory.
        this.defaultDialogProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogPresenterProvider);
      }

      @Override
      public Interactor getInteractor() {
        // No DoubleCheck wraps this provider here, so whether repeated calls share one dialog
        // interactor depends on what ComponentFactory.defaultDialogProvider returned.
        return defaultDialogProvider.get();
      }
    }

    /**
     * setModel must be called before build(); calling it again replaces the earlier model.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
      private DefaultDialogModel dialogArgs;

      @Override
      public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
        dialogArgs = Objects.requireNonNull(model);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        // Throws IllegalStateException when setModel was never called.
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(
            new DefaultDialogModule(),
            dialogArgs);
      }
    }

    private final class NewsComponentImpl implements NewsComponent {
      private Provider<NewsInteractor> newsPresenter;

      private NewsComponentImpl(NewsModule newsModule) {
        // preferencesProvider comes from an enclosing scope and is passed on as a raw Provider, so
        // no generic type check applies to what NewsInteractorFactory receives.
        Provider dbHelperProvider = preferencesProvider;

        // DoubleCheck memoises the first interactor it creates, so every getInteractor call on
        // this component returns the same NewsInteractor.
        this.newsPresenter = DoubleCheck.provider(new NewsInteractorFactory(newsModule, dbHelperProvider));
      }

      @Override
      public Interactor getInteractor() {
        return newsPresenter.get();
      }
    }

    /**
     * Takes no inputs, so build() cannot fail and creates a new CarsModule each time.
     */
    private final class CarsBuilder implements CarsComponent.Builder {
      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(
            new CarsModule());
      }
    }

    /**
     * The hitchhike chain (tickets, history, ticket info, create ticket and its pickers) is nested
     * inside this class so that each level can reach the providers of the levels above it.
     */
    private final class HomeComponentImpl implements HomeComponent {
      private Provider<HomeInteractor> homeProvider;

      private final class HitchhikeTicketsComponentImpl implements HitchhikeTicketsComponent {
        /**
         * Every deeper hitchhike interactor receives this provider, referenced as
         * HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider; it is read when those
         * constructors run, so it must be assigned before they are built.
         */
        private Provider<HitchhikeApi> hitchhikeApiProvider;

        private Provider<HitchhikeTicketsInteractor> hitchhikeTicketsProvider;

        private final class HitchhikeHistoryComponentImpl implements HitchhikeHistoryComponent {
          private Provider<HitchhikeHistoryInteractor> historyProvider;

          /**
           * Ticket-info screen: its interactor is built from the ticket type, id, optional driver
           * id and optional listener, plus the hitchhike API and AppConfig; it can also open a
           * create-ticket flow or its own dialog.
           */
          private final class HitchhikeTicketInfoComponentImpl implements HitchhikeTicketInfoComponent {
            private Provider<Byte> ticketTypeProvider;

            private Provider<Long> ticketIdProvider;

            private Provider<Long> driverIdProvider;

            private Provider<HitchhikeTicketInfoInteractor.TicketInfoListener> viewBuilderProvider;

            private Provider<HitchhikeTicketInfoInteractor> interactorProvider;

            private HitchhikeTicketInfoComponentImpl(
                HitchhikeTicketInfoModule hitchhikeTicketInfoModule,
                Byte ticketType,
                Long ticketId,
                Long driverId,
                HitchhikeTicketInfoInteractor.TicketInfoListener viewBuilder) {

              // Type and id go through InstanceFactory.create, which throws NullPointerException
              // on null, so both are mandatory; driverId and the listener use createNullable and
              // may be null.
              this.ticketTypeProvider = InstanceFactory.create(ticketType);
              this.ticketIdProvider = InstanceFactory.create(ticketId);
              this.driverIdProvider = InstanceFactory.createNullable(driverId);
              this.viewBuilderProvider = InstanceFactory.createNullable(viewBuilder);
              // DoubleCheck creates the interactor lazily on the first getInteractor call and
              // reuses it afterwards, while the API and cache providers are captured now, at
              // construction.
              this.interactorProvider = DoubleCheck.provider(HitchhikeTicketInfoViewModelFactory.create(hitchhikeTicketInfoModule, ticketTypeProvider, ticketIdProvider, driverIdProvider, viewBuilderProvider, HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider, cacheProvider));
            }

            @Override
            public HitchhikeCreateTicketComponent.Builder createTicketBuilder() {
              // Each call returns a fresh builder with empty fields, so values from an earlier
              // create-ticket build are not carried over.
              return new CreateTicketBuilder();
            }

            @Override
            public DefaultDialogComponent.Builder ticketInfoDialogBuilder() {
              // Uses the ticket-info dialog builder rather than the main-level
              // DefaultDialogBuilder, so the dialog component hangs under this ticket-info
              // instance.
              return new TicketInfoDialogBuilder();
            }

            @Override
            public Interactor getInteractor() {
              return interactorProvider.get();
            }

            /**
             * Same contract as the main-level dialog builder: setModel is required, and a null
             * model fails at once.
             */
            private final class TicketInfoDialogBuilder implements DefaultDialogComponent.Builder {
              private DefaultDialogModel dialogModel;

              @Override
              public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                this.dialogModel = Objects.requireNonNull(model);
                return this;
              }

              @Override
              public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                return new TicketInfoDialogComponentImpl(
                    new DefaultDialogModule(),
                    dialogModel);
              }
            }

            private final class TicketInfoDialogComponentImpl implements DefaultDialogComponent {
              private Provider<DefaultDialogModel> dialogModelProvider;

              /**
               * This field hides the enclosing ticket-info interactorProvider inside this class,
               * so getInteractor below returns the dialog interactor, not the ticket-info one.
               */
              private Provider<DefaultDialogInteractor> interactorProvider;

              private TicketInfoDialogComponentImpl(
                  DefaultDialogModule defaultDialogModule,
                  DefaultDialogModel model) {

                this.dialogModelProvider = InstanceFactory.create(model);
                // The same cast as in DefaultDialogComponentImpl, valid because InstanceFactory
                // implements Factory; no DoubleCheck is applied.
                this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) dialogModelProvider);
              }

              @Override
              public Interactor getInteractor() {
                return interactorProvider.get();
              }
            }

            /**
             * No input is required: neither setter checks for null and build() runs no checks, so
             * an unconfigured builder yields a component whose params and listener are both null.
             */
            private final class CreateTicketBuilder implements HitchhikeCreateTicketComponent.Builder {
              private HitchhikeCreateTicketInteractor.TicketParams ticketParams;

              private HitchhikeCreateTicketInteractor.TicketCreatedListener ticketCreatedListener;

              @Override
              public HitchhikeCreateTicketComponent.Builder setParentListener(HitchhikeCreateTicketInteractor.TicketParams ticketParams) {
                // Stores the ticket parameters as given; null is accepted and passed through.
                this.ticketParams = ticketParams;
                return this;
              }

              @Override
              public HitchhikeCreateTicketComponent.Builder setCreateTicketListener(HitchhikeCreateTicketInteractor.TicketCreatedListener ticketCreatedListener) {
                this.ticketCreatedListener = ticketCreatedListener;
                return this;
              }

              @Override
              public HitchhikeCreateTicketComponent build() {
                // A new HitchhikeCreateTicketModule is made on every build.
                return new CreateTicketComponentImpl(new HitchhikeCreateTicketModule(), ticketParams, ticketCreatedListener);
              }
            }

            /**
             * Create-ticket screen; besides its own interactor it hands out builders for the
             * address, car, time, edit-text and date sub-screens, all nested here so they can
             * reach the enclosing providers.
             */
            private final class CreateTicketComponentImpl implements HitchhikeCreateTicketComponent {
              private Provider<HitchhikeCreateTicketInteractor.TicketParams> ticketParamsProvider;

              private Provider<HitchhikeCreateTicketInteractor.TicketCreatedListener> ticketCreatedListenerProvider;

              private Provider<HitchhikeCreateTicketInteractor> interactorProvider;

              private CreateTicketComponentImpl(
                  HitchhikeCreateTicketModule hitchhikeCreateTicketModule,
                  HitchhikeCreateTicketInteractor.TicketParams ticketParams,
                  HitchhikeCreateTicketInteractor.TicketCreatedListener ticketCreatedListener) {

                // createNullable matches the builder's lack of checks, so null params or a null
                // listener reach the interactor factory unchanged.
                this.ticketParamsProvider = InstanceFactory.createNullable(ticketParams);
                this.ticketCreatedListenerProvider = InstanceFactory.createNullable(ticketCreatedListener);
                // Needs the tickets-level hitchhike API, AppConfig and the location monitor; all
                // three providers are read here, so they must already be assigned.
                this.interactorProvider = DoubleCheck.provider(HitchhikeCreateTicketInteractorFactory.create(hitchhikeCreateTicketModule, ticketParamsProvider, ticketCreatedListenerProvider, HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider, cacheProvider, locationMonitorProvider));
              }

              @Override
              public HitchhikeAddressesComponent.Builder addressesBuilder() {
                // Each sub-screen builder method returns a new, empty builder, so one sub-screen's
                // arguments never leak into the next.
                return new AddressesBuilder();
              }

              @Override
              public HitchhikeCarsComponent.Builder carsBuilder() {
                return new HitchhikeCarsBuilder();
              }

              @Override
              public TimePickerComponent.Builder timePickerBuilder() {
                return new TimePickerBuilder();
              }

              @Override
              public EditDialogComponent.Builder editDialogBuilder() {
                return new EditDialogBuilder();
              }

              @Override
              public DatePickerComponent.Builder datePickerBuilder() {
                return new DatePickerBuilder();
              }

              @Override
              public Interactor getInteractor() {
                return interactorProvider.get();
              }

              /**
               * build() requires all three inputs, even though only setType's setter runs a null
               * check.
               */
              private final class AddressesBuilder implements HitchhikeAddressesComponent.Builder {
                private HitchhikeAddressesInteractor.OnAddressCallback onAddressCallback;

                private Byte type;

                private LocationFix locationPoint;

                @Override
                public HitchhikeAddressesComponent.Builder setOnAddressCallback(HitchhikeAddressesInteractor.OnAddressCallback onAddressCallback) {
                  this.onAddressCallback = onAddressCallback;
                  return this;
                }

                @Override
                public HitchhikeAddressesComponent.Builder setType(byte type) {
                  // type arrives as a primitive byte, so after boxing requireNonNull cannot fail;
                  // a missing type is caught only by the null check in build().
                  this.type = Objects.requireNonNull(type);
                  return this;
                }

                @Override
                public HitchhikeAddressesComponent.Builder setLocationPoint(LocationFix locationPoint) {
                  this.locationPoint = locationPoint;
                  return this;
                }

                @Override
                public HitchhikeAddressesComponent build() {
                  // The checks run in this order, so when several inputs are missing the exception
                  // names the callback first.
                  Preconditions.checkBuilderRequirement(onAddressCallback, HitchhikeAddressesInteractor.OnAddressCallback.class);
                  Preconditions.checkBuilderRequirement(type, Byte.class);
                  Preconditions.checkBuilderRequirement(locationPoint, LocationFix.class);
                  return new AddressesComponentImpl(
                      new HitchhikeAddressesModule(),
                      onAddressCallback, type, locationPoint);
                }
              }

              private final class AddressesComponentImpl implements HitchhikeAddressesComponent {
                private Provider<HitchhikeAddressesInteractor.OnAddressCallback> onAddressCallbackProvider;

                private Provider<Byte> typeProvider;

                private Provider<LocationFix> locationPointProvider;

                private Provider<HitchhikeAddressesInteractor> interactorProvider;

                private AddressesComponentImpl(
                    HitchhikeAddressesModule hitchhikeAddressesModule,
                    HitchhikeAddressesInteractor.OnAddressCallback onAddressCallback,
                    Byte type,
                    LocationFix locationPoint) {

                  // create throws on null, but build() has already guaranteed all three values.
                  this.onAddressCallbackProvider = InstanceFactory.create(onAddressCallback);
                  this.typeProvider = InstanceFactory.create(type);
                  this.locationPointProvider = InstanceFactory.create(locationPoint);
                  // Gets the tickets-level API provider along with the three inputs; DoubleCheck
                  // keeps one interactor per addresses component.
                  this.interactorProvider = DoubleCheck.provider(HitchhikeAddressesFactory.create(hitchhikeAddressesModule, HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider, onAddressCallbackProvider, typeProvider, locationPointProvider));
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              /**
               * The car list and the callback are both required; the setters accept null, but
               * build() rejects it.
               */
              private final class HitchhikeCarsBuilder implements HitchhikeCarsComponent.Builder {
                private HitchhikeCarsInteractor.HitchhikeCarsCallback callback;

                private List<CarInfo> availableCars;

                @Override
                public HitchhikeCarsComponent.Builder setCallback(HitchhikeCarsInteractor.HitchhikeCarsCallback callback) {
                  this.callback = callback;
                  return this;
                }

                @Override
                public HitchhikeCarsComponent.Builder setAvailableCars(List<CarInfo> availableCars) {
                  this.availableCars = availableCars;
                  return this;
                }

                @Override
                public HitchhikeCarsComponent build() {
                  // An empty list passes this check, because only null is rejected.
                  Preconditions.checkBuilderRequirement(availableCars, List.class);
                  Preconditions.checkBuilderRequirement(callback, HitchhikeCarsInteractor.HitchhikeCarsCallback.class);
                  return new HitchhikeCarsComponentImpl(
                      new HitchhikeCarsModule(),
                      availableCars, callback);
                }
              }

              private final class HitchhikeCarsComponentImpl implements HitchhikeCarsComponent {
                private Provider<List<CarInfo>> availableCarsProvider;

                private Provider<HitchhikeCarsInteractor.HitchhikeCarsCallback> callbackProvider;

                private Provider<HitchhikeCarsInteractor> interactorProvider;

                private HitchhikeCarsComponentImpl(
                    HitchhikeCarsModule hitchhikeCarsModule,
                    List<CarInfo> availableCars,
                    HitchhikeCarsInteractor.HitchhikeCarsCallback callback) {

                  this.availableCarsProvider = InstanceFactory.create(availableCars);
                  this.callbackProvider = InstanceFactory.create(callback);
                  // Unlike most factories here it gets no API or config provider, so the
                  // interactor works only from the list and the callback.
                  this.interactorProvider = DoubleCheck.provider(new HitchhikeCarsFactory(hitchhikeCarsModule, availableCarsProvider, callbackProvider));
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              /**
               * Only the listener is required; title and initial time may be left unset and reach
               * the factory as null.
               */
              private final class TimePickerBuilder implements TimePickerComponent.Builder {
                private String title;

                private LocalTime time;

                private TimePickerInteractor.OnTimeSetListener listener;

                @Override
                public TimePickerComponent.Builder setTitle(String title) {
                  this.title = title;
                  return this;
                }

                @Override
                public TimePickerComponent.Builder setInitialTime(LocalTime time) {
                  this.time = time;
                  return this;
                }

                @Override
                public TimePickerComponent.Builder setListener(TimePickerInteractor.OnTimeSetListener listener) {
                  this.listener = listener;
                  return this;
                }

                @Override
                public TimePickerComponent build() {
                  Preconditions.checkBuilderRequirement(listener, TimePickerInteractor.OnTimeSetListener.class);
                  return new TimePickerComponentImpl(
                      new TimePickerModule(),
                      title, time, listener);
                }
              }

              private final class TimePickerComponentImpl implements TimePickerComponent {
                private Provider<String> titleProvider;

                private Provider<LocalTime> timeProvider;

                private Provider<TimePickerInteractor.OnTimeSetListener> listenerProvider;

                private Provider<TimePickerInteractor> interactorProvider;

                private TimePickerComponentImpl(
                    TimePickerModule timePickerModule,
                    String title,
                    LocalTime time,
                    TimePickerInteractor.OnTimeSetListener listener) {

                  // createNullable for title and time matches the optional setters, while the
                  // listener uses create, which throws on null, in line with the check in build().
                  this.titleProvider = InstanceFactory.createNullable(title);
                  this.timeProvider = InstanceFactory.createNullable(time);
                  this.listenerProvider = InstanceFactory.create(listener);
                  this.interactorProvider = DoubleCheck.provider(new TimePickerFactory(timePickerModule, titleProvider, timeProvider, listenerProvider));
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              /**
               * setArgs rejects null at once, and build() rejects a builder whose setArgs was
               * never called.
               */
              private final class EditDialogBuilder implements EditDialogComponent.Builder {
                private EditDialogArgs args;

                @Override
                public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                  this.args = Objects.requireNonNull(args);
                  return this;
                }

                @Override
                public EditDialogComponent build() {
                  Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                  return new EditDialogComponentImpl(
                      new EditDialogModule(),
                      args);
                }
              }

              private final class EditDialogComponentImpl implements EditDialogComponent {
                private Provider<EditDialogArgs> argsProvider;

                private Provider<EditDialogInteractor> interactorProvider;

                private EditDialogComponentImpl(
                    EditDialogModule editDialogModule,
                    EditDialogArgs args) {

                  this.argsProvider = InstanceFactory.create(args);
                  // Built through ComponentFactory.editDialogProvider without DoubleCheck, as with
                  // the default dialogs; the cast again relies on InstanceFactory being a Factory.
                  this.interactorProvider = ComponentFactory.editDialogProvider(editDialogModule, (Factory<EditDialogArgs>) argsProvider);
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              /**
               * The listener is required and the initial date is optional; the setters may be
               * called in any order before build().
               */
              private final class DatePickerBuilder implements DatePickerComponent.Builder {
                private LocalDate initialDate;

                private DatePickerInteractor.DatePickerListener listener;

                @Override
                public DatePickerComponent.Builder setListener(DatePickerInteractor.DatePickerListener listener) {
                  this.listener = listener;
                  return this;
                }

                @Override
                public DatePickerComponent.Builder setInitialDate(LocalDate initialDate) {
                  this.initialDate = initialDate;
                  return this;
                }

                @Override
                public DatePickerComponent build() {
                  // Only the listener is checked, so a builder with no initial date still builds.
                  Preconditions.checkBuilderRequirement(listener, DatePickerInteractor.DatePickerListener.class);
                  return new DatePickerComponentImpl(
                      new DatePickerModule(),
                      initialDate, listener);
                }
              }

              private final class DatePickerComponentImpl implements DatePickerComponent {
                private Provider<LocalDate> dateProvider;

                private Provider<DatePickerInteractor.DatePickerListener> listenerProvider;

                private Provider<DatePickerInteractor> interactorProvider;

                private DatePickerComponentImpl(
                    DatePickerModule datePickerModule,
                    LocalDate date,
                    DatePickerInteractor.DatePickerListener listener) {

                  // A null initial date is allowed here and reaches the interactor factory as
                  // null.
                  this.dateProvider = InstanceFactory.createNullable(date);
                  this.listenerProvider = InstanceFactory.create(listener);
                  // DoubleCheck makes getInteractor return one DatePickerInteractor per component,
                  // created on first use.
                  this.interactorProvider = DoubleCheck.provider(new DatePickerInteractorFactory(datePickerModule, dateProvider, listenerProvider));
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }
            }
          }
        }
      }
    }
  }
}
