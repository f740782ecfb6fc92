/*
 * Builds the driver app's dependency graph by hand, in the style of Dagger-generated code: an
 * app-level component holds nested, non-static subcomponents for each screen, and each screen's
 * component ends in an interactor returned by getRib. Control always runs through a builder: its
 * setters store the required arguments, build checks that each one was set and then creates a
 * component with a fresh module. That component's constructor wires its providers, and most of
 * them wrap the interactor factory in DoubleCheck. Because the nested classes are inner classes,
 * each one reads providers such as hiveBusProvider from the instances that enclose it, and it
 * reads them at the moment it is constructed.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.di.OrderFinishComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveModule;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;

/**
 * Root of the graph; every component and builder below is an inner class, so it can only exist
 * through an AppComponent2 instance and shares that instance's providers.
 */
public final class AppComponent2 implements AppComponent {

    private final Context context;
    /**
     * Read by nearly every interactor factory further down, through the implicit outer reference.
     * Each nested constructor captures the value this field holds when that constructor runs.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<Context> contextProvider;

    /**
     * Takes no arguments, so build cannot fail a requirement check; each call yields a separate
     * MainComponentImpl with its own MainModule.
     */
    private final class MainBuilder implements MainComponent.Builder {

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }

    }

    /**
     * Driver-service scope; it owns the offer and dialog builders and a second MainComponent
     * implementation whose children reach the app-level providers.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {

        /**
         * Collects the one value an offer component needs and hands it to OfferComponentImpl
         * together with a new OfferModule.
         */
        private final class OfferBuilder implements OfferComponent.Builder {

            private Long offerId;

            /**
             * The value passed as addressId is stored as offerId and reaches OfferComponentImpl
             * under that name.
             */
            @Override
            public OfferComponent.Builder setAddressId(long addressId) {
                // The primitive long is autoboxed before the check, so the boxed value is never
                // null and this call never throws; it only stores the Long.
                this.offerId = Objects.requireNonNull(addressId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Dagger's check throws IllegalStateException when offerId is still null, which
                // happens only if setAddressId was never called on this builder.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Dialog builder at driver-service level; unlike the primitive setters, setModel can
         * really receive null.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {

            private DefaultDialogModel dialogArgs;

            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel args) {
                // A null model fails here with NullPointerException, at set time, so build's own
                // check can only trip when setModel was never called.
                this.dialogArgs = Objects.requireNonNull(args);
                return this;
            }
            @Override
            public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Main component used inside the driver-service scope; its builders create the chat, cars,
         * calls and taximeter subcomponents that sit beneath it.
         */
        private final class DriverMainComponentImpl implements MainComponent {

            /**
             * Both setters must be called before build, in either order. Calling a setter again
             * overwrites the earlier value.
             */
            private final class ChatBuilder implements ChatComponent.Builder {

                private Long chatId;
                private String chatName;

                @Override
                public ChatComponent.Builder setChatId(long chatId) {
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String chatName) {
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // The checks run in this order, so a builder with neither value set reports
                    // the missing Long first and never reaches the String check.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * No arguments are needed; every build returns a new CarsComponentImpl.
             */
            private final class CarsBuilder implements CarsComponent.Builder {

                @Override
                public CarsComponent build() {
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            /**
             * No arguments are needed; every build returns a new CallsComponentImpl.
             */
            private final class CallsBuilder implements CallsComponent.Builder {

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * Scope for the order taximeter screen. Its builders create the taximeter-specific
             * chat, calls, orders, order-work and dialog components, and those reach upward for
             * shared providers.
             */
            private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

                /**
                 * Same contract as the main-level chat builder, but build yields a
                 * TaximeterChatComponent, so chats opened from this scope get that wiring.
                 */
                private final class TaximeterChatComponentBuilder implements ChatComponent.Builder {

                    private Long chatId;
                    private String chatName;

                    @Override
                    public ChatComponent.Builder setChatId(long chatId) {
                        this.chatId = Objects.requireNonNull(chatId);
                        return this;
                    }

                    @Override
                    public ChatComponent.Builder setChatName(String chatName) {
                        this.chatName = Objects.requireNonNull(chatName);
                        return this;
                    }

                    @Override
                    public ChatComponent build() {
                        Preconditions.checkBuilderRequirement(chatId, Long.class);
                        Preconditions.checkBuilderRequirement(chatName, String.class);
                        return new TaximeterChatComponent(new ChatModule(), chatId, chatName);
                    }
                }

                /**
                 * Stateless; each build returns a new TaximeterCallsComponent with a fresh
                 * CallsModule.
                 */
                private final class TaximeterCallsComponentBuilder implements CallsComponent.Builder {

                    @Override
                    public CallsComponent build() {
                        return new TaximeterCallsComponent(new CallsModule());
                    }
                }

                /**
                 * Requires a tab index. The int is autoboxed into tabIndex, so the requireNonNull
                 * in the setter never throws.
                 */
                private final class TaximeterHiveOrdersBuilder implements OrdersComponent.Builder {

                    private Integer tabIndex;

                    @Override
                    public OrdersComponent.Builder setTabIndex(int tabIndex) {
                        this.tabIndex = Objects.requireNonNull(tabIndex);
                        return this;
                    }

                    @Override
                    public OrdersComponent build() {
                        Preconditions.checkBuilderRequirement(tabIndex, Integer.class);
                        // Example: setTabIndex(2).build() passes Integer 2 and a new OrdersModule
                        // to OrdersSubcomponent; build without the setter throws
                        // IllegalStateException first.
                        return new OrdersSubcomponent(new OrdersModule(), tabIndex);
                    }
                }

                /**
                 * Order-work scope: it wraps one order id and exposes builders for the chat,
                 * late-arrival, dialog and calls screens opened from it.
                 */
                private final class OrderWorkComponentImpl implements OrderWorkComponent {

                    private Provider<Long> orderWorkIdProvider;
                    private Provider<OrderWorkInteractor> orderWorkInteractorProvider;

                    OrderWorkComponentImpl(OrderWorkModule module, Long orderId) {
                        // Turns the order id into a provider that always returns this same Long,
                        // so the interactor factory can take it like any other dependency.
                        this.orderWorkIdProvider = InstanceFactory.create(orderId);
                        // The providers are passed in the positional order that
                        // OrderWorkInteractorFactory.create declares. DoubleCheck makes the first
                        // get build the interactor and every later get return that same instance
                        // for as long as this component lives.
                        this.orderWorkInteractorProvider = DoubleCheck.provider(
                                OrderWorkInteractorFactory.create(module, orderWorkIdProvider,
                                        repositoryProvider, dataProvider, cacheProvider, locationMonitorProvider,
                                        apiProviderProvider, utilsProvider, hiveBusProvider)
                        );
                    }

                    /**
                     * Each of these methods returns a new builder. Builders keep no state in
                     * common; they share only this component's providers and the ones of the
                     * scopes above it.
                     */
                    @Override
                    public ChatComponent.Builder chatBuilder() {
                        return new OrderWorkChatBuilder();
                    }

                    @Override
                    public OrderLateArrivalComponent.Builder orderLateArrivalBuilder() {
                        return new OrderLateArrivalBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.Builder defaultDialogBuilder() {
                        return new OrderWorkDefaultDialogBuilder();
                    }

                    @Override
                    public CallsComponent.Builder callsBuilder() {
                        return new OrderWorkCallsBuilder();
                    }

                    /**
                     * The first call builds the interactor through the memoized provider; later
                     * calls return the same object.
                     */
                    @Override
                    public Interactor getRib() {
                        return orderWorkInteractorProvider.get();
                    }

                    /**
                     * Late-arrival screen component. Its interactor depends only on the module,
                     * its own order id and the app-wide bus.
                     */
                    private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {

                        private Provider<Long> lateArrivalIdProvider;
                        private Provider<OrderLateArrivalInteractor> lateArrivalInteractorProvider;

                        OrderLateArrivalComponentImpl(OrderLateArrivalModule module, Long orderId) {
                            this.lateArrivalIdProvider = InstanceFactory.create(orderId);
                            // Reached through the qualified AppComponent2.this, which makes plain
                            // that the bus is the app-level provider and not one held by a nearer
                            // scope.
                            Provider busProvider = AppComponent2.this.hiveBusProvider;
                            // The factory is created with its constructor rather than a static
                            // create. DoubleCheck still keeps a single interactor per component.
                            this.lateArrivalInteractorProvider = DoubleCheck
                                    .provider(new OrderLateArrivalInteractorFactory(module, lateArrivalIdProvider, busProvider));
                        }

                        @Override
                        public Interactor getRib() {
                            return lateArrivalInteractorProvider.get();
                        }
                    }

                    /**
                     * Takes its own order id, independent of the orderWorkId held by the enclosing
                     * component, so the caller must pass it again.
                     */
                    private final class OrderLateArrivalBuilder implements OrderLateArrivalComponent.Builder {

                        private Long orderId;

                        @Override
                        public OrderLateArrivalComponent.Builder setOrderId(long orderId) {
                            // Autoboxing means this never throws; an unset id is caught only by
                            // the check in build.
                            this.orderId = Objects.requireNonNull(orderId);
                            return this;
                        }

                        @Override
                        public OrderLateArrivalComponent build() {
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), orderId);
                        }
                    }

                    /**
                     * Chat opened from order work. The constructor parameter named orderId is used
                     * as the chat id.
                     */
                    private final class OrderWorkChatComponent implements ChatComponent {

                        private Provider<Long> chatIdProvider;
                        private Provider<String> chatNameProvider;
                        private Provider<WsChatConnector> wsChatConnectorProvider;
                        private Provider<ChatInteractor> chatPresenterProvider;

                        OrderWorkChatComponent(ChatModule module, Long orderId, String name) {
                            this.chatIdProvider = InstanceFactory.create(orderId);
                            this.chatNameProvider = InstanceFactory.create(name);
                            // The socket connector provider comes from ComponentFactory and gets
                            // no DoubleCheck here, so any reuse of the connector depends on what
                            // chatProvider returns.
                            wsChatConnectorProvider = ComponentFactory.chatProvider(module);
                            // The chat interactor is memoized, so every getRib on this component
                            // returns one instance, which holds whatever connector it got when it
                            // was created.
                            this.chatPresenterProvider = DoubleCheck.provider(
                                    ChatFactory.create(module, chatIdProvider, chatNameProvider, repositoryProvider, wsChatConnectorProvider,
                                            hiveBusProvider)
                            );
                        }

                        @Override
                        public Interactor getRib() {
                            return chatPresenterProvider.get();
                        }

                    }

                    /**
                     * Requires both the chat id and the name. build returns an
                     * OrderWorkChatComponent, so chats opened from order work use that wiring.
                     */
                    private final class OrderWorkChatBuilder implements ChatComponent.Builder {

                        private Long chatId;
                        private String chatName;

                        @Override
                        public ChatComponent.Builder setChatId(long chatId) {
                            this.chatId = Objects.requireNonNull(chatId);
                            return this;
                        }

                        @Override
                        public ChatComponent.Builder setChatName(String name) {
                            this.chatName = Objects.requireNonNull(name);
                            return this;
                        }

                        @Override
                        public ChatComponent build() {
                            Preconditions.checkBuilderRequirement(chatId, Long.class);
                            Preconditions.checkBuilderRequirement(chatName, String.class);
                            return new OrderWorkChatComponent(new ChatModule(), chatId, chatName);
                        }

                    }

                    /**
                     * Calls screen under order work; it reuses the repository, cache and bus
                     * providers of the enclosing scopes.
                     */
                    private final class OrderWorkCallsComponent implements CallsComponent {

                        private Provider<CallsInteractor> callsInteractorProvider;

                        OrderWorkCallsComponent(CallsModule module) {
                            // Not wrapped in DoubleCheck here, so whether repeated getRib calls
                            // return one interactor depends on the provider that callsProvider
                            // returns.
                            callsInteractorProvider = ComponentFactory.callsProvider(module, repositoryProvider, cacheProvider,
                                    hiveBusProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return callsInteractorProvider.get();
                        }
                    }

                    private final class OrderWorkCallsBuilder implements CallsComponent.Builder {

                        @Override
                        public CallsComponent build() {
                            return new OrderWorkCallsComponent(new CallsModule());
                        }
                    }

                    /**
                     * Dialog component for the order-work scope; it turns the model into a
                     * provider and lets ComponentFactory build the interactor.
                     */
                    private final class OrderWorkDefaultDialogComponent implements DefaultDialogComponent {
                        private Provider<DefaultDialogModel> dialogArgsProvider;
                        private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

                        OrderWorkDefaultDialogComponent(DefaultDialogModule module, DefaultDialogModel dialogModel) {
                            this.dialogArgsProvider = InstanceFactory.create(dialogModel);
                            // The cast holds because InstanceFactory.create returns a Dagger
                            // Factory. If dialogArgsProvider were given a plain Provider, this
                            // line would throw ClassCastException.
                            defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(module,
                                    (Factory<DefaultDialogModel>) dialogArgsProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return defaultDialogInteractorProvider.get();
                        }
                    }

                    /**
                     * A null model is rejected in setModel; build only checks that setModel was
                     * called at least once.
                     */
                    private final class OrderWorkDefaultDialogBuilder implements DefaultDialogComponent.Builder {

                        private DefaultDialogModel dialogModel;

                        @Override
                        public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                            this.dialogModel = Objects.requireNonNull(model);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                            return new OrderWorkDefaultDialogComponent(new DefaultDialogModule(), dialogModel);
                        }
                    }
                }

                /**
                 * Starts an order-work component from the taximeter scope; the order id is the one
                 * value it requires.
                 */
                private final class OrderWorkBuilder implements OrderWorkComponent.Builder {

                    private Long orderWorkId;

                    @Override
                    public OrderWorkComponent.Builder setOrderId(long orderWorkId) {
                        // The long is autoboxed, so the value is never null and this stores it
                        // without throwing.
                        this.orderWorkId = Objects.requireNonNull(orderWorkId);
                        return this;
                    }

                    @Override
                    public OrderWorkComponent build() {
                        Preconditions.checkBuilderRequirement(orderWorkId, Long.class);
                        // Example: setOrderId(42L).build() gives a component whose
                        // orderWorkIdProvider always supplies 42L to OrderWorkInteractorFactory.
                        return new OrderWorkComponentImpl(new OrderWorkModule(), orderWorkId);
                    }
                }

                /**
                 * Same wiring as the order-work dialog component, placed in the taximeter scope so
                 * dialogs opened there do not depend on an order-work instance.
                 */
                private final class TaximeterDefaultDialogComponent implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> dialogArgsProvider;
                    private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

                    TaximeterDefaultDialogComponent(DefaultDialogModule module, DefaultDialogModel dialogModel) {
                        this.dialogArgsProvider = InstanceFactory.create(dialogModel);
                        // Depends on InstanceFactory returning a Factory, as in the order-work
                        // dialog component above.
                        defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(module,
                                (Factory<DefaultDialogModel>) dialogArgsProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return defaultDialogInteractorProvider.get();
                    }
                }

                /**
                 * Builds dialog components for this scope; the model is required and is rejected
                 * at once if null.
                 */
                private final class TaximeterDefaultDialogBuilder implements DefaultDialogComponent.Builder {

                    private DefaultDialogModel dialogModel;

                    @Override
                    public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                        this.dialogModel = Objects.requireNonNull(model);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                        return new TaximeterDefaultDialogComponent(new DefaultDialogModule(), dialogModel);
                    }
                }
            }

            /**
             * Entry point for the taximeter scope. Only the order id is required, and it is passed
             * to the component together with a new TaximeterHiveModule.
             */
            private final class TaximeterHiveBuilder implements TaximeterHiveComponent.Builder {

                private Long orderId;

                @Override
                public TaximeterHiveComponent.Builder setOrderId(long orderId) {
                    // The long is autoboxed, so this check never fails; a missing id is reported
                    // by build instead.
                    this.orderId = Objects.requireNonNull(orderId);
                    return this;
                }

                @Override
                public TaximeterHiveComponent build() {
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new TaximeterHiveComponentImpl(new TaximeterHiveModule(), orderId);
                }
            }

            /**
             * Taximeter screen component. It memoizes one interactor for its order id and hands
             * out builders for every screen that can be opened from it.
             */
            private final class TaximeterComponentImpl implements TaximeterComponent {

                private Provider<Long> idProvider;
                private Provider<TaximeterInteractor> taximeterPresenterProvider;

                TaximeterComponentImpl(TaximeterModule module, Long orderId) {
                    // Wraps the order id as a constant provider so it can be passed to the factory
                    // next to the shared providers.
                    this.idProvider = InstanceFactory.create(orderId);
                    // The arguments follow the order that TaximeterInteractorFactory.create
                    // declares, which differs from the order-work call (cache before data here).
                    // Moving them around is only safe while the types stay different enough for
                    // the compiler to catch a mismatch.
                    this.taximeterPresenterProvider = DoubleCheck.provider(
                            TaximeterInteractorFactory.create(module, idProvider, repositoryProvider, cacheProvider, dataProvider,
                                    locationMonitorProvider, apiProviderProvider, hiveBusProvider)
                    );
                }

                /**
                 * Each builder method returns a new builder, so settings made on one returned
                 * builder never leak into the next call.
                 */
                @Override
                public OrderFinishComponent.Builder orderFinishBuilder() {
                    return new OrderFinishBuilder();
                }

                @Override
                public OrdersComponent.Builder ordersBuilder() {
                    return new OrderBuilder();
                }

                @Override
                public ValidateAddressComponent.Builder validateAddressBuilder() {
                    return new ValidateAddressBuilder();
                }

                @Override
                public ChatComponent.Builder chatBuilder() {
                    return new TaximeterChatBuilder();
                }

                @Override
                public OrderWorkComponent.Builder orderWorkBuilder() {
                    return new TaximeterOrderWorkBuilder();
                }

                @Override
                public TaximeterMenuComponent.Builder taximeterMenuBuilder() {
                    return new TaximeterMenuBuilder();
                }

                @Override
                public DefaultDialogComponent.Builder defaultDialogBuilder() {
                    return new TaximeterDialogBuilder();
                }

                @Override
                public CallsComponent.Builder callsBuilder() {
                    return new TaximeterCallsBuilder();
                }

                /**
                 * Builds the interactor lazily on the first call and returns that same instance
                 * afterward.
                 */
                @Override
                public Interactor getRib() {
                    return taximeterPresenterProvider.get();
                }
            }
        }
    }
}
