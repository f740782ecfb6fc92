/*
 * Builds the app's dependency graph as a tree of nested components, where app-wide providers held
 * on the outer object feed per-screen components created through small builder classes. Each
 * builder collects its required arguments through setters, checks them in build, and constructs a
 * component whose constructor wires providers from those values plus the enclosing providers. The
 * component classes are inner, non-static classes, so every nested component reads the outer
 * repository, cache, bus and location providers through its enclosing instances at construction
 * time. Each component exposes getInteractor, and interactors wrapped in DoubleCheck are created
 * once per component instance, so a fresh build yields a fresh interactor.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import java.util.Objects;

import javax.inject.Provider;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.DataCache;
import ru.aldera.hivetaxidriverapp.data.DataRepository;
import ru.aldera.hivetaxidriverapp.data.DataStore;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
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
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Dagger component that wires the application dependencies into the RIB subcomponents.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Context context;
    /**
     * These app-wide providers are passed into factories at the moment a nested component is
     * constructed. They must therefore be assigned before any build() below runs, or the factories
     * receive null.
     */
    private Provider<Context> contextProvider;
    /**
     * Passed to the order-work, late-arrival, chat, calls, order-info, route and plans wiring, so
     * all of those interactors draw from this one provider.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * Read by the order-work, order-info and route interactor factories.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Supplies DataStore to the order-work and route factories only.
     */
    private Provider<DataStore> dataProvider;
    /**
     * Shared by the order-work, calls, order-info and route wiring.
     */
    private Provider<DataCache> cacheProvider;
    /**
     * The most widely shared provider here: order work, chat, calls, order info, route, cars and
     * plans all receive it.
     */
    private Provider<DataRepository> repositoryProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    /**
     * Only the order-work interactor factory receives this provider.
     */
    private Provider<SoundPlayer> soundPlayerProvider;
    private Provider<OrderTracker> orderTrackerProvider;

    /**
     * Builds a MainComponentImpl around a fresh MainModule. It has no required arguments and
     * performs no builder check.
     */
    private final class MainBuilder implements MainComponent.Builder {
        private MainBuilder() {
        }

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Groups the builders and components for the driver-service screens. Being an inner class, it
     * and everything nested in it resolve the app-wide providers through the enclosing
     * DaggerAppComponent.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * Collects the offer id for an offer component. build refuses to create anything until
         * setOfferId has been called.
         */
        private final class OfferBuilder implements OfferComponent.OfferBuilder {
            /**
             * Kept as a boxed Long so that null can mean "not yet set", which build checks.
             */
            private Long offerId;

            private OfferBuilder() {
            }

            @Override
            public OfferComponent.OfferBuilder setOfferId(long offerId) {
                // Boxing the primitive long always yields a non-null Long, so this check cannot
                // fail. The field stays null only when the setter is skipped.
                this.offerId = Objects.requireNonNull(offerId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException when setOfferId was never called, before any module
                // or component is created.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                // A new OfferModule is made per build, so two builds with the same id give two
                // independent components.
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Dialog component at the driver-service level. It wraps the supplied model as a constant
         * provider and hands it to ComponentFactory to obtain the dialog interactor provider.
         */
        private final class DriverServiceDialogComponent implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogStateProvider;
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

            private DriverServiceDialogComponent(DefaultDialogModule defaultDialogModule, DefaultDialogModel defaultDialogModel) {
                // InstanceFactory returns this same model object on every get.
                this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);
                // The cast holds at runtime because InstanceFactory implements Factory. The result
                // is not wrapped in DoubleCheck here, so whether repeated getInteractor calls
                // share one interactor depends on what ComponentFactory returns.
                this.defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
            }

            @Override
            public Interactor getInteractor() {
                return defaultDialogRibProvider.get();
            }
        }

        /**
         * The model is mandatory. setModel rejects null at once with NullPointerException, and
         * build rejects a builder whose setModel was never called.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel defaultDialogModel) {
                this.dialogArgs = Objects.requireNonNull(defaultDialogModel);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Example: new DefaultDialogBuilder().build() without setModel throws
                // IllegalStateException naming DefaultDialogModel, and no dialog component is
                // created.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DriverServiceDialogComponent(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Holds the builders for the main screen's child components: news, stands, calls, orders,
         * order work, order info and driver plans. Each builder method creates its child on
         * demand, and children are nested so they can reach the app-wide providers.
         */
        private final class DriverServiceMainComponent implements MainComponent {
            private Provider<MainInteractor> mainProvider;

            /**
             * Takes no arguments. Every build makes a new NewsComponentImpl with a new NewsModule,
             * so news components are never shared between builds.
             */
            private final class MainNewsComponentBuilder implements NewsComponent.Builder {
                private MainNewsComponentBuilder() {
                }

                @Override
                public NewsComponent build() {
                    return new NewsComponentImpl(new NewsModule());
                }
            }

            /**
             * Like the news builder, this has no required arguments and gives a new StandsModule
             * and component on each build.
             */
            private final class StandsBuilder implements StandsComponent.Builder {
                private StandsBuilder() {
                }

                @Override
                public StandsComponent build() {
                    return new StandsComponentImpl(new StandsModule());
                }
            }

            /**
             * Builds a CallsComponentImpl at the main-screen level. This is separate from
             * OrderWorkCallsBuilder further down, which builds calls components inside an
             * order-work component.
             */
            private final class CallsBuilder implements CallsComponent.Builder {
                private CallsBuilder() {
                }

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * The value passed to setTabIndex is stored in orderNumber and handed to
             * OrdersComponentImpl as the component's Integer argument.
             */
            private final class OrdersBuilder implements OrdersComponent.Builder {
                private Integer orderNumber;

                private OrdersBuilder() {
                }

                @Override
                public OrdersComponent.Builder setTabIndex(int orderNumber) {
                    this.orderNumber = Objects.requireNonNull(orderNumber);
                    return this;
                }

                @Override
                public OrdersComponent build() {
                    // Example: setTabIndex(2).build() passes 2 through. Calling build() without
                    // setTabIndex throws IllegalStateException naming Integer.
                    Preconditions.checkBuilderRequirement(orderNumber, Integer.class);
                    return new OrdersComponentImpl(new OrdersModule(), orderNumber);
                }
            }

            /**
             * Component for one order in progress. It fixes the order id as a constant provider
             * and builds the order-work interactor lazily and only once. It also hands out
             * builders for child screens (chat, late arrival, dialog, calls) that live inside it
             * and reuse the app-wide providers.
             */
            private final class OrderWorkComponentImpl implements OrderWorkComponent {
                private Provider<Long> orderIdProvider;
                private Provider<OrderWorkInteractor> orderWorkInteractorProvider;

                private OrderWorkComponentImpl(OrderWorkModule orderWorkModule, Long orderId) {
                    // The id is fixed for the life of this component, so working on another order
                    // requires building a new component.
                    this.orderIdProvider = InstanceFactory.create(orderId);
                    // Arguments are positional and follow OrderWorkInteractorFactory.create: the
                    // module, then this order's id, then the shared repository, data, cache,
                    // location, API, sound and bus providers. DoubleCheck caches the first
                    // interactor it creates.
                    this.orderWorkInteractorProvider = DoubleCheck.provider(OrderWorkInteractorFactory.create(orderWorkModule, orderIdProvider, repositoryProvider, dataProvider, cacheProvider, locationMonitorProvider, apiProviderProvider, soundPlayerProvider, hiveBusProvider));
                }

                /**
                 * Each call returns a new builder, so builder state is never shared between
                 * callers; the same holds for the other builder methods below.
                 */
                @Override
                public ChatBuilder.ChatRibBuilder chatBuilder() {
                    return new ChatComponentBuilder();
                }

                @Override
                public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder orderLateArrivalBuilder() {
                    return new OrderLateArrivalBuilder();
                }

                @Override
                public DefaultDialogComponent.ComponentBuilder dialogBuilder() {
                    return new OrderWorkDialogBuilder();
                }

                @Override
                public CallsComponent.Builder callsBuilder() {
                    return new OrderWorkCallsBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    // The first call creates the interactor through the factory, and later calls
                    // on this component return that same cached instance.
                    return orderWorkInteractorProvider.get();
                }

                /**
                 * Late-arrival child of an order-work component. It takes its own order id from
                 * its builder rather than reading the enclosing orderIdProvider, so the two ids
                 * differ if the caller passes different values.
                 */
                private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {
                    private Provider<Long> orderLateArrivalIdProvider;
                    private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

                    private OrderLateArrivalComponentImpl(OrderLateArrivalModule lateArrivalModule, Long orderId) {
                        this.orderLateArrivalIdProvider = InstanceFactory.create(orderId);
                        // Only the id and the bus reach this interactor. DoubleCheck again makes
                        // it one instance per component.
                        this.orderLateArrivalProvider = DoubleCheck.provider(new OrderLateArrivalInteractorFactory(lateArrivalModule, orderLateArrivalIdProvider, hiveBusProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderLateArrivalProvider.get();
                    }
                }

                /**
                 * Requires an order id before build. The id is stored boxed so that a skipped
                 * setter shows up as null.
                 */
                private final class OrderLateArrivalBuilder implements OrderLateArrivalComponent.OrderLateArrivalComponentBuilder {
                    private Long orderId;

                    private OrderLateArrivalBuilder() {
                    }

                    @Override
                    public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder setOrderId(long orderId) {
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public OrderLateArrivalComponent build() {
                        // Rejects build() with IllegalStateException when setOrderId was not
                        // called.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), orderId);
                    }
                }

                /**
                 * Chat child of an order-work component, parameterised by a chat id and the chat
                 * name. The chat name is supplied as the String dependency held in
                 * chatTokenProvider.
                 */
                private final class ChatComponent implements ChatBuilder {
                    private Provider<Long> chatIdProvider;
                    private Provider<String> chatTokenProvider;
                    private Provider<WsChatConnector> wsChatConnectorProvider;
                    private Provider<ChatInteractor> chatPresenterProvider;

                    private ChatComponent(ChatModule chatModule, Long chatId, String chatName) {
                        this.chatIdProvider = InstanceFactory.create(chatId);
                        this.chatTokenProvider = InstanceFactory.create(chatName);
                        // The connector provider comes from ComponentFactory as given and is not
                        // wrapped in DoubleCheck here.
                        this.wsChatConnectorProvider = ComponentFactory.chatProvider(chatModule);
                        // This must come after the three assignments above, because
                        // ChatFactory.create receives those provider fields. Assigning them later
                        // would pass null into the factory.
                        this.chatPresenterProvider = DoubleCheck.provider(ChatFactory.create(chatModule, chatIdProvider, chatTokenProvider, repositoryProvider, wsChatConnectorProvider, hiveBusProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return chatPresenterProvider.get();
                    }
                }

                /**
                 * Both the id and the name are required.
                 */
                private final class ChatComponentBuilder implements ChatBuilder.ChatRibBuilder {
                    private Long chatId;
                    private String chatName;

                    private ChatComponentBuilder() {
                    }

                    @Override
                    public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                        // As with the other long setters, the boxed value is never null, so only a
                        // skipped call leaves the field empty.
                        this.chatId = Objects.requireNonNull(chatId);
                        return this;
                    }

                    @Override
                    public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                        // Unlike the id, a null name can arrive here, and it fails at once with
                        // NullPointerException instead of at build.
                        this.chatName = Objects.requireNonNull(chatName);
                        return this;
                    }

                    @Override
                    public ChatBuilder build() {
                        // The id is checked first, so a builder missing both values reports the
                        // Long requirement.
                        Preconditions.checkBuilderRequirement(chatId, Long.class);
                        Preconditions.checkBuilderRequirement(chatName, String.class);
                        return new ChatComponent(new ChatModule(), chatId, chatName);
                    }
                }

                /**
                 * Calls child inside an order-work component. Its interactor provider comes from
                 * ComponentFactory with the repository, cache and bus, and is not
                 * DoubleCheck-wrapped here.
                 */
                private final class OrderWorkCallsComponent implements CallsComponent {
                    private Provider<CallsInteractor> callsPresenterProvider;

                    private OrderWorkCallsComponent(CallsModule callsModule) {
                        this.callsPresenterProvider = ComponentFactory.callsProvider(callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return callsPresenterProvider.get();
                    }
                }

                private final class OrderWorkCallsBuilder implements CallsComponent.Builder {
                    private OrderWorkCallsBuilder() {
                    }

                    @Override
                    public CallsComponent build() {
                        // Takes no arguments. Each build creates a new CallsModule and a new
                        // component.
                        return new OrderWorkCallsComponent(new CallsModule());
                    }
                }

                /**
                 * Wired the same way as the driver-service dialog. It is reached through the
                 * order-work component's dialogBuilder, so it can only exist inside an order-work
                 * component.
                 */
                private final class OrderWorkDialogComponent implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> dialogModelProvider;
                    private Provider<DefaultDialogInteractor> dialogInteractorProvider;

                    private OrderWorkDialogComponent(DefaultDialogModule dialogModule, DefaultDialogModel dialogModel) {
                        this.dialogModelProvider = InstanceFactory.create(dialogModel);
                        // The cast holds because InstanceFactory implements Factory.
                        this.dialogInteractorProvider = ComponentFactory.defaultDialogProvider(dialogModule, (Factory<DefaultDialogModel>) dialogModelProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return dialogInteractorProvider.get();
                    }
                }

                private final class OrderWorkDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                    private DefaultDialogModel dialogModel;

                    private OrderWorkDialogBuilder() {
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                        this.dialogModel = Objects.requireNonNull(model);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        // Fails with IllegalStateException when setModel was skipped. A null model
                        // already fails earlier, in setModel.
                        Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                        return new OrderWorkDialogComponent(new DefaultDialogModule(), dialogModel);
                    }
                }
            }

            /**
             * Entry point for an order-work component. For example, setOrderId(7).build() yields a
             * component whose orderIdProvider always returns 7, and build without the setter
             * throws IllegalStateException.
             */
            private final class OrderWorkBuilder implements OrderWorkComponent.Builder {
                private Long orderId;

                private OrderWorkBuilder() {
                }

                @Override
                public OrderWorkComponent.Builder setOrderId(long orderId) {
                    this.orderId = Objects.requireNonNull(orderId);
                    return this;
                }

                @Override
                public OrderWorkComponent build() {
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new OrderWorkComponentImpl(new OrderWorkModule(), orderId);
                }
            }

            /**
             * Component showing one order's details. The order id is fixed at construction, the
             * order-info interactor is created once through DoubleCheck, and child builders create
             * route and cars components.
             */
            private final class OrderInfoComponent implements OrderInfoBuilder {
                private Provider<Long> orderIdProvider;
                private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

                private OrderInfoComponent(OrderInfoModule orderInfoModule, Long orderId) {
                    this.orderIdProvider = InstanceFactory.create(orderId);
                    // Positional arguments follow OrderInfoInteractorFactory.create: module, order
                    // id, repository, location, cache and bus.
                    this.orderInfoInteractorProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(orderInfoModule, orderIdProvider, repositoryProvider, locationMonitorProvider, cacheProvider, hiveBusProvider));
                }

                @Override
                public OrderRouteBuilder.Builder orderRouteBuilder() {
                    // The route builder asks for its own order id through withOrderId and does not
                    // inherit this component's orderIdProvider.
                    return new OrderRouteComponentBuilder();
                }

                @Override
                public CarsBuilder.Builder carsBuilder() {
                    return new CarsComponentBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    return orderInfoInteractorProvider.get();
                }

                /**
                 * The provider is typed OrderRouteView yet is returned from getInteractor. That
                 * compiles only because OrderRouteView is an Interactor.
                 */
                private final class OrderRouteComponent implements OrderRouteBuilder {
                    private Provider<Long> orderRouteIdProvider;
                    private Provider<OrderRouteView> orderRouteInteractorProvider;

                    private OrderRouteComponent(OrderRouteModule routeModule, Long orderId) {
                        this.orderRouteIdProvider = InstanceFactory.create(orderId);
                        // Takes the widest set of shared providers in this file after the route's
                        // own order id: bus, repository, cache, location, data and API. The result
                        // is cached once per route component.
                        this.orderRouteInteractorProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(routeModule, orderRouteIdProvider, hiveBusProvider, repositoryProvider, cacheProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderRouteInteractorProvider.get();
                    }
                }

                /**
                 * The setter is named withOrderId here, unlike setOrderId in the sibling builders,
                 * but it follows the same contract: it is required, and without it build throws
                 * IllegalStateException.
                 */
                private final class OrderRouteComponentBuilder implements OrderRouteBuilder.Builder {
                    private Long orderRouteId;

                    private OrderRouteComponentBuilder() {
                    }

                    @Override
                    public OrderRouteBuilder.Builder withOrderId(long orderId) {
                        this.orderRouteId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public OrderRouteBuilder build() {
                        Preconditions.checkBuilderRequirement(orderRouteId, Long.class);
                        return new OrderRouteComponent(new OrderRouteModule(), orderRouteId);
                    }
                }

                /**
                 * CarsView is returned as the interactor, so it is an Interactor subtype. Its
                 * provider comes from ComponentFactory with only the repository and is not
                 * DoubleCheck-wrapped here.
                 */
                private final class CarsComponent implements CarsBuilder {
                    private Provider<CarsView> carsViewProvider;

                    private CarsComponent(CarsModule carsModule) {
                        this.carsViewProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return carsViewProvider.get();
                    }
                }

                /**
                 * Takes no arguments and performs no builder check. Each build gives a new
                 * CarsModule and component.
                 */
                private final class CarsComponentBuilder implements CarsBuilder.Builder {
                    private CarsComponentBuilder() {
                    }

                    @Override
                    public CarsBuilder build() {
                        return new CarsComponent(new CarsModule());
                    }
                }
            }

            /**
             * Requires the order id before build. Each build creates a separate OrderInfoComponent
             * with its own cached interactor.
             */
            private final class OrderInfoComponentBuilder implements OrderInfoBuilder.Builder {
                private Long orderInfoId;

                private OrderInfoComponentBuilder() {
                }

                @Override
                public OrderInfoBuilder.Builder setOrderId(long orderInfoId) {
                    this.orderInfoId = Objects.requireNonNull(orderInfoId);
                    return this;
                }

                @Override
                public OrderInfoBuilder build() {
                    // Example: setOrderId(15).build() creates a component whose interactor, route
                    // builder and cars builder all hang off order 15's info screen. Without the
                    // setter, this throws IllegalStateException.
                    Preconditions.checkBuilderRequirement(orderInfoId, Long.class);
                    return new OrderInfoComponent(new OrderInfoModule(), orderInfoId);
                }
            }

            /**
             * Driver-plans screen. Its interactor is built once from the repository and the bus,
             * and dialogBuilder gives edit dialogs scoped inside this component.
             */
            private final class DriverPlansComponentImpl implements DriverPlansComponent {
                private Provider<DriverPlansInteractor> driverPlansProvider;

                private DriverPlansComponentImpl(DriverPlansModule driverPlansModule) {
                    // The factory is constructed with new rather than through a static create,
                    // unlike the order-work and order-info factories. Either way, DoubleCheck
                    // makes one interactor per component.
                    this.driverPlansProvider = DoubleCheck.provider(new DriverPlansInteractorFactory(driverPlansModule, repositoryProvider, hiveBusProvider));
                }

                @Override
                public DefaultDialogComponent.ComponentBuilder dialogBuilder() {
                    return new EditDialogBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    return driverPlansProvider.get();
                }

                /**
                 * Dialog component nested under driver plans. Its interactor provider is wired
                 * like the other dialog components, from a constant model provider.
                 */
                private final class EditDialogComponent implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> dialogModelProvider;
                    private Provider<DefaultDialogInteractor> dialogInteractorProvider;

                    private EditDialogComponent(DefaultDialogModule dialogModule, DefaultDialogModel dialogModel) {
                        this.dialogModelProvider = InstanceFactory.create(dialogModel);
                        // The cast holds because InstanceFactory implements Factory. Reuse across
                        // getInteractor calls depends on ComponentFactory, since no DoubleCheck
                        // wraps it here.
                        this.dialogInteractorProvider = ComponentFactory.defaultDialogProvider(dialogModule, (Factory<DefaultDialogModel>) dialogModelProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return dialogInteractorProvider.get();
                    }
                }

                /**
                 * Collects the dialog model for an edit dialog. It has the same rules as the other
                 * dialog builders: null is rejected in setModel, and a skipped setModel is
                 * rejected in build.
                 */
                private final class EditDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                    private DefaultDialogModel model;

                    private EditDialogBuilder() {
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                        this.model = Objects.requireNonNull(model);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        // Throws IllegalStateException naming DefaultDialogModel when no model was
                        // set, before any module is created.
                        Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                        return new EditDialogComponent(new DefaultDialogModule(), model);
                    }
                }
            }
        }
    }
}
