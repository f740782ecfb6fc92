/*
 * Wires a dependency graph by hand in the layout Dagger generates: a root component holds app-wide
 * providers, and nested component classes build child components that read those providers through
 * their enclosing instances. Each builder makes a fresh module, checks any required arguments and
 * constructs the matching component implementation. Interactors are wrapped in
 * DoubleCheck.provider, so each component instance creates its interactor lazily on the first get
 * and then returns that same instance. Components below Home pass the root's providers into their
 * interactor factories, so every interactor in the tree shares the same bus, location monitor,
 * driver state, settings and config.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import java.util.Objects;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.di.DebugComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeApiFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.di.SupportComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;

/**
 * Root of the graph. The nested component and builder classes are non-static inner classes, so
 * each is tied to one DaggerAppComponent and reads its provider fields directly instead of having
 * them passed in.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    private final Context context;

    /**
     * App-wide providers shared down the tree; HomeComponentImpl hands all five to
     * HomeInteractorFactory, and the hitchhike tickets component reuses the location monitor and
     * config ones.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;

    private Provider<DriverState> repositoryProvider;
    private Provider<DriverSettings> dataProvider;
    private Provider<AppConfig> cacheProvider;

    /**
     * Takes no arguments, so build always succeeds; each call creates a new MainComponentImpl with
     * its own MainPlaceholder, and the instances share nothing except the root's providers.
     */
    private final class MainBuilder implements MainComponent.Builder {
        MainBuilder() {
        }

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    /**
     * Each build makes a new DriverServiceModule and so a separate component with its own scoped
     * interactor.
     */
    private final class DriverServiceBuilder implements DriverServiceComponent.Builder {
        DriverServiceBuilder() {
        }

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * Owns the driver service scope; the nested builders and components below read both this
     * instance's fields and the root's.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {

        /**
         * Scoped provider for this component's DriverServiceInteractor.
         */
        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * Stateful builder: setListener must be called before build, and a builder reused after
         * build keeps the model from the last call.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {

            private DefaultDialogModel dialogArgs;

            DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel dialogArgs) {
                // Rejects null with a NullPointerException at set time, so a null model fails
                // here, not later in build.
                Objects.requireNonNull(dialogArgs);
                this.dialogArgs = dialogArgs;
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException if setListener was never called, since dialogArgs
                // is still null then.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Builds a MainComponent nested under the driver service component, unlike MainBuilder,
         * which builds one directly under the root.
         */
        private final class MainSubcomponentBuilder implements MainComponent.Builder {

            MainSubcomponentBuilder() {
            }

            @Override
            public MainComponent build() {
                return new MainSubcomponentImpl(new MainPlaceholder());
            }

        }

        /**
         * Main scope inside the driver service component; its builders are also reached from
         * HomeComponentImpl through inner-class access.
         */
        private final class MainSubcomponentImpl implements MainComponent {

            private Provider<MainInteractor> mainProvider;

            /**
             * Both setters must be called, in any order, before build; the values are kept in
             * fields until then.
             */
            private final class ChatBuilder implements ChatComponent.Builder {

                private Long chatId;
                private String chatName;

                ChatBuilder() {
                }

                @Override
                public ChatComponent.Builder setChatId(long value) {
                    // Autoboxing a primitive never yields null, so this check cannot fail. The
                    // value is stored as a Long so build can tell whether setChatId was called at
                    // all.
                    Long boxed = value;
                    Objects.requireNonNull(boxed);
                    this.chatId = boxed;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String value) {
                    Objects.requireNonNull(value);
                    this.chatName = value;
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // Each check throws IllegalStateException if its setter was skipped; for
                    // example, calling only setChatId(5) makes the second check fail on the null
                    // chatName.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    // A new ChatModule on every build, so two chats built from one builder still
                    // get separate modules.
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }

            }

            /**
             * Stateless; every build returns a new CarsComponentImpl with a fresh module.
             */
            private final class CarsBuilder implements CarsComponent.Builder {

                CarsBuilder() {
                }

                @Override
                public CarsComponent build() {
                    return new CarsComponentImpl(new CarsModule());
                }

            }

            /**
             * Stateless like CarsBuilder; each build yields an independent CallsComponentImpl.
             */
            private final class CallsBuilder implements CallsComponent.Builder {

                CallsBuilder() {
                }

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }

            }

            /**
             * Stateless; each build yields an independent DriverPlansComponentImpl with a fresh
             * module.
             */
            private final class DriverPlansBuilder implements DriverPlansComponent.ComponentBuilder {

                DriverPlansBuilder() {
                }

                @Override
                public DriverPlansComponent build() {
                    return new DriverPlansComponentImpl(new DriverPlansModule());
                }

            }

            /**
             * Home scope. Because it is an inner class of MainSubcomponentImpl, names such as
             * CarsBuilder and DriverPlansBuilder here refer to the builders declared in
             * MainSubcomponentImpl.
             */
            private final class HomeComponentImpl implements HomeComponent {

                /**
                 * Builds the component class named CoronaCertificateComponent, which implements
                 * CovidComponent, with a fresh CovidModule each time.
                 */
                private final class CoronaCertificateBuilder implements CovidComponent.Builder {

                    CoronaCertificateBuilder() {
                    }

                    @Override
                    public CovidComponent build() {
                        return new CoronaCertificateComponent(new CovidModule());
                    }
                }

                /**
                 * Stateless; each build returns a new AboutComponentImpl.
                 */
                private final class AboutBuilder implements AboutComponent.Builder {

                    AboutBuilder() {
                    }

                    @Override
                    public AboutComponent build() {
                        return new AboutComponentImpl(new AboutModule());
                    }

                }

                /**
                 * Set once in the constructor; baseRib reads it.
                 */
                private Provider<HomeInteractor> homeProvider;

                HomeComponentImpl(HomeModule module) {
                    // The factory gets the root's providers rather than resolved values, so those
                    // dependencies are fetched only when the interactor is first created;
                    // DoubleCheck then keeps that one HomeInteractor for the life of this
                    // component.
                    homeProvider = DoubleCheck.provider(new HomeInteractorFactory(module, repositoryProvider, dataProvider,
                                    cacheProvider, locationMonitorProvider, hiveBusProvider));
                }

                /**
                 * Each accessor returns a new builder, so callers cannot share builder state
                 * between children.
                 */
                @Override
                public AboutComponent.Builder aboutBuilder() {
                    return new AboutBuilder();
                }

                /**
                 * Resolves to MainSubcomponentImpl's CarsBuilder, the same builder type that the
                 * main scope would use.
                 */
                @Override
                public CarsComponent.Builder carsBuilder() {
                    return new CarsBuilder();
                }

                @Override
                public OrdersComponent.Builder ordersBuilder() {
                    return new OrdersBuilder();
                }

                @Override
                public CovidComponent.Builder coronaCertificateBuilder() {
                    return new CoronaCertificateBuilder();
                }

                @Override
                public SettingsComponent.Builder settingsBuilder() {
                    return new SettingsBuilder();
                }

                @Override
                public OptionsComponent.Builder optionsBuilder() {
                    return new OptionsComponentBuilder();
                }

                @Override
                public DriverPlansComponent.ComponentBuilder driverPlansBuilder() {
                    return new DriverPlansBuilder();
                }

                @Override
                public PushComponent.Builder pushBuilder() {
                    return new PushBuilder();
                }

                @Override
                public SupportComponent.Builder supportBuilder() {
                    return new SupportBuilder();
                }

                @Override
                public StandsComponent.Builder standsBuilder() {
                    return new StandsBuilder();
                }

                @Override
                public DebugComponent.Builder debugBuilder() {
                    return new DebugBuilder();
                }

                @Override
                public MoneyComponent.Builder moneyBuilder() {
                    return new MoneyBuilder();
                }

                @Override
                public HitchhikeTicketsComponent.Builder hitchhikeTicketsBuilder() {
                    return new HitchhikeTicketsBuilder();
                }

                @Override
                public FreeRideComponent.Builder freeRideBuilder() {
                    return new FreeRideBuilder();
                }

                /**
                 * Returns the scoped interactor: the first call creates it and later calls return
                 * that same instance.
                 */
                @Override
                public Interactor baseRib() {
                    return homeProvider.get();
                }

                /**
                 * Tickets scope under Home, holding a cached API client and interactor shared by
                 * its child components.
                 */
                private final class HitchhikeTicketsComponentImpl implements HitchhikeTicketsComponent {

                    private Provider<HitchhikeApi> hitchhikeApiProvider;
                    private Provider<HitchhikeTicketsInteractor> hitchhikeTicketsProvider;

                    HitchhikeTicketsComponentImpl(HitchhikeTicketsModule module) {
                        // Must run before the next statement, which reads hitchhikeApiProvider;
                        // reversing them would pass a null provider into the interactor factory.
                        hitchhikeApiProvider = DoubleCheck.provider(new HitchhikeApiFactory(module, apiProviderProvider, dataRepository));
                        // The interactor reuses the single cached HitchhikeApi plus the root's
                        // config and location providers, so ticket screens in this scope share one
                        // API instance.
                        hitchhikeTicketsProvider = DoubleCheck.provider(new HitchhikeTicketsInteractorFactory(module, hitchhikeApiProvider,
                                        cacheProvider, locationMonitorProvider));
                    }

                    /**
                     * Child builders are created fresh per call; the components they build sit
                     * inside this tickets scope.
                     */
                    @Override
                    public HitchhikeAddressesComponent.Builder hitchhikeAddressesBuilder() {
                        return new HitchhikeAddressesBuilder();
                    }

                    @Override
                    public HitchhikeHistoryComponent.Builder hitchhikeHistoryBuilder() {
                        return new HitchhikeHistoryBuilder();
                    }

                    @Override
                    public TimePickerComponent.Builder timePickerBuilder() {
                        return new TimePickerBuilder();
                    }

                    @Override
                    public HitchhikeTicketInfoComponent.Builder hitchhikeTicketInfoBuilder() {
                        return new TicketInfoBuilder();
                    }

                    @Override
                    public DatePickerComponent.Builder datePickerBuilder() {
                        return new DatePickerBuilder();
                    }

                    @Override
                    public HitchhikeCreateTicketComponent.Builder hitchhikeCreateTicketBuilder() {
                        return new CreateTicketBuilder();
                    }

                    @Override
                    public Interactor baseRib() {
                        // Same lazily created interactor on every call for this component
                        // instance.
                        return hitchhikeTicketsProvider.get();
                    }
                }
            }
        }

    }

}
