/*
 * Wires the app-wide object graph by hand in the shape of a Dagger component. A builder takes the
 * Android Context, the constructor turns five module instances into memoized providers, and the
 * getters hand out the one instance each provider caches. Nested builders create per-screen
 * subcomponents. Because they are inner classes, they read the enclosing component's providers
 * directly, so every screen shares the same app-level singletons while its own interactor is
 * cached once per subcomponent instance. Callers must go through builder(), setContext and build,
 * in that order, before any getter or subcomponent is used.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import java.util.Objects;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.di.modules.ApiProviderFactory;
import ru.aldera.hivetaxidriverapp.di.modules.BusProvider;
import ru.aldera.hivetaxidriverapp.di.modules.ConfigProvider;
import ru.aldera.hivetaxidriverapp.di.modules.DataModule;
import ru.aldera.hivetaxidriverapp.di.modules.DatabaseHelperFactory;
import ru.aldera.hivetaxidriverapp.di.modules.DatabaseModule;
import ru.aldera.hivetaxidriverapp.di.modules.DriverDataFactory;
import ru.aldera.hivetaxidriverapp.di.modules.DriverInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.modules.HandlerProvider;
import ru.aldera.hivetaxidriverapp.di.modules.InteractorModule;
import ru.aldera.hivetaxidriverapp.di.modules.LocationModule;
import ru.aldera.hivetaxidriverapp.di.modules.LocationMonitorFactory;
import ru.aldera.hivetaxidriverapp.di.modules.NetworkModule;
import ru.aldera.hivetaxidriverapp.di.modules.PreferencesFactory;
import ru.aldera.hivetaxidriverapp.di.modules.ResourceHelperFactory;
import ru.aldera.hivetaxidriverapp.di.modules.SessionStoreFactory;
import ru.aldera.hivetaxidriverapp.di.modules.TripRepositoryFactory;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponentFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Every provider field below is assigned only in the constructor, so after construction the
 * getters and inner classes read them without null checks. Field names do not follow their types
 * (dataRepository holds AuthPreferences, preferencesProvider holds GpsDbHelper, clockProvider
 * holds OrderTracker), so match by declared type when wiring new factories.
 */
public final class AppComponent2 implements AppComponent {
    /**
     * Kept as a plain reference next to contextProvider, so getContext can return it without going
     * through a provider.
     */
    private final Context context;
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<AuthPreferences> dataRepository;
    private Provider<DriverSettings> dataProvider;
    private Provider<AppConfig> cacheProvider;
    private Provider<DriverState> repositoryProvider;
    private Provider<GpsDbHelper> preferencesProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<SoundPlayer> utilsProvider;
    private Provider<OrderTracker> clockProvider;
    private Provider<RideTracker> eventsProvider;

    /**
     * Callers chain setContext and then build on the returned builder; see AppComponentBuilder for
     * what fails when the Context is missing.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Only AppComponentBuilder.build calls this, with fresh module instances each time, so two
     * built components share no singletons.
     */
    private AppComponent2(NetworkModule networkModule, LocationModule locationModule, DatabaseModule databaseModule,
            InteractorModule interactorModule, DataModule dataModule, Context context) {
        this.context = context;
        // InstanceFactory wraps the already-built Context, and its get always returns this same
        // object, so every factory below that needs a Context sees one instance.
        this.contextProvider = InstanceFactory.create(context);
        // DoubleCheck turns each factory into a lazy singleton: the factory runs on the first get,
        // and later gets from any thread return the cached object. hiveBusProvider is set before
        // the following lines because their factories take it as an argument; moving it below them
        // would hand those factories a null field.
        this.hiveBusProvider = DoubleCheck.provider(new BusProvider(interactorModule));
        this.locationMonitorProvider = DoubleCheck.provider(new LocationMonitorFactory(locationModule, contextProvider, hiveBusProvider));
        this.apiProviderProvider = DoubleCheck.provider(new ApiProviderFactory(networkModule, contextProvider, hiveBusProvider));
        this.dataRepository = DoubleCheck.provider(new SessionStoreFactory(dataModule, contextProvider));
        this.dataProvider = DoubleCheck.provider(new PreferencesFactory(dataModule, contextProvider));
        this.cacheProvider = DoubleCheck.provider(new ConfigProvider(dataModule));
        this.repositoryProvider = DoubleCheck.provider(new DriverDataFactory(dataModule, contextProvider));
        this.preferencesProvider = DoubleCheck.provider(new DatabaseHelperFactory(databaseModule, contextProvider, hiveBusProvider));
        this.weakHandlerProvider = DoubleCheck.provider(new HandlerProvider(interactorModule));
        this.utilsProvider = DoubleCheck.provider(new ResourceHelperFactory(interactorModule, contextProvider));
        // Must stay after repositoryProvider, locationMonitorProvider and hiveBusProvider are
        // assigned, or the factory would capture null fields.
        this.clockProvider = DoubleCheck.provider(new DriverInteractorFactory(interactorModule, repositoryProvider, locationMonitorProvider, hiveBusProvider));
        // Assigned last because it takes four earlier providers, among them preferencesProvider
        // for the GpsDbHelper and apiProviderProvider for the ApiProvider.
        this.eventsProvider = DoubleCheck.provider(new TripRepositoryFactory(interactorModule, contextProvider, repositoryProvider, preferencesProvider, apiProviderProvider));
    }

    /**
     * Each call returns a new builder, hence a new MainComponent with its own cached
     * MainInteractor, while the app singletons stay shared.
     */
    @Override
    public MainComponent.Builder getComponentBuilder() {
        return new MainBuilder();
    }

    /**
     * Like getComponentBuilder, every call yields an independent DriverServiceComponent backed by a new
     * DriverServiceModule.
     */
    public DriverServiceComponent.Builder driverServiceBuilder() {
        return new DriverServiceBuilder();
    }

    /**
     * Holds the only runtime input of the graph; the modules are created inside build and are not
     * supplied by callers.
     */
    private static final class AppComponentBuilder implements AppComponent.Builder {
        private Context context;

        private AppComponentBuilder() {
        }

        @Override
        public AppComponent.Builder setContext(Context context) {
            // A null Context fails here with NullPointerException, before build is ever reached.
            this.context = Objects.requireNonNull(context);
            return this;
        }

        @Override
        public AppComponent build() {
            // If setContext was never called, context is still null and Dagger's check throws
            // IllegalStateException naming Context, instead of building a graph around a null
            // value.
            Preconditions.checkBuilderRequirement(context, Context.class);
            return new AppComponent2(new NetworkModule(), new LocationModule(), new DatabaseModule(), new InteractorModule(), new DataModule(), context);
        }
    }

    /**
     * Declared as an inner class, not a static one, so the MainComponentImpl it creates can reach
     * the AppComponent2.this providers.
     */
    private final class MainBuilder implements MainComponent.Builder {
        private MainBuilder() {
        }

        @Override
        public MainComponent build() {
            // The caller supplies no arguments; a new MainPlaceholder is created and passed on as
            // the first argument of MainComponentFactory.create.
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    private final class DriverServiceBuilder implements DriverServiceComponent.Builder {
        private DriverServiceBuilder() {
        }

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * Each getter delegates to a DoubleCheck provider, so the first call builds the object and
     * later calls on this component return that same instance; for example, two getNetwork
     * calls give one ApiProvider.
     */
    public ApiProvider getNetwork() {
        return this.apiProviderProvider.get();
    }

    /**
     * Returns the raw field rather than contextProvider.get(); both yield the same object.
     */
    public Context getContext() {
        return this.context;
    }

    public HiveBus eventBus() {
        return hiveBusProvider.get();
    }

    public AppConfig getAppConfig() {
        return this.cacheProvider.get();
    }

    /**
     * Returns the GpsDbHelper singleton held in preferencesProvider.
     */
    public GpsDbHelper getGpsDbHelper() {
        return this.preferencesProvider.get();
    }

    /**
     * Returns the DriverState singleton from repositoryProvider, the same instance the chat, offer
     * and cars subcomponents receive.
     */
    public DriverState getDriverState() {
        return this.repositoryProvider.get();
    }

    public LocationMonitor getLocationMonitor() {
        return this.locationMonitorProvider.get();
    }

    /**
     * Returns the OrderTracker cached in clockProvider.
     */
    public OrderTracker getOrderTracker() {
        return this.clockProvider.get();
    }

    public RideTracker getRideTracker() {
        return this.eventsProvider.get();
    }

    public DriverSettings getDriverSettings() {
        return this.dataProvider.get();
    }

    public AuthPreferences getIdentityStore() {
        return this.dataRepository.get();
    }

    public SoundPlayer soundPlayer() {
        return this.utilsProvider.get();
    }

    /**
     * One instance is created per MainBuilder.build. Its interactor provider is cached per
     * instance, while all of its dependencies come from the enclosing AppComponent2.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        private MainComponentImpl(MainPlaceholder placeholder) {
            // Passes the enclosing component's providers rather than objects. DoubleCheck caches
            // the resulting MainInteractor, so getInteractor returns one instance for the life of
            // this MainComponentImpl.
            this.mainPresenterProvider = DoubleCheck.provider(MainComponentFactory.create(placeholder, AppComponent2.this.hiveBusProvider, AppComponent2.this.utilsProvider, AppComponent2.this.cacheProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.dataRepository, AppComponent2.this.dataProvider));
        }

        /**
         * Every child builder method returns a fresh builder, and the subcomponents built from it
         * are inner instances of this MainComponentImpl.
         */
        @Override
        public HomeComponent.Builder homeBuilder() {
            return new HomeRibBuilder();
        }

        @Override
        public CarsComponent.Builder carsBuilder() {
            return new CarsBuilder();
        }

        /**
         * Returns ValidateAddressBuilder, which requires setOrderId before build.
         */
        @Override
        public OrdersComponent.Builder ordersBuilder() {
            return new ValidateAddressBuilder();
        }

        @Override
        public TaximeterHiveComponent.Builder taximeterHiveBuilder() {
            return new TaximeterHiveRibBuilder();
        }

        @Override
        public ChatComponent.Builder chatBuilder() {
            return new ChatBuilder();
        }

        @Override
        public OrderWorkComponent.Builder orderWorkBuilder() {
            return new OrderWorkBuilder();
        }

        @Override
        public DriverPlansComponent.ComponentBuilder driverPlansBuilder() {
            return new DriverPlansBuilder();
        }

        @Override
        public PushComponent.Builder pushBuilder() {
            return new PushRibBuilder();
        }

        @Override
        public NewsComponent.Builder newsBuilder() {
            return new NewsBuilder();
        }

        @Override
        public StandsComponent.Builder standsBuilder() {
            return new StandsBuilder();
        }

        @Override
        public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
            return new DefaultDialogBuilder();
        }

        @Override
        public TaximeterComponent.Builder taximeterBuilder() {
            return new TaximeterBuilder();
        }

        @Override
        public CallsComponent.Builder callsBuilder() {
            return new CallsBuilder();
        }

        @Override
        public OrderInfoComponent.Builder orderInfoBuilder() {
            return new OrderInfoBuilder();
        }

        @Override
        public OfferComponent.OfferBuilder offerBuilder() {
            return new OfferBuilder();
        }

        /**
         * Returns the cached MainInteractor typed as the base Interactor; repeated calls give the
         * same object.
         */
        @Override
        public Interactor getInteractor() {
            return mainPresenterProvider.get();
        }

        private final class HomeRibBuilder implements HomeComponent.Builder {
            private HomeRibBuilder() {
            }

            /**
             * These builders need no arguments, so build never throws a missing-requirement error;
             * each call creates a new module and a new subcomponent.
             */
            @Override
            public HomeComponent build() {
                return new HomeComponentImpl(new HomeModule());
            }
        }

        private final class CarsBuilder implements CarsComponent.Builder {
            private CarsBuilder() {
            }

            @Override
            public CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        private final class CallsBuilder implements CallsComponent.Builder {
            private CallsBuilder() {
            }

            @Override
            public CallsComponent build() {
                return new CallsComponentImpl(new CallsModule());
            }
        }

        private final class ValidateAddressBuilder implements OrdersComponent.Builder {
            /**
             * Boxed so that null can mean the id has not been set yet; build checks for that.
             */
            private Integer orderId;

            private ValidateAddressBuilder() {
            }

            @Override
            public OrdersComponent.Builder setOrderId(int orderId) {
                // The int is autoboxed before the check, so requireNonNull cannot fail here; the
                // field stays null only if setOrderId is never called.
                this.orderId = Objects.requireNonNull(orderId);
                return this;
            }

            @Override
            public OrdersComponent build() {
                // For example, ordersBuilder().build() without setOrderId throws
                // IllegalStateException naming Integer, while setOrderId(42).build() passes
                // Integer 42 to OrdersComponentImpl.
                Preconditions.checkBuilderRequirement(this.orderId, Integer.class);
                return new OrdersComponentImpl(new OrdersModule(), this.orderId);
            }
        }

        private final class TaximeterHiveRibBuilder implements TaximeterHiveComponent.Builder {
            /**
             * Boxed Long so that null means the id has not been set.
             */
            private Long orderId;

            private TaximeterHiveRibBuilder() {
            }

            @Override
            public TaximeterHiveComponent.Builder setOrderId(long orderId) {
                // A primitive long is autoboxed, so the null check never triggers; only skipping
                // this call leaves the field null.
                this.orderId = Objects.requireNonNull(orderId);
                return this;
            }

            @Override
            public TaximeterHiveComponent build() {
                // Throws IllegalStateException naming Long when setOrderId was not called;
                // otherwise the boxed id goes to TaximeterHiveComponentImpl together with a new
                // module.
                Preconditions.checkBuilderRequirement(this.orderId, Long.class);
                return new TaximeterHiveComponentImpl(new TaximeterHiveModule(), this.orderId);
            }
        }

        private final class ChatBuilder implements ChatComponent.Builder {
            /**
             * Both fields start null, and both must be set before build succeeds.
             */
            private Long chatId;
            private String chatName;

            private ChatBuilder() {
            }

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                // Unlike the id, the name is an object, so passing null throws
                // NullPointerException here.
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatComponent build() {
                // The checks run in this order, so if both values are missing the exception names
                // Long; setting only the id still fails on the String check.
                Preconditions.checkBuilderRequirement(this.chatId, Long.class);
                Preconditions.checkBuilderRequirement(this.chatName, String.class);
                return new ChatComponentImpl(new ChatModule(), this.chatId, this.chatName);
            }
        }

        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            /**
             * Required input; build refuses to run while it is null.
             */
            private DefaultDialogModel model;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                // A null model throws NullPointerException immediately rather than at build time.
                this.model = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException naming DefaultDialogModel when setModel was never
                // called.
                Preconditions.checkBuilderRequirement(this.model, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), this.model);
            }
        }

        /**
         * Serves MainComponentImpl's defaultDialogBuilder; the offer screen uses its own
         * DefaultDialogRibComponent with the same wiring.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogPresenterProvider;
            private Provider<DefaultDialogInteractor> defaultDialogProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel defaultDialogPresenter) {
                // Wraps the caller's model in a provider that always returns that same model
                // object.
                this.defaultDialogPresenterProvider = InstanceFactory.create(defaultDialogPresenter);
                // The cast succeeds at runtime because the field was just assigned an
                // InstanceFactory, which implements Dagger's Factory.
                this.defaultDialogProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) this.defaultDialogPresenterProvider);
            }

            /**
             * Not wrapped in DoubleCheck here, so whether repeated calls share one interactor
             * depends on the provider assigned in the constructor.
             */
            @Override
            public Interactor getInteractor() {
                return this.defaultDialogProvider.get();
            }
        }

        /**
         * One instance serves a single chat, because the id and name are fixed when it is built.
         */
        private final class ChatComponentImpl implements ChatComponent {
            private Provider<Long> chatIdProvider;
            private Provider<String> chatNameProvider;
            private Provider<WsChatConnector> wsChatConnectorProvider;
            private Provider<ChatInteractor> chatInteractorProvider;

            private ChatComponentImpl(ChatModule chatModule, Long chatId, String chatName) {
                // The id and name become constant providers, so ChatFactory receives them the same
                // way it receives app-level dependencies.
                this.chatIdProvider = InstanceFactory.create(chatId);
                this.chatNameProvider = InstanceFactory.create(chatName);
                // Assigned before chatInteractorProvider because ChatFactory takes it as an
                // argument.
                this.wsChatConnectorProvider = ComponentFactory.chatProvider(chatModule);
                // Mixes per-chat providers with the enclosing component's repositoryProvider and
                // hiveBusProvider. The ChatInteractor is cached for this ChatComponentImpl, so a
                // different chat needs a new build through ChatBuilder.
                this.chatInteractorProvider = DoubleCheck.provider(ChatFactory.create(chatModule, this.chatIdProvider, this.chatNameProvider, AppComponent2.this.repositoryProvider, this.wsChatConnectorProvider, AppComponent2.this.hiveBusProvider));
            }

            @Override
            public Interactor getInteractor() {
                return this.chatInteractorProvider.get();
            }
        }

        /**
         * Second-level subcomponent. Its nested builders create children that read
         * AppComponent2.this providers directly and do not go through MainComponentImpl.
         */
        private final class OfferComponentImpl implements OfferComponent {
            private Provider<Long> offerIdProvider;
            private Provider<OfferInteractor> offerProvider;

            private OfferComponentImpl(OfferModule offerModule, Long offerId) {
                // The offer id becomes a constant provider, fixed for the life of this component.
                this.offerIdProvider = InstanceFactory.create(offerId);
                // Receives several app-level providers. Because they are DoubleCheck singletons,
                // the offer interactor sees the same DriverState, AppConfig, bus and location
                // monitor as every other screen, while the OfferInteractor itself is cached per
                // OfferComponentImpl.
                this.offerProvider = DoubleCheck.provider(OfferInteractorFactory.create(offerModule, this.offerIdProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider, AppComponent2.this.dataProvider, AppComponent2.this.apiProviderProvider, AppComponent2.this.utilsProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
            }

            @Override
            public CarsComponent.Builder carsBuilder() {
                return new CarsRibBuilder();
            }

            @Override
            public OrdersComponent.Builder ordersBuilder() {
                return new OrdersBuilder();
            }

            /**
             * Returns the offer-local dialog builder, not MainComponentImpl's, so dialogs built
             * here are inner instances of this OfferComponentImpl.
             */
            @Override
            public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                return new OfferDefaultDialogRibBuilder();
            }

            @Override
            public Interactor getInteractor() {
                return this.offerProvider.get();
            }

            /**
             * Same wiring as DefaultDialogComponentImpl, kept nested so that it belongs to the
             * offer subcomponent.
             */
            private final class DefaultDialogRibComponent implements DefaultDialogComponent {
                private Provider<DefaultDialogModel> modelProvider;
                private Provider<DefaultDialogInteractor> interactorProvider;

                private DefaultDialogRibComponent(DefaultDialogModule module, DefaultDialogModel model) {
                    this.modelProvider = InstanceFactory.create(model);
                    // The cast holds for the same reason as in DefaultDialogComponentImpl:
                    // modelProvider was just assigned an InstanceFactory.
                    this.interactorProvider = ComponentFactory.defaultDialogProvider(module, (Factory<DefaultDialogModel>) this.modelProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return this.interactorProvider.get();
                }
            }

            private final class OfferDefaultDialogRibBuilder implements DefaultDialogComponent.ComponentBuilder {
                private DefaultDialogModel model;

                private OfferDefaultDialogRibBuilder() {
                }

                @Override
                public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                    this.model = Objects.requireNonNull(model);
                    return this;
                }

                @Override
                public DefaultDialogComponent build() {
                    // Missing model throws IllegalStateException; a set model goes to a new
                    // DefaultDialogRibComponent with a new module.
                    Preconditions.checkBuilderRequirement(this.model, DefaultDialogModel.class);
                    return new DefaultDialogRibComponent(new DefaultDialogModule(), this.model);
                }
            }

            /**
             * Needs only repositoryProvider from the app graph, reached through
             * AppComponent2.this.
             */
            private final class OfferCarsRib implements CarsComponent {
                private Provider<CarsView> carsProvider;

                private OfferCarsRib(CarsModule carsModule) {
                    this.carsProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
                }

                @Override
                public Interactor getInteractor() {
                    // Compiles because CarsView is an Interactor subtype. Repeated calls follow
                    // whatever caching the provider created in the constructor applies.
                    return this.carsProvider.get();
                }
            }

            private final class CarsRibBuilder implements CarsComponent.Builder {
                private CarsRibBuilder() {
                }

                @Override
                public CarsComponent build() {
                    // Each build creates a new CarsModule and a new OfferCarsRib, so cars screens
                    // under one offer share only the app singletons.
                    return new OfferCarsRib(new CarsModule());
                }
            }
        }
    }
}
