/*
 * Assembles a dependency graph of nested screen components, where each component holds Providers
 * for its inputs and for its interactor and hands out builders that create child components bound
 * to it. A builder collects arguments through chained setters and checks the required ones in
 * build(). It then passes them, with a fresh module, to the component constructor, which wraps
 * each value in an InstanceFactory and composes those providers into an interactor provider. Child
 * components are inner classes, so their constructors read providers held by every enclosing
 * component, such as the hitchhike API, the application cache and the location monitor. Most
 * interactor providers are wrapped in DoubleCheck, which creates the interactor on the first
 * getInteractor() call and returns that same instance afterwards.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.List;
import java.util.Objects;
import javax.inject.Provider;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.location.model.LocationFix;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent.DatePickerBuilder;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor.DatePickerListener;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.EditDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.HitchhikeAddressesBuilder;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor.OnAddressCallback;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponent.HitchhikeCarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor.HitchhikeCarsCallback;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent.HitchhikeCreateTicketBuilder;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor.TicketCreatedListener;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor.TicketParams;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoViewModelFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent.TimePickerBuilder;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerFactory;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerModule;
import synthetic.outline.shared.providers.ProviderOutlines;

// Dagger wiring of the main, driver service, offer, default dialog, chat and hitchhike screens.
public final class AppComponent2 implements AppComponent {
  private final Context context;
  /**
   * Application-level providers. Nested hitchhike components read cacheProvider and
   * locationMonitorProvider through their enclosing-instance link at the moment they are
   * constructed, so these fields must already hold their providers before such a child is built.
   */
  private Provider<Context> contextProvider;
  private Provider<HiveBus> hiveBusProvider;
  private Provider<LocationMonitor> locationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  private Provider<DriverSettings> dataProvider;
  private Provider<AppConfig> cacheProvider;
  private Provider<WeakHandler> weakHandlerProvider;

  /**
   * Takes no arguments, so build() never fails on a missing value; every call wraps a new
   * MainPlaceholder in a new component.
   */
  private final class MainBuilder implements MainComponent.Builder {
    private MainBuilder() {}


    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  /**
   * Owns the builders for offer and default dialog children and encloses the main component class
   * that carries the chat and hitchhike subtree.
   */
  private final class DriverServiceComponent implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {
    private Provider<DriverServiceInteractor> driverServiceProvider;

    private final class OfferBuilder implements OfferComponent.OfferBuilder {
      /**
       * Kept boxed so that a builder whose setOfferId was never called still holds null, which
       * build() can detect.
       */
      private Long offerId;

      private OfferBuilder() {}


      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder setOfferId(
          long id) {
        // The primitive argument is autoboxed before the check, and boxing never yields null, so
        // requireNonNull cannot throw here; it only converts the value to the stored Long.
        this.offerId = Objects.requireNonNull(id);
        return this;
      }

      @Override
      public OfferComponent build() {
        // Throws IllegalStateException naming Long when setOfferId was skipped, because offerId is
        // then still null.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        // Every build() creates a new module and a new component, so two builds with the same id
        // give independent offer components.
        return new OfferComponentImpl(new OfferModule(), offerId);
      }
    }

    /**
     * Keeps the dialog model as a fixed-value provider and derives the dialog interactor provider
     * from it through the module.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> defaultDialogStateProvider;

      private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

      private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule,
          DefaultDialogModel model) {
        // InstanceFactory.create rejects null, but the builder has already refused a null model in
        // setModel and checked it in build().
        this.defaultDialogStateProvider = InstanceFactory.create(model);
        // The cast hands the model provider over as a Factory, which InstanceFactory implements;
        // the provider returned here is the only one getInteractor reads.
        this.defaultDialogRibProvider = ProviderOutlines.defaultDialogProvider(
            defaultDialogModule, (Factory) defaultDialogStateProvider);
      }

      @Override
      public Interactor getInteractor() {
        // Delegates straight to the provider from defaultDialogProvider, so whether repeated calls
        // share one interactor is decided there, not by a DoubleCheck wrapper in this class.
        return defaultDialogRibProvider.get();
      }
    }

    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      private DefaultDialogBuilder() {}


      @Override
      public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
        // A null model fails here with NullPointerException, so the check in build() only fires
        // when setModel was never called.
        this.dialogArgs = Objects.requireNonNull(model);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * Main component of the driver service, enclosing the chat builder and the home component
     * class under which the hitchhike screens nest.
     */
    private final class DriverMainComponent implements MainComponent {
      private Provider<MainInteractor> mainProvider;

      private final class ChatBuilderImpl implements ChatBuilder.ChatRibBuilder {
        /**
         * Both values are boxed or reference types so that unset state is null and build() can
         * tell which one is missing.
         */
        private Long chatId;

        private String chatName;

        private ChatBuilderImpl() {}


        @Override
        public ChatBuilder.ChatRibBuilder setChatId(long id) {
          // Boxing the long always yields a non-null Long, so this call never throws.
          this.chatId = Objects.requireNonNull(id);
          return this;
        }

        @Override
        public ChatBuilder.ChatRibBuilder setChatName(String name) {
          // A null name is refused at once with NullPointerException rather than at build time.
          this.chatName = Objects.requireNonNull(name);
          return this;
        }

        @Override
        public ChatBuilder build() {
          // Checked in order, so when neither setter was called the IllegalStateException names
          // Long first; only after setChatId does a missing name produce the String error.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new ChatComponent(new ChatModule(), chatId, chatName);
        }
      }

      private final class HomeComponent implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent {
        private Provider<HomeInteractor> homeProvider;

        /**
         * Holds the hitchhike API provider. Every component nested below reaches that provider
         * through its enclosing instance to build its interactor, so they all share the same API
         * source.
         */
        private final class HitchhikeTicketsComponent implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent {
          private Provider<HitchhikeApi> hitchhikeApiProvider;

          private Provider<HitchhikeTicketsInteractor> hitchhikeTicketsProvider;

          private final class HitchhikeHistoryComponent implements ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent {
            private Provider<HitchhikeHistoryInteractor> historyInteractorProvider;

            /**
             * Ticket details component: wraps ticket type, ticket id, driver id and listener in
             * providers and builds one interactor from them, the shared API and the application
             * cache, and offers builders for the create-ticket and default-dialog children.
             */
            private final class HitchhikeTicketInfoComponent implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent {
              private Provider<Byte> ticketTypeProvider;

              private Provider<Long> ticketIdProvider;

              private Provider<Long> driverIdProvider;

              private Provider<HitchhikeTicketInfoInteractor.TicketInfoListener> viewBuilderProvider;

              private Provider<HitchhikeTicketInfoInteractor> interactorProvider;

              private HitchhikeTicketInfoComponent(
                  HitchhikeTicketInfoModule hitchhikeTicketInfoModule, Byte ticketType, Long ticketId,
                  Long driverId, HitchhikeTicketInfoInteractor.TicketInfoListener listener) {
                // Ticket type and id are required: InstanceFactory.create throws
                // NullPointerException on null. The driver id and the listener go through
                // createNullable and may be null.
                this.ticketTypeProvider = InstanceFactory.create(ticketType);
                this.ticketIdProvider = InstanceFactory.create(ticketId);
                this.driverIdProvider = InstanceFactory.createNullable(driverId);
                this.viewBuilderProvider = InstanceFactory.createNullable(listener);
                // The factory receives this component's four value providers plus the hitchhike
                // API provider of the enclosing tickets component and the application cache
                // provider. DoubleCheck runs it once on the first get() and then caches the
                // result, so getInteractor() returns one instance per component.
                this.interactorProvider = DoubleCheck.provider(HitchhikeTicketInfoViewModelFactory.create(hitchhikeTicketInfoModule, this.ticketTypeProvider, this.ticketIdProvider, this.driverIdProvider, this.viewBuilderProvider, hitchhikeApiProvider, cacheProvider));
              }

              @Override
              public HitchhikeCreateTicketBuilder hitchhikeCreateTicketBuilder() {
                // A fresh builder on every call, bound to this component so that the component it
                // builds can reach this component's and all ancestors' providers.
                return new HitchhikeCreateTicketBuilderImpl();
              }

              @Override
              public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                // Returns the dialog builder nested here, not the one in the driver service
                // component; both produce the same kind of dialog component.
                return new DefaultDialogBuilder2();
              }

              @Override
              public Interactor getInteractor() {
                return interactorProvider.get();
              }

              /**
               * Its fields reuse the names viewBuilderProvider and interactorProvider from the
               * enclosing ticket info component and shadow them. Inside this class and its nested
               * classes those names mean this component's own providers.
               */
              private final class HitchhikeCreateTicketComponentImpl implements HitchhikeCreateTicketComponent {
                private Provider<TicketParams> viewBuilderProvider;

                private Provider<TicketCreatedListener> listenerProvider;

                private Provider<HitchhikeCreateTicketInteractor> interactorProvider;

                private HitchhikeCreateTicketComponentImpl(
                    HitchhikeCreateTicketModule hitchhikeCreateTicketModule, TicketParams params,
                    TicketCreatedListener listener) {
                  // Both params and listener may be null, because the builder that calls this
                  // constructor checks neither.
                  this.viewBuilderProvider = InstanceFactory.createNullable(params);
                  this.listenerProvider = InstanceFactory.createNullable(listener);
                  // Besides the params and listener, the interactor draws on the hitchhike API
                  // provider and the application cache and location monitor providers of the
                  // enclosing components. DoubleCheck turns it into a single instance that is
                  // created lazily.
                  this.interactorProvider = DoubleCheck.provider(HitchhikeCreateTicketInteractorFactory.create(hitchhikeCreateTicketModule, viewBuilderProvider, listenerProvider, hitchhikeApiProvider, cacheProvider, locationMonitorProvider));
                }

                @Override
                public HitchhikeAddressesBuilder hitchhikeAddressesBuilder() {
                  // Each child builder returned below is a new object bound to this component, so
                  // the children it builds share the same hitchhike API provider.
                  return new HitchhikeAddressesBuilderImpl();
                }

                @Override
                public HitchhikeCarsBuilder hitchhikeCarsBuilder() {
                  return new HitchhikeCarsBuilderImpl();
                }

                @Override
                public TimePickerBuilder timePickerBuilder() {
                  return new TimePickerBuilderImpl();
                }

                @Override
                public EditDialogBuilder editDialogBuilder() {
                  return new EditDialogBuilderImpl();
                }

                @Override
                public DatePickerBuilder datePickerBuilder() {
                  return new DatePickerBuilderImpl();
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }

                /**
                 * Car selection component: the car list and callback become fixed providers
                 * feeding one lazily created interactor.
                 */
                private final class HitchhikeCarsComponentImpl implements HitchhikeCarsComponent {
                  private Provider<List<CarInfo>> carsProvider;

                  private Provider<HitchhikeCarsCallback> viewBuilderProvider;

                  private Provider<HitchhikeCarsInteractor> interactorProvider;

                  private HitchhikeCarsComponentImpl(HitchhikeCarsModule hitchhikeCarsModule,
                      List<CarInfo> carList, HitchhikeCarsCallback callback) {
                    // Both values are required here, since create throws on null, which matches
                    // the checks in the builder's build().
                    this.carsProvider = InstanceFactory.create(carList);
                    this.viewBuilderProvider = InstanceFactory.create(callback);
                    // Built with a factory constructor rather than a static create method;
                    // DoubleCheck still caches the first interactor it makes.
                    this.interactorProvider = DoubleCheck.provider(new HitchhikeCarsFactory(hitchhikeCarsModule, carsProvider, viewBuilderProvider));
                  }

                  @Override
                  public Interactor getInteractor() {
                    return interactorProvider.get();
                  }
                }

                private final class HitchhikeCarsBuilderImpl implements HitchhikeCarsBuilder {
                  private List<CarInfo> cars;

                  private HitchhikeCarsCallback view;

                  private HitchhikeCarsBuilderImpl() {}


                  /**
                   * Unlike setModel or setArgs, these setters accept null silently; a missing or
                   * null list or callback is only caught in build().
                   */
                  @Override
                  public HitchhikeCarsBuilder setCallback(HitchhikeCarsCallback callback) {
                    this.view = callback;
                    return this;
                  }

                  @Override
                  public HitchhikeCarsBuilder setAvailableCars(List<CarInfo> carList) {
                    this.cars = carList;
                    return this;
                  }

                  @Override
                  public HitchhikeCarsComponent build() {
                    // Runs in order, so if both are missing the IllegalStateException names List;
                    // with only the list set it names HitchhikeCarsCallback.
                    Preconditions.checkBuilderRequirement(cars, List.class);
                    Preconditions.checkBuilderRequirement(view, HitchhikeCarsCallback.class);
                    return new HitchhikeCarsComponentImpl(new HitchhikeCarsModule(), cars, view);
                  }
                }

                /**
                 * Edit dialog component: a fixed args provider feeds the interactor provider
                 * produced by editDialogProvider.
                 */
                private final class EditDialogComponentImpl implements EditDialogComponent {
                  private Provider<EditDialogArgs> viewProvider;

                  private Provider<EditDialogInteractor> presenterProvider;

                  private EditDialogComponentImpl(EditDialogModule editDialogModule, EditDialogArgs args) {
                    this.viewProvider = InstanceFactory.create(args);
                    // The same Factory cast as in the default dialog; whether the interactor is
                    // reused across getInteractor() calls depends on the provider returned here.
                    this.presenterProvider = ProviderOutlines.editDialogProvider(editDialogModule, (Factory) viewProvider);
                  }

                  @Override
                  public Interactor getInteractor() {
                    return presenterProvider.get();
                  }
                }

                private final class EditDialogBuilderImpl implements EditDialogBuilder {
                  private EditDialogArgs view;

                  private EditDialogBuilderImpl() {}


                  @Override
                  public EditDialogBuilder setArgs(EditDialogArgs args) {
                    // Null args fail at once with NullPointerException; the check in build()
                    // covers only a builder whose setArgs was never called.
                    this.view = Objects.requireNonNull(args);
                    return this;
                  }

                  @Override
                  public EditDialogComponent build() {
                    Preconditions.checkBuilderRequirement(view, EditDialogArgs.class);
                    return new EditDialogComponentImpl(new EditDialogModule(), view);
                  }
                }

                /**
                 * Time picker component: optional title and initial time plus a required listener
                 * feed one cached interactor.
                 */
                private final class TimePickerComponentImpl implements TimePickerComponent {
                  private Provider<String> titleProvider;

                  private Provider<LocalTime> timeProvider;

                  private Provider<ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener> viewBuilderProvider;

                  private Provider<TimePickerInteractor> interactorProvider;

                  private TimePickerComponentImpl(TimePickerModule timePickerModule, String title,
                      LocalTime time, ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener listener) {
                    // Title and initial time use createNullable, so both may be null; the listener
                    // goes through create and must be non-null.
                    this.titleProvider = InstanceFactory.createNullable(title);
                    this.timeProvider = InstanceFactory.createNullable(time);
                    this.viewBuilderProvider = InstanceFactory.create(listener);
                    // DoubleCheck means the first getInteractor() builds the interactor from these
                    // three providers and later calls reuse it.
                    this.interactorProvider = DoubleCheck.provider(new TimePickerFactory(timePickerModule, titleProvider, timeProvider, viewBuilderProvider));
                  }

                  @Override
                  public Interactor getInteractor() {
                    return interactorProvider.get();
                  }
                }

                private final class TimePickerBuilderImpl implements TimePickerBuilder {
                  private String title;

                  private LocalTime time;

                  private ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener view;

                  private TimePickerBuilderImpl() {}


                  @Override
                  public TimePickerBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener listener) {
                    // Stores null without complaint; build() is what rejects a missing listener.
                    this.view = listener;
                    return this;
                  }

                  @Override
                  public TimePickerBuilder setInitialTime(LocalTime initialTime) {
                    this.time = initialTime;
                    return this;
                  }

                  @Override
                  public TimePickerComponent build() {
                    // Only the listener is checked. For example, building after setListener alone
                    // gives a component whose title and time providers both return null.
                    Preconditions.checkBuilderRequirement(view, ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener.class);
                    return new TimePickerComponentImpl(new TimePickerModule(), title, time, view);
                  }

                  /**
                   * Optional; a builder whose setTitle is never called passes a null title, which
                   * the component accepts.
                   */
                  @Override
                  public TimePickerBuilder setTitle(String title) {
                    this.title = title;
                    return this;
                  }
                }

                /**
                 * Date picker component: an optional initial date and a required listener feed one
                 * cached interactor.
                 */
                private final class DatePickerComponentImpl implements DatePickerComponent {
                  private Provider<LocalDate> dateProvider;

                  private Provider<DatePickerListener> viewBuilderProvider;

                  private Provider<DatePickerInteractor> interactorProvider;

                  private DatePickerComponentImpl(DatePickerModule datePickerModule, LocalDate date,
                      DatePickerListener listener) {
                    // The date may be null when setInitialDate was skipped, while the listener is
                    // required by create.
                    this.dateProvider = InstanceFactory.createNullable(date);
                    this.viewBuilderProvider = InstanceFactory.create(listener);
                    this.interactorProvider = DoubleCheck.provider(new DatePickerInteractorFactory(datePickerModule, dateProvider, viewBuilderProvider));
                  }

                  @Override
                  public Interactor getInteractor() {
                    return interactorProvider.get();
                  }
                }

                private final class DatePickerBuilderImpl implements DatePickerBuilder {
                  private LocalDate date;

                  private DatePickerListener view;

                  private DatePickerBuilderImpl() {}


                  @Override
                  public DatePickerBuilder setListener(DatePickerListener listener) {
                    this.view = listener;
                    return this;
                  }

                  @Override
                  public DatePickerBuilder setInitialDate(LocalDate initialDate) {
                    this.date = initialDate;
                    return this;
                  }

                  @Override
                  public DatePickerComponent build() {
                    // Only the listener is required; for example, setListener(l) followed by
                    // build() succeeds with a null initial date.
                    Preconditions.checkBuilderRequirement(view, DatePickerListener.class);
                    return new DatePickerComponentImpl(new DatePickerModule(), date, view);
                  }
                }

                /**
                 * Address lookup component: the callback, type and location point become fixed
                 * providers that, together with the hitchhike API provider, feed one cached
                 * interactor.
                 */
                private final class HitchhikeAddressesComponentImpl implements HitchhikeAddressesComponent {
                  private Provider<OnAddressCallback> viewBuilderProvider;

                  private Provider<Byte> typeProvider;

                  private Provider<LocationFix> paramsProvider;

                  private Provider<HitchhikeAddressesInteractor> interactorProvider;

                  private HitchhikeAddressesComponentImpl(
                      HitchhikeAddressesModule hitchhikeAddressesModule,
                      OnAddressCallback callback, Byte type, LocationFix point) {
                    // All three use create, so each must be non-null, which the builder's build()
                    // has already checked.
                    this.viewBuilderProvider = InstanceFactory.create(callback);
                    this.typeProvider = InstanceFactory.create(type);
                    this.paramsProvider = InstanceFactory.create(point);
                    // The factory receives the shared hitchhike API provider from the enclosing
                    // tickets component plus this component's three value providers; DoubleCheck
                    // caches the resulting interactor.
                    this.interactorProvider = DoubleCheck.provider(HitchhikeAddressesFactory.create(hitchhikeAddressesModule, hitchhikeApiProvider, viewBuilderProvider, typeProvider, paramsProvider));
                  }

                  @Override
                  public Interactor getInteractor() {
                    return interactorProvider.get();
                  }
                }

                private final class HitchhikeAddressesBuilderImpl implements HitchhikeAddressesBuilder {
                  private OnAddressCallback view;

                  private Byte type;

                  private LocationFix params;

                  private HitchhikeAddressesBuilderImpl() {}


                  @Override
                  public HitchhikeAddressesBuilder setType(byte t) {
                    // The byte is boxed to a Byte, so for example setType((byte) 2) stores Byte 2;
                    // boxing never yields null, so this check always passes.
                    this.type = Objects.requireNonNull(t);
                    return this;
                  }

                  @Override
                  public HitchhikeAddressesBuilder setOnAddressCallback(OnAddressCallback callback) {
                    this.view = callback;
                    return this;
                  }

                  @Override
                  public HitchhikeAddressesComponent build() {
                    // Checks run in the order callback, type, location, and the first missing one
                    // names the IllegalStateException. A builder whose setOnAddressCallback and
                    // setType were called but whose setLocationPoint was not fails naming
                    // LocationFix.
                    Preconditions.checkBuilderRequirement(view, OnAddressCallback.class);
                    Preconditions.checkBuilderRequirement(type, Byte.class);
                    Preconditions.checkBuilderRequirement(params, LocationFix.class);
                    return new HitchhikeAddressesComponentImpl(new HitchhikeAddressesModule(), view, type, params);
                  }

                  /**
                   * Accepts null; a missing location point is only rejected by build().
                   */
                  @Override
                  public HitchhikeAddressesBuilder setLocationPoint(LocationFix value) {
                    this.params = value;
                    return this;
                  }
                }
              }

              /**
               * Create-ticket builder with no required values: both setters accept null and
               * build() checks nothing.
               */
              private final class HitchhikeCreateTicketBuilderImpl implements HitchhikeCreateTicketBuilder {
                private TicketParams view;

                private TicketCreatedListener listener;

                private HitchhikeCreateTicketBuilderImpl() {}


                @Override
                public HitchhikeCreateTicketBuilder setParentListener(TicketParams value) {
                  this.view = value;
                  return this;
                }

                @Override
                public HitchhikeCreateTicketBuilder setCreateTicketListener(
                    TicketCreatedListener createTicketListener) {
                  this.listener = createTicketListener;
                  return this;
                }

                @Override
                public HitchhikeCreateTicketComponent build() {
                  // Never throws on missing input: a builder whose setters were never called
                  // passes null params and a null listener, which the component wraps with
                  // createNullable.
                  return new HitchhikeCreateTicketComponentImpl(new HitchhikeCreateTicketModule(), view, listener);
                }
              }

              /**
               * Wired the same way as the driver service default dialog component; it is reached
               * through the ticket info component's dialog builder.
               */
              private final class DefaultDialogComponent2Impl implements DefaultDialogComponent {
                private Provider<DefaultDialogModel> defaultDialogStateProvider;

                private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

                private DefaultDialogComponent2Impl(DefaultDialogModule defaultDialogModule,
                    DefaultDialogModel model) {
                  this.defaultDialogStateProvider = InstanceFactory.create(model);
                  this.defaultDialogRibProvider = ProviderOutlines.defaultDialogProvider(defaultDialogModule, (Factory) defaultDialogStateProvider);
                }

                @Override
                public Interactor getInteractor() {
                  return defaultDialogRibProvider.get();
                }
              }

              private final class DefaultDialogBuilder2 implements DefaultDialogComponent.ComponentBuilder {
                private DefaultDialogModel view;

                private DefaultDialogBuilder2() {}


                @Override
                public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                  // Null models are refused here with NullPointerException, leaving build() to
                  // catch only a model that was never set.
                  this.view = Objects.requireNonNull(model);
                  return this;
                }

                @Override
                public DefaultDialogComponent build() {
                  // A missing model throws IllegalStateException naming DefaultDialogModel;
                  // otherwise each build() pairs a new module with the stored model.
                  Preconditions.checkBuilderRequirement(view, DefaultDialogModel.class);
                  return new DefaultDialogComponent2Impl(new DefaultDialogModule(), view);
                }
              }
            }
          }
        }
      }
    }
  }
}
