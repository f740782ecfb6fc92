/*
 * Builds the dependency graph for the driver app's screens. Each builder collects the arguments a
 * screen needs and checks that they were set. It then creates a component that combines those
 * arguments with the shared providers of the enclosing components to produce one interactor.
 * Components nest as inner classes, so a chat or dialog created under an order-work component
 * reaches the repository, cache, location and bus providers of every enclosing component without
 * having them passed in. Callers go through the setters, then build(), then getInteractor();
 * building again makes a new component with its own interactor.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.common.util.inject.ProviderUtils;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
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

// Dagger component that wires the RIB builders and their subcomponents to the shared providers.
public final class AppComponent2 implements AppComponent {

    private final Context context;

    private Provider<Context> contextProvider;

    /**
     * Takes no arguments, so build() cannot fail on a missing requirement; every call returns a
     * new MainComponentImpl backed by a new MainModule.
     */
    private final class MainBuilder
            implements MainComponent.Builder {

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Like MainBuilder, it has no setters, and each build() creates a new
     * DriverServiceComponentImpl with its own DriverServiceModule, so two builds never share
     * module state.
     */
    private final class DriverServiceBuilder
            implements DriverServiceComponent.Builder {

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * A non-static inner class, so every builder and subcomponent created under it keeps a
     * reference to this instance and to the outer AppComponent2. That chain is how the interactor
     * factories further down read the shared providers directly.
     */
    private final class MainComponentImpl implements MainComponent {

        private final class ChatBuilder
                implements ChatComponent.Builder {

            /**
             * Stays null until setChatId is called; build() treats that null as "not set" and
             * refuses to continue.
             */
            private Long arg1;

            private String arg2;

            @Override
            public ChatComponent.Builder setChatId(long value) {
                // Boxing turns the primitive into the Long that the null-as-unset field and the
                // Dagger precondition check work with; a boxed primitive is never null.
                Long boxed = value;
                Objects.requireNonNull(boxed);
                this.arg1 = boxed;
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String value) {
                // Rejects a null name right away with a NullPointerException, so the failure shows
                // at the call that caused it rather than later in build().
                Objects.requireNonNull(value);
                this.arg2 = value;
                return this;
            }

            @Override
            public ChatComponent build() {
                // checkBuilderRequirement throws IllegalStateException naming the missing type
                // when the field is still null. For example, setChatId(42) followed directly by
                // build() passes this line and then stops at the String check on the next one.
                Preconditions.checkBuilderRequirement(arg1, Long.class);
                Preconditions.checkBuilderRequirement(arg2, String.class);
                // Each build gets a new ChatModule, and the id and name are passed as plain
                // values; the component wraps them into providers itself.
                return new ChatComponentImpl(new ChatModule(), arg1, arg2);
            }
        }

        /**
         * No setters; each build() yields a new CarsComponentImpl with a new CarsModule.
         */
        private final class CarsBuilder
                implements CarsComponent.Builder {

            @Override
            public CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        /**
         * No setters; every build() returns a new CallsSubcomponent with its own CallsModule.
         */
        private final class CallsBuilder
                implements CallsComponent.Builder {

            @Override
            public CallsComponent build() {
                return new CallsSubcomponent(new CallsModule());
            }
        }

        /**
         * No setters; build() always succeeds and returns a new DriverPlansImpl over a new
         * DriverPlansModule.
         */
        private final class DriverPlansBuilder
                implements DriverPlansComponent.Builder {

            @Override
            public DriverPlansComponent build() {
                return new DriverPlansImpl(new DriverPlansModule());
            }
        }

        /**
         * Its builders mirror the ones in MainComponentImpl but produce the order-work family.
         * Those components sit one nesting level deeper and still reach the providers of both
         * enclosing components.
         */
        private final class TaximeterHiveComponentImpl
                implements TaximeterHiveComponent {

            /**
             * Same contract as ChatBuilder: both the id and the name must be set before build(),
             * which here produces a ChatSubcomponentImpl.
             */
            private final class ChatSubBuilder
                    implements ChatComponent.Builder {

                private Long arg1;

                private String arg2;

                @Override
                public ChatComponent.Builder setChatId(long value) {
                    Long boxed = value;
                    Objects.requireNonNull(boxed);
                    this.arg1 = boxed;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String value) {
                    Objects.requireNonNull(value);
                    this.arg2 = value;
                    return this;
                }

                @Override
                public ChatComponent build() {
                    Preconditions.checkBuilderRequirement(arg1, Long.class);
                    Preconditions.checkBuilderRequirement(arg2, String.class);
                    return new ChatSubcomponentImpl(new ChatModule(), arg1, arg2);
                }
            }

            /**
             * Needs only the dialog model; build() throws IllegalStateException if setDialogArgs
             * was never called on this builder instance.
             */
            private final class DefaultDialogSubcomponentBuilderImpl
                    implements DefaultDialogComponent.Builder {

                private DefaultDialogModel arg1;

                @Override
                public DefaultDialogComponent.Builder setDialogArgs(DefaultDialogModel value) {
                    Objects.requireNonNull(value);
                    this.arg1 = value;
                    return this;
                }

                @Override
                public DefaultDialogComponent build() {
                    Preconditions.checkBuilderRequirement(arg1, DefaultDialogModel.class);
                    return new DefaultDialogSubcomponentImpl(new DefaultDialogModule(), arg1);
                }
            }

            /**
             * No arguments are needed, so build() always returns a new CallsSubcomponentImpl with
             * its own CallsModule.
             */
            private final class CallsSubBuilder
                    implements CallsComponent.Builder {

                @Override
                public CallsComponent build() {
                    return new CallsSubcomponentImpl(new CallsModule());
                }
            }

            private final class TaximeterHiveOrdersBuilder
                    implements OrdersComponent.Builder {

                /**
                 * Boxed so that null can mean "unset". Any int, including zero or a negative
                 * value, passes both checks, so the builder enforces no range on the tab index.
                 */
                private Integer arg0;

                @Override
                public OrdersComponent.Builder setTabIndex(int value) {
                    Integer boxed = value;
                    Objects.requireNonNull(boxed);
                    this.arg0 = boxed;
                    return this;
                }

                @Override
                public OrdersComponent build() {
                    Preconditions.checkBuilderRequirement(arg0, Integer.class);
                    // The Integer unboxes or passes straight into OrdersComponentImpl together
                    // with a new OrdersModule.
                    return new OrdersComponentImpl(new OrdersModule(), arg0);
                }
            }

            /**
             * Holds one order's id and its interactor. The late-arrival, chat, dialog and calls
             * components it builds are inner classes, so they use this order's enclosing providers
             * without extra wiring.
             */
            private final class OrderWorkComponentImpl
                    implements OrderWorkComponent {

                private Provider<Long> orderIdProvider;

                private Provider<OrderWorkInteractor> orderWorkProvider;

                /**
                 * The id provider must exist before the factory call because the factory takes it
                 * as an argument. DoubleCheck then memoises the factory: the first getInteractor()
                 * builds the OrderWorkInteractor, and later calls on this component return that
                 * same object.
                 */
                OrderWorkComponentImpl(OrderWorkModule module, Long orderId) {
                    this.orderIdProvider = InstanceFactory.create(orderId);
                    this.orderWorkProvider = DoubleCheck.provider(OrderWorkInteractorFactory.create(module, orderIdProvider,
                            repositoryProvider, dataProvider, cacheProvider, locationMonitorProvider, apiProviderProvider,
                            utilsProvider, hiveBusProvider));
                }

                /**
                 * Each call returns a new builder, so arguments set on one builder never carry
                 * over into another chat built from this component.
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
                public DefaultDialogComponent.Builder dialogBuilder() {
                    return new OrderWorkDefaultDialogBuilder();
                }

                @Override
                public CallsComponent.Builder callsBuilder() {
                    return new OrderWorkCallsBuilder();
                }

                /**
                 * Returns the memoised interactor. Repeated calls on one component give the same
                 * object, while a second component built for the same order id gets a separate
                 * interactor.
                 */
                @Override
                public Interactor getInteractor() {
                    return orderWorkProvider.get();
                }

                /**
                 * Wraps a late-arrival id and builds its interactor from only that id, the module
                 * and the bus provider of the enclosing component.
                 */
                private final class OrderLateArrivalComponentImpl
                        implements OrderLateArrivalComponent {

                    private Provider<Long> orderLateArrivalIdProvider;

                    private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

                    /**
                     * The id is wrapped first because the factory takes it. DoubleCheck defers
                     * creating the interactor until the first getInteractor() and keeps that
                     * instance for the life of this component.
                     */
                    OrderLateArrivalComponentImpl(OrderLateArrivalModule module, Long orderLateArrivalId) {
                        this.orderLateArrivalIdProvider = InstanceFactory.create(orderLateArrivalId);
                        this.orderLateArrivalProvider = DoubleCheck.provider(new OrderLateArrivalInteractorFactory(module,
                                orderLateArrivalIdProvider, hiveBusProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderLateArrivalProvider.get();
                    }
                }

                private final class OrderLateArrivalBuilder
                        implements OrderLateArrivalComponent.Builder {

                    /**
                     * Stays null until setOrderLateArrivalId is called; build() fails with
                     * IllegalStateException while it is still null.
                     */
                    private Long arg1;

                    @Override
                    public OrderLateArrivalComponent.Builder setOrderLateArrivalId(long value) {
                        Long boxed = value;
                        Objects.requireNonNull(boxed);
                        this.arg1 = boxed;
                        return this;
                    }

                    @Override
                    public OrderLateArrivalComponent build() {
                        Preconditions.checkBuilderRequirement(arg1, Long.class);
                        // A new OrderLateArrivalModule per build keeps each late-arrival component
                        // independent of earlier ones.
                        return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), arg1);
                    }
                }

                /**
                 * A chat bound to the current order-work context; the id and name it receives are
                 * fixed for the component's lifetime.
                 */
                private final class OrderWorkChatComponentImpl
                        implements ChatComponent {

                    private Provider<Long> chatIdProvider;

                    private Provider<String> chatNameProvider;

                    private Provider<WsChatConnector> wsChatConnectorProvider;

                    private Provider<ChatInteractor> chatPresenterProvider;

                    /**
                     * The id and name become constant providers first, and the connector provider
                     * second, because the memoised interactor factory on the last step consumes
                     * all three.
                     */
                    OrderWorkChatComponentImpl(ChatModule module, Long chatId, String chatName) {
                        this.chatIdProvider = InstanceFactory.create(chatId);
                        this.chatNameProvider = InstanceFactory.create(chatName);
                        // The connector provider comes from the module through ProviderUtils and
                        // feeds the chat interactor together with the shared repository and bus
                        // providers.
                        this.wsChatConnectorProvider = ProviderUtils.chatProvider(module);
                        this.chatPresenterProvider = DoubleCheck.provider(ChatInteractorFactory.create(module, chatIdProvider,
                                chatNameProvider, repositoryProvider, wsChatConnectorProvider, hiveBusProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return chatPresenterProvider.get();
                    }
                }

                /**
                 * Requires both setChatId and setChatName before build(); a missing value stops
                 * build() with IllegalStateException.
                 */
                private final class OrderWorkChatBuilder
                        implements ChatComponent.Builder {

                    private Long arg1;

                    private String arg2;

                    @Override
                    public ChatComponent.Builder setChatId(long value) {
                        Long boxed = value;
                        Objects.requireNonNull(boxed);
                        this.arg1 = boxed;
                        return this;
                    }

                    @Override
                    public ChatComponent.Builder setChatName(String value) {
                        Objects.requireNonNull(value);
                        this.arg2 = value;
                        return this;
                    }

                    @Override
                    public ChatComponent build() {
                        Preconditions.checkBuilderRequirement(arg1, Long.class);
                        Preconditions.checkBuilderRequirement(arg2, String.class);
                        return new OrderWorkChatComponentImpl(new ChatModule(), arg1, arg2);
                    }
                }

                /**
                 * Dialog component for the order-work screen; the model passed in is the only
                 * per-instance input.
                 */
                private final class OrderWorkDefaultDialogComponentImpl
                        implements DefaultDialogComponent {

                    private Provider<DefaultDialogModel> dialogArgsProvider;

                    private Provider<DefaultDialogInteractor> dialogPresenterProvider;

                    OrderWorkDefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel dialogArgs) {
                        this.dialogArgsProvider = InstanceFactory.create(dialogArgs);
                        // InstanceFactory implements Factory, so this cast succeeds for the
                        // provider created on the line above. No DoubleCheck is applied here, so
                        // whether repeated getInteractor() calls share an instance depends on what
                        // ProviderUtils returns.
                        this.dialogPresenterProvider = ProviderUtils.defaultDialogProvider(module,
                                (Factory<DefaultDialogModel>) dialogArgsProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return dialogPresenterProvider.get();
                    }
                }

                /**
                 * Requires setDialogArgs before build(); a null model is rejected in the setter,
                 * and an unset one in build().
                 */
                private final class OrderWorkDefaultDialogBuilder
                        implements DefaultDialogComponent.Builder {

                    private DefaultDialogModel arg1;

                    @Override
                    public DefaultDialogComponent.Builder setDialogArgs(DefaultDialogModel value) {
                        Objects.requireNonNull(value);
                        this.arg1 = value;
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        Preconditions.checkBuilderRequirement(arg1, DefaultDialogModel.class);
                        return new OrderWorkDefaultDialogComponentImpl(new DefaultDialogModule(), arg1);
                    }
                }

                /**
                 * Takes no per-call arguments; the interactor depends only on the module and the
                 * shared repository, cache and bus providers.
                 */
                private final class OrderWorkCallsComponentImpl
                        implements CallsComponent {

                    private Provider<CallsInteractor> callsPresenterProvider;

                    /**
                     * No id providers are needed here, so the calls interactor provider is the
                     * only state this component keeps.
                     */
                    OrderWorkCallsComponentImpl(CallsModule module) {
                        this.callsPresenterProvider = ProviderUtils.callsProvider(module, repositoryProvider, cacheProvider,
                                hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return callsPresenterProvider.get();
                    }
                }

                /**
                 * No setters; every build() produces a new OrderWorkCallsComponentImpl with a new
                 * CallsModule.
                 */
                private final class OrderWorkCallsBuilder
                        implements CallsComponent.Builder {

                    @Override
                    public CallsComponent build() {
                        return new OrderWorkCallsComponentImpl(new CallsModule());
                    }
                }
            }

            /**
             * Requires setOrderId before build(). The id flows into OrderWorkComponentImpl, where
             * it is wrapped by InstanceFactory and passed on to the interactor factory.
             */
            private final class OrderWorkBuilder
                    implements OrderWorkComponent.Builder {

                private Long arg1;

                @Override
                public OrderWorkComponent.Builder setOrderId(long value) {
                    Long boxed = value;
                    Objects.requireNonNull(boxed);
                    this.arg1 = boxed;
                    return this;
                }

                @Override
                public OrderWorkComponent build() {
                    Preconditions.checkBuilderRequirement(arg1, Long.class);
                    // A new OrderWorkModule per build means each order-work component, and
                    // therefore each interactor, is independent of earlier ones.
                    return new OrderWorkComponentImpl(new OrderWorkModule(), arg1);
                }
            }
        }

        /**
         * Collects the order id for a TaximeterHiveComponentImpl; build() fails with
         * IllegalStateException if setOrderId was skipped.
         */
        private final class TaximeterHiveBuilder
                implements TaximeterHiveComponent.Builder {

            private Long arg1;

            @Override
            public TaximeterHiveComponent.Builder setOrderId(long value) {
                Long boxed = value;
                Objects.requireNonNull(boxed);
                this.arg1 = boxed;
                return this;
            }

            @Override
            public TaximeterHiveComponent build() {
                Preconditions.checkBuilderRequirement(arg1, Long.class);
                return new TaximeterHiveComponentImpl(new TaximeterHiveModule(), arg1);
            }
        }

        /**
         * Per-order taximeter component. It owns the taximeter interactor and hands out a builder
         * for each screen reachable from the taximeter, all as inner classes sharing the providers
         * of the enclosing components.
         */
        private final class TaximeterComponentImpl
                implements TaximeterComponent {

            private Provider<Long> orderIdProvider;

            private Provider<TaximeterInteractor> taximeterInteractorProvider;

            /**
             * The order id is wrapped once and passed to the factory alongside the shared
             * providers. DoubleCheck makes the interactor lazily on the first getInteractor() and
             * reuses it afterwards.
             */
            TaximeterComponentImpl(TaximeterModule module, Long orderId) {
                this.orderIdProvider = InstanceFactory.create(orderId);
                this.taximeterInteractorProvider = DoubleCheck.provider(TaximeterInteractorFactory.create(module, orderIdProvider,
                        repositoryProvider, cacheProvider, dataProvider, locationMonitorProvider, apiProviderProvider,
                        hiveBusProvider));
            }

            /**
             * Each of these builder methods returns a new builder per call, so callers can build
             * several independent child components from one taximeter component.
             */
            @Override
            public OrderFinishComponent.Builder orderFinishBuilder() {
                return new OrderFinishBuilder();
            }

            @Override
            public OrdersComponent.Builder ordersBuilder() {
                return new TaximeterOrdersBuilder();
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
            public DefaultDialogComponent.Builder dialogBuilder() {
                return new TaximeterDialogBuilder();
            }

            @Override
            public CallsComponent.Builder callsBuilder() {
                return new TaximeterCallsBuilder();
            }

            /**
             * Returns the memoised TaximeterInteractor; every call on the same component yields
             * the same instance.
             */
            @Override
            public Interactor getInteractor() {
                return taximeterInteractorProvider.get();
            }
        }
    }
}
