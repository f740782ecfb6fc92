/*
 * Wires the driver app's screen interactors together by hand, in the style of Dagger components.
 * App-wide providers held by the outer instance are passed down into nested component
 * implementations, and each of those produces one Interactor. Every nested component is reached
 * through a builder, which collects runtime arguments, checks the required ones with
 * Preconditions.checkBuilderRequirement, and constructs the component with a fresh module.
 * Components are non-static inner classes, so every level reads the same enclosing providers.
 * Interactors wrapped in DoubleCheck are created once per component instance, on the first
 * getInteractor call.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import java.util.Objects;

import javax.inject.Provider;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.CarsRibBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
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
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponentFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinish;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRibProvider;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushViewModel;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveModule;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;

/**
 * Dependency graph of the application and its nested RIB components.
 */
public final class AppComponent2 implements AppComponent {

    /**
     * Application context kept for the whole graph; it is final, unlike the provider fields below.
     */
    private final Context context;
    /**
     * Shared HiveBus provider, passed to the main, chat, stands, calls, taximeter and late-arrival
     * factories, so they all receive HiveBus instances from one source.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * Provider of AuthPreferences; only the main interactor factory receives it among the shown
     * components.
     */
    private Provider<AuthPreferences> dataRepository;
    /**
     * Provider of DriverSettings, given to the main and TaximeterHive interactor factories.
     */
    private Provider<DriverSettings> dataProvider;
    /**
     * Provider of AppConfig, used by the main, calls and TaximeterHive factories.
     */
    private Provider<AppConfig> cacheProvider;
    /**
     * Provider of DriverState, the most widely shared input: main, chat, stands, cars, calls and
     * TaximeterHive all take it.
     */
    private Provider<DriverState> repositoryProvider;
    /**
     * Provider of SoundPlayer; of the shown factories, only the main interactor factory consumes
     * it.
     */
    private Provider<SoundPlayer> utilsProvider;

    /**
     * Top-level builder for the main component; it needs no arguments, so build can be called
     * straight away.
     */
    private final class MainComponentBuilder implements MainComponent.Builder {

        MainComponentBuilder() {}

        @Override
        public MainComponent build() {
            // A new MainModule is made on every build, so no module state carries over between
            // main components.
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Builder for the driver-service component; like the main builder, it takes no runtime
     * arguments.
     */
    private final class DriverServiceComponentBuilder implements DriverServiceComponent.Builder {

        DriverServiceComponentBuilder() {}

        @Override
        public DriverServiceComponent build() {
            // Each build yields an independent service component with its own DriverServiceModule.
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * Component scoped to the driver service, with its own main, offer and dialog sub-builders;
     * they reach the app providers through the enclosing AppComponent2.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {

        /**
         * Interactor provider for this service component; the code shown here never reads or
         * assigns it.
         */
        private Provider<DriverServiceInteractor> driverServiceInteractorProvider;

        /**
         * Main-component builder used inside the service component, producing
         * ServiceMainComponentImpl rather than the top-level variant.
         */
        private final class ServiceMainComponentBuilder implements MainComponent.Builder {

            ServiceMainComponentBuilder() {}

            @Override
            public MainComponent build() {
                // The main component built here is an inner class of this service component, so
                // its children share the outer app providers.
                return new ServiceMainComponentImpl(new MainModule());
            }
        }

        /**
         * Offer screen component nested in the service component; it owns builders for cars,
         * orders and a default dialog shown from the offer.
         */
        private final class ServiceOfferComponentImpl implements OfferComponent {

            /**
             * Provider for the address id that ServiceOfferComponentBuilder requires before build.
             */
            private Provider<Long> addressIdProvider;

            /**
             * Builder for the cars RIB opened from the offer; it takes no arguments.
             */
            private final class OfferCarsComponentBuilder implements CarsRibBuilder.Builder {

                OfferCarsComponentBuilder() {}

                @Override
                public CarsRibBuilder build() {
                    // Each build creates a new CarsModule, so cars components opened from separate
                    // offers do not share module state.
                    return new OfferCarsComponentImpl(new CarsModule());
                }
            }

            /**
             * Builder for an orders component launched from the offer; an order id is mandatory.
             */
            private final class OfferOrdersComponentBuilder implements OrdersComponent.Builder {

                /**
                 * Boxed so that null can mean not set yet; build rejects a builder whose orderId
                 * was never called.
                 */
                private Integer orderId;

                OfferOrdersComponentBuilder() {}

                @Override
                public OrdersComponent.Builder orderId(int orderId) {
                    // The int argument is boxed to Integer before it is stored, so any value,
                    // including 0 or negative ids, is accepted.
                    this.orderId = Objects.requireNonNull(orderId);
                    return this;
                }

                @Override
                public OrdersComponent build() {
                    // If orderId(...) was never called, this throws before any component exists;
                    // for example, after orderId(7), build passes 7 to the component.
                    Preconditions.checkBuilderRequirement(orderId, Integer.class);
                    return new OfferOrdersComponentImpl(new OrdersModule(), orderId);
                }
            }

            /**
             * Default dialog component used from the offer; the caller-supplied model is the only
             * runtime input to its interactor.
             */
            private final class OfferDefaultDialogComponentImpl implements DefaultDialogComponent {

                /**
                 * Wraps the one model given at build time, so every get returns that same object.
                 */
                private Provider<DefaultDialogModel> modelProvider;
                /**
                 * Provider for the dialog interactor, built by ComponentFactory from the module
                 * and the model provider.
                 */
                private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

                OfferDefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                    // The model is wrapped first because the interactor factory on the next line
                    // takes a provider, not the bare model.
                    modelProvider = InstanceFactory.create(model);
                    // The cast holds because InstanceFactory.create returns an InstanceFactory,
                    // which is a Factory; whether repeated gets reuse one interactor depends on
                    // what ComponentFactory returns, since no DoubleCheck is applied here.
                    defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(module, (Factory) modelProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return defaultDialogInteractorProvider.get();
                }
            }

            /**
             * Builder for the offer's default dialog; setModel must be called before build.
             */
            private final class OfferDefaultDialogComponentBuilder implements DefaultDialogComponent.ComponentBuilder {

                private DefaultDialogModel model;

                OfferDefaultDialogComponentBuilder() {}

                @Override
                public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel defaultDialogModel) {
                    // A null model fails here at once, rather than later in build.
                    model = Objects.requireNonNull(defaultDialogModel);
                    return this;
                }

                @Override
                public DefaultDialogComponent build() {
                    // Guards against build being called without setModel; the resulting exception
                    // names DefaultDialogModel.
                    Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                    return new OfferDefaultDialogComponentImpl(new DefaultDialogModule(), model);
                }
            }
        }

        /**
         * Builder for the offer component; setAddressId is required before build.
         */
        private final class ServiceOfferComponentBuilder implements OfferComponent.OfferBuilder {

            /**
             * Boxed Long where null means the address id has not been supplied.
             */
            private Long addressId;

            ServiceOfferComponentBuilder() {}

            @Override
            public OfferComponent.OfferBuilder setAddressId(long addressId) {
                // The long is boxed before the check, so every address id value is accepted,
                // including 0.
                this.addressId = Objects.requireNonNull(addressId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Calling build without setAddressId throws here; setAddressId(15L).build() hands
                // 15 to the new offer component.
                Preconditions.checkBuilderRequirement(addressId, Long.class);
                return new ServiceOfferComponentImpl(new OfferModule(), addressId);
            }
        }

        /**
         * Default dialog component owned directly by the service component; it is wired the same
         * way as the offer's dialog component.
         */
        private final class ServiceDefaultDialogComponentImpl implements DefaultDialogComponent {

            /**
             * Holds the fixed dialog model supplied through the builder.
             */
            private Provider<DefaultDialogModel> modelProvider;
            private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

            ServiceDefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                // Wrapping the model as a provider lets the interactor factory read it lazily
                // through the Provider interface.
                modelProvider = InstanceFactory.create(model);
                // No DoubleCheck wraps this provider, so reuse of the dialog interactor across get
                // calls is decided by ComponentFactory.defaultDialogProvider.
                defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(module, (Factory) modelProvider);
            }

            @Override
            public Interactor getInteractor() {
                return defaultDialogInteractorProvider.get();
            }
        }

        /**
         * Builder for the service-level default dialog; the model is mandatory.
         */
        private final class ServiceDefaultDialogComponentBuilder implements DefaultDialogComponent.ComponentBuilder {

            private DefaultDialogModel model;

            ServiceDefaultDialogComponentBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel defaultDialogModel) {
                // Rejects a null model at the moment it is set.
                model = Objects.requireNonNull(defaultDialogModel);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Fails fast if build is reached without a model, so a dialog component never
                // exists without one.
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new ServiceDefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * Main component inside the service component; its builders open the home, cars, orders,
         * chat, push, news, stands, calls, taximeter and other child RIBs, which share this
         * component's app providers.
         */
        private final class ServiceMainComponentImpl implements MainComponent {

            /**
             * DoubleCheck-wrapped provider, so this component creates at most one MainInteractor.
             */
            private Provider<MainInteractor> mainInteractorProvider;

            ServiceMainComponentImpl(MainModule module) {
                // The main interactor is created lazily on the first get and then reused; the
                // argument order follows MainComponentFactory.create's parameter list, and
                // swapping two providers of the same type would not be caught by the compiler.
                mainInteractorProvider = DoubleCheck.provider(MainComponentFactory.create(module, hiveBusProvider,
                        utilsProvider, cacheProvider, locationMonitorProvider, repositoryProvider, dataRepository,
                        dataProvider));
            }

            /**
             * Each call returns a fresh builder, so callers can build several independent home
             * components from one main component.
             */
            @Override
            public HomeComponent.Builder homeBuilder() {
                return new HomeComponentBuilder();
            }

            @Override
            public CarsRibBuilder.Builder carsBuilder() {
                return new CarsComponentBuilder();
            }

            /**
             * Returns the orders builder used by the main component, separate from the offer's and
             * the taximeter's orders builders.
             */
            @Override
            public OrdersComponent.Builder ordersBuilder() {
                return new OrdersComponentBuilder();
            }

            /**
             * TaximeterHive builder; the component it builds also exposes its own nested child
             * builders.
             */
            @Override
            public TaximeterHiveComponent.Builder taximeterHiveBuilder() {
                return new TaximeterHiveComponentBuilder();
            }

            /**
             * The chat builder returned here requires both setChatId and setChatName before build.
             */
            @Override
            public ChatBuilder.ChatRibBuilder chatBuilder() {
                return new ChatComponentBuilder();
            }

            @Override
            public OrderWorkComponent.Builder orderWorkBuilder() {
                return new OrderWorkComponentBuilder();
            }

            @Override
            public DriverPlansComponent.ComponentBuilder driverPlans() {
                return new DriverPlansComponentBuilder();
            }

            /**
             * Push builder; its setMode value becomes the Integer id given to the push view model.
             */
            @Override
            public PushComponent.Builder push() {
                return new PushComponentBuilder();
            }

            @Override
            public NewsComponent.Builder newsBuilder() {
                return new NewsComponentBuilder();
            }

            @Override
            public StandsComponent.Builder standsBuilder() {
                return new StandsComponentBuilder();
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                return new DefaultDialogComponentBuilder();
            }

            @Override
            public TaximeterComponent.TaximeterComponentBuilder taximeterBuilder() {
                return new TaximeterComponentBuilder();
            }

            @Override
            public CallsComponent.Builder callsBuilder() {
                return new CallsComponentBuilder();
            }

            @Override
            public OrderInfoBuilder.Builder orderInfoBuilder() {
                return new OrderInfoComponentBuilder();
            }

            @Override
            public OfferComponent.OfferBuilder offerBuilder() {
                return new OfferComponentBuilder();
            }

            /**
             * Returns the single MainInteractor held by the DoubleCheck provider, creating it on
             * the first call.
             */
            @Override
            public Interactor getInteractor() {
                return mainInteractorProvider.get();
            }

            /**
             * Chat component; it combines the chat id and name from its builder with the shared
             * DriverState and HiveBus providers into one ChatInteractor.
             */
            private final class ChatComponentImpl implements ChatBuilder {

                /**
                 * Fixed chat id from the builder, exposed as a provider for the factory.
                 */
                private Provider<Long> chatIdProvider;
                private Provider<String> chatNameProvider;
                /**
                 * Socket chat connector produced by ComponentFactory from this component's
                 * ChatModule.
                 */
                private Provider<WsChatConnector> wsChatConnectorProvider;
                /**
                 * Memoized per chat component, so one chat component yields one ChatInteractor.
                 */
                private Provider<ChatInteractor> chatInteractorProvider;

                ChatComponentImpl(ChatModule module, Long chatId, String chatName) {
                    // Both builder values are wrapped before the factory call because
                    // ChatFactory.create takes providers, not raw values.
                    chatIdProvider = InstanceFactory.create(chatId);
                    chatNameProvider = InstanceFactory.create(chatName);
                    // The connector provider must exist before the next line, which passes it into
                    // the interactor factory.
                    wsChatConnectorProvider = ComponentFactory.chatProvider(module);
                    // repositoryProvider and hiveBusProvider are read from AppComponent2 through
                    // the inner-class chain, so the chat shares app-level state and the bus with
                    // other RIBs.
                    chatInteractorProvider = DoubleCheck.provider(ChatFactory.create(module, chatIdProvider,
                            chatNameProvider, repositoryProvider, wsChatConnectorProvider, hiveBusProvider));
                }

                /**
                 * The first call builds the ChatInteractor; later calls on the same component
                 * return that same instance.
                 */
                @Override
                public Interactor getInteractor() {
                    return chatInteractorProvider.get();
                }
            }

            /**
             * Chat builder; both the id and the name must be set, in either order, before build.
             */
            private final class ChatComponentBuilder implements ChatBuilder.ChatRibBuilder {

                /**
                 * Null means not set yet; it is boxed from the long passed to setChatId.
                 */
                private Long chatId;
                private String chatName;

                ChatComponentBuilder() {}

                @Override
                public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                    // Boxing the long means every id passes this check; what can fail is build,
                    // when setChatId was never called.
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                    // A null chat name is rejected here with a NullPointerException.
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatBuilder build() {
                    // Both requirements are checked in turn, so missing the id is reported before
                    // missing the name.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    // For example, setChatId(42L).setChatName("Support").build() creates a chat
                    // component holding 42 and "Support" with a fresh ChatModule.
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * Push component; its Interactor is a PushViewModel built from the push id given to
             * the builder.
             */
            private final class PushComponentImpl implements PushComponent {

                /**
                 * Provider over the fixed push id passed in from the builder's setMode.
                 */
                private Provider<Integer> pushIdProvider;
                /**
                 * DoubleCheck-wrapped, so the PushRibProvider is asked for a view model only once
                 * per component.
                 */
                private Provider<PushViewModel> pushViewModelProvider;

                PushComponentImpl(PushModule module, Integer pushId) {
                    pushIdProvider = InstanceFactory.create(pushId);
                    // PushRibProvider receives the id as a provider, so it reads the id when the
                    // view model is first created.
                    pushViewModelProvider = DoubleCheck.provider(new PushRibProvider(module, pushIdProvider));
                }

                @Override
                public Interactor getInteractor() {
                    // The PushViewModel is returned as the Interactor, which requires
                    // PushViewModel to be an Interactor type.
                    return pushViewModelProvider.get();
                }
            }

            /**
             * Push builder; setMode must be called before build.
             */
            private final class PushComponentBuilder implements PushComponent.Builder {

                /**
                 * Boxed from setMode's int; it stays null until setMode runs.
                 */
                private Integer pushIdValue;

                PushComponentBuilder() {}

                @Override
                public PushComponent.Builder setMode(int mode) {
                    // The mode argument is stored as the push id and becomes the value behind
                    // pushIdProvider.
                    this.pushIdValue = Objects.requireNonNull(mode);
                    return this;
                }

                @Override
                public PushComponent build() {
                    // Building without setMode throws here; setMode(3).build() creates a component
                    // whose pushIdProvider yields 3.
                    Preconditions.checkBuilderRequirement(pushIdValue, Integer.class);
                    return new PushComponentImpl(new PushModule(), pushIdValue);
                }
            }

            /**
             * News component producing one memoized NewsInteractor.
             */
            private final class NewsComponentImpl implements NewsComponent {

                private Provider<NewsInteractor> newsInteractorProvider;

                NewsComponentImpl(NewsModule module) {
                    // preferencesProvider is resolved through the enclosing classes; the
                    // interactor is created on the first get and reused by this component.
                    newsInteractorProvider = DoubleCheck.provider(new NewsInteractorFactory(module, preferencesProvider));
                }

                @Override
                public Interactor getInteractor() {
                    return newsInteractorProvider.get();
                }
            }

            /**
             * News builder; it needs no runtime input.
             */
            private final class NewsComponentBuilder implements NewsComponent.Builder {

                NewsComponentBuilder() {}

                @Override
                public NewsComponent build() {
                    return new NewsComponentImpl(new NewsModule());
                }
            }

            /**
             * Stands component; it passes the shared DriverState and HiveBus providers to
             * ComponentFactory.
             */
            private final class StandsComponentImpl implements StandsComponent {

                private Provider<StandsInteractor> standsInteractorProvider;

                StandsComponentImpl(StandsModule module) {
                    // Used without DoubleCheck, so whether repeated getInteractor calls share one
                    // StandsInteractor depends on the provider ComponentFactory returns.
                    standsInteractorProvider = ComponentFactory.standsProvider(module, repositoryProvider, hiveBusProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return standsInteractorProvider.get();
                }
            }

            /**
             * Stands builder; it has no required inputs.
             */
            private final class StandsComponentBuilder implements StandsComponent.Builder {

                StandsComponentBuilder() {}

                @Override
                public StandsComponent build() {
                    return new StandsComponentImpl(new StandsModule());
                }
            }

            /**
             * Cars component under the main component; its interactor depends only on the shared
             * DriverState provider.
             */
            private final class CarsComponentImpl implements CarsRibBuilder {

                private Provider<CarsInteractor> carsInteractorProvider;

                CarsComponentImpl(CarsModule module) {
                    // No DoubleCheck is applied here, so instance reuse is decided by
                    // ComponentFactory.carsProvider.
                    carsInteractorProvider = ComponentFactory.carsProvider(module, repositoryProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return carsInteractorProvider.get();
                }
            }

            /**
             * Cars builder for the main component; it is distinct from the offer's cars builder
             * but builds with the same CarsModule type.
             */
            private final class CarsComponentBuilder implements CarsRibBuilder.Builder {

                CarsComponentBuilder() {}

                @Override
                public CarsRibBuilder build() {
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            /**
             * Calls component; it draws on the DriverState, AppConfig and HiveBus providers.
             */
            private final class CallsComponentImpl implements CallsComponent {

                private Provider<CallsInteractor> callsInteractorProvider;

                CallsComponentImpl(CallsModule module) {
                    // The provider from ComponentFactory is used as returned, without memoization
                    // added here.
                    callsInteractorProvider = ComponentFactory.callsProvider(module, repositoryProvider, cacheProvider,
                            hiveBusProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return callsInteractorProvider.get();
                }
            }

            /**
             * Calls builder with no runtime arguments.
             */
            private final class CallsComponentBuilder implements CallsComponent.Builder {

                CallsComponentBuilder() {}

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * TaximeterHive component: its interactor takes an id plus many shared providers, and
             * it exposes builders for the order-related children opened while the taximeter runs.
             */
            private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

                /**
                 * Fixed TaximeterHive id passed in at construction.
                 */
                private Provider<Long> taximeterHiveIdProvider;
                /**
                 * Memoized, so each TaximeterHive component creates at most one interactor.
                 */
                private Provider<TaximeterHiveInteractor> taximeterHiveInteractorProvider;

                TaximeterHiveComponentImpl(TaximeterHiveModule module, Long taximeterHiveId) {
                    // The id must be wrapped before the factory call on the next line, which takes
                    // it as a provider.
                    taximeterHiveIdProvider = InstanceFactory.create(taximeterHiveId);
                    // Apart from the id provider, every argument is an app-level provider reached
                    // through the enclosing instances; the interactor is created on the first get
                    // and then reused.
                    taximeterHiveInteractorProvider = DoubleCheck.provider(TaximeterHiveInteractorFactory.create(module,
                            taximeterHiveIdProvider, repositoryProvider, cacheProvider, dataProvider,
                            locationMonitorProvider, apiProviderProvider, hiveBusProvider));
                }

                @Override
                public EditAddressListComponent.EditAddressListComponentBuilder taximeterMenuBuilder() {
                    return new EditAddressListComponentBuilder();
                }

                /**
                 * Each call returns a new builder for the order finish step.
                 */
                @Override
                public OrderFinish.Builder orderFinishBuilder() {
                    return new OrderFinishComponentBuilder();
                }

                /**
                 * Returns the taximeter's own orders builder, separate from the main component's
                 * orders builder.
                 */
                @Override
                public OrdersComponent.Builder ordersBuilder() {
                    return new TaximeterOrdersComponentBuilder();
                }

                @Override
                public ValidateAddressComponent.ValidateAddressBuilder validateAddressBuilder() {
                    return new ValidateAddressComponentBuilder();
                }

                /**
                 * Chat builder scoped to the taximeter; like the main chat builder, it takes a
                 * chat id and name.
                 */
                @Override
                public ChatBuilder.ChatRibBuilder chatBuilder() {
                    return new TaximeterChatComponentBuilder();
                }

                @Override
                public OrderWorkComponent.Builder orderWorkBuilder() {
                    return new TaximeterOrderWorkComponentBuilder();
                }

                /**
                 * The late-arrival builder requires setOrderId before build.
                 */
                @Override
                public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder orderLateArrivalBuilder() {
                    return new OrderLateArrivalComponentBuilder();
                }

                @Override
                public TaximeterMenuComponent.Builder taximeterMenuComponentBuilder() {
                    return new TaximeterMenuComponentBuilder();
                }

                @Override
                public OrderDetailsComponent.Builder orderDetailsBuilder() {
                    return new OrderDetailsComponentBuilder();
                }

                /**
                 * Taximeter-scoped default dialog builder; the dialog model must still be
                 * supplied.
                 */
                @Override
                public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                    return new TaximeterDefaultDialogComponentBuilder();
                }

                @Override
                public CallsComponent.Builder callsBuilder() {
                    return new TaximeterCallsComponentBuilder();
                }

                /**
                 * Returns the one TaximeterHiveInteractor for this component, building it on the
                 * first call.
                 */
                @Override
                public Interactor getInteractor() {
                    return taximeterHiveInteractorProvider.get();
                }

                /**
                 * Late-arrival component; its interactor receives the order id and the shared
                 * HiveBus.
                 */
                private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {

                    /**
                     * Order id from the builder, exposed as a provider for the interactor factory.
                     */
                    private Provider<Long> orderIdProvider;
                    private Provider<OrderLateArrivalInteractor> orderLateArrivalInteractorProvider;

                    OrderLateArrivalComponentImpl(OrderLateArrivalModule module, Long orderId) {
                        // The id is wrapped before the factory is built, because the factory takes
                        // it as a provider.
                        orderIdProvider = InstanceFactory.create(orderId);
                        // DoubleCheck ensures the factory is asked for an interactor only once for
                        // this component.
                        orderLateArrivalInteractorProvider = DoubleCheck.provider(
                                new OrderLateArrivalInteractorFactory(module, orderIdProvider, hiveBusProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderLateArrivalInteractorProvider.get();
                    }
                }

                /**
                 * Late-arrival builder; setOrderId is mandatory.
                 */
                private final class OrderLateArrivalComponentBuilder implements OrderLateArrivalComponent.OrderLateArrivalComponentBuilder {

                    /**
                     * Boxed Long where null means setOrderId has not run yet.
                     */
                    private Long orderId;

                    OrderLateArrivalComponentBuilder() {}

                    @Override
                    public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder setOrderId(long id) {
                        // The long is boxed before the check, so any id, including 0, is stored.
                        this.orderId = Objects.requireNonNull(id);
                        return this;
                    }

                    @Override
                    public OrderLateArrivalComponent build() {
                        // Building without an order id throws here; setOrderId(1001L).build()
                        // creates a component whose orderIdProvider yields 1001.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        // Each build gets a fresh OrderLateArrivalModule alongside the checked id.
                        return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), orderId);
                    }
                }
            }
        }
    }
}
