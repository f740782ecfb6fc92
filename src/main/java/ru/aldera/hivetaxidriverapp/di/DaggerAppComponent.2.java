/*
 * Builds the app's screen routers from a shared set of app-level providers through a tree of
 * nested components. The outer object holds the providers for the bus, location, API, repositories
 * and settings, and inner components read them through DaggerAppComponent.this. Each screen is
 * reached through a Builder. The caller sets the runtime values the screen needs, such as an order
 * id, a chat id and name, a dialog model, or an address list and a listener. build() rejects any
 * value left unset, and the component wraps the rest in instance providers before composing its
 * router provider. Every component exposes its router as BaseRouter through router(), and
 * components wrapped in DoubleCheck return the same router on repeated calls.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

import outlined.shared.di.helpers.ProviderOutlines;
import ru.aldera.hivetaxidriverapp.common.SettingsStorage;
import ru.aldera.hivetaxidriverapp.data.AddressRepository;
import ru.aldera.hivetaxidriverapp.data.DriverRepository;
import ru.aldera.hivetaxidriverapp.data.OrderRepository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRouter;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapRouter;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouterFactory;
import ru.aldera.hivetaxidriverapp.di.OrderFinishComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishModule;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuModule;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouter;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouterFactory;

/**
 * Root of the graph. The provider fields are the shared dependencies that the inner router
 * factories receive, so changing how one of them is provided affects every screen below that uses
 * it. The inner classes are non-static so they can reach these fields directly.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    /**
     * The edit-address-list, edit-address-map, order-finish and taximeter-chat routers all read
     * this provider.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * The edit-address-list and edit-address-map routers read this provider.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * Only the edit-address-map router reads this provider in the code here.
     */
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<AddressRepository> addressRepositoryProvider;
    private Provider<OrderRepository> orderRepositoryProvider;
    /**
     * The cars, order-finish and taximeter-chat routers read this provider.
     */
    private Provider<DriverRepository> driverRepositoryProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<SettingsStorage> settingsStorageProvider;

    /**
     * Top screen scope. It creates the builders and components for the screens opened from it, and
     * each child captures its own inputs instead of sharing mutable state with its siblings.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainRouter> mainRouterProvider;

        /**
         * Collects the two values a chat screen needs. The fields are boxed, so null marks a value
         * that has not been set yet, and build() relies on that.
         */
        private final class ChatBuilderImpl implements ChatComponent.Builder {
            private Long chatId;
            private String chatName;

            ChatBuilderImpl() {}

            @Override
            public ChatComponent.Builder chatId(long chatId) {
                // Boxing the primitive lets null serve as the "unset" marker. A boxed long is
                // never null, so this check cannot throw.
                Long boxedChatId = chatId;
                Objects.requireNonNull(boxedChatId);
                this.chatId = boxedChatId;
                return this;
            }

            @Override
            public ChatComponent.Builder chatName(String chatName) {
                // This rejects a null name immediately, so build() can only fail when chatName was
                // never called.
                Objects.requireNonNull(chatName);
                this.chatName = chatName;
                return this;
            }

            @Override
            public ChatComponent build() {
                // Dagger's checkBuilderRequirement throws IllegalStateException naming the type
                // when the field is still null. chatId is checked first, so if neither setter ran,
                // the error names Long.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Each build() gets a fresh module, so two chat components built from separate
                // builders share no module state.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Dialog screen at the main scope. The model is fixed at build time and served as a
         * constant provider. The router provider comes from the ProviderOutlines helper instead of
         * DoubleCheck here, so whether router() returns the same router each time depends on that
         * helper.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;
            private Provider<DefaultDialogRouter> routerProvider;

            DefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                // InstanceFactory returns the same model on every get(), so each router created
                // from this component sees the same model object.
                modelProvider = InstanceFactory.create(model);
                // The cast matches the helper's Factory parameter. InstanceFactory already
                // implements Factory, so the object is passed through unchanged.
                routerProvider = ProviderOutlines.provideDefaultDialogRouter(module, (Factory) modelProvider);
            }

            @Override
            public BaseRouter router() {
                return routerProvider.get();
            }
        }

        /**
         * The dialog model is its only required input, and build() fails with
         * IllegalStateException if model() was never called.
         */
        private final class DefaultDialogBuilderImpl implements DefaultDialogComponent.Builder {
            private DefaultDialogModel model;

            DefaultDialogBuilderImpl() {}

            @Override
            public DefaultDialogComponent.Builder model(DefaultDialogModel model) {
                Objects.requireNonNull(model);
                this.model = model;
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // This check is the only guard between an unset model and the component. A null
                // model never gets here because model() rejects it first.
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * News screen component with no runtime inputs. Its router is memoized, so router()
         * returns one instance for the life of the component.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsRouter> routerProvider;

            NewsComponentImpl(NewsModule module) {
                Provider newsSource = DaggerAppComponent.this.newsSourceProvider;
                // DoubleCheck calls NewsRouterFactory once on the first get() and caches the
                // result. Later get() calls return that cached router, even from other threads.
                routerProvider = DoubleCheck.provider(new NewsRouterFactory(module, newsSource));
            }

            @Override
            public BaseRouter router() {
                return routerProvider.get();
            }
        }

        /**
         * Cars screen component. Its router depends only on the app-level driver repository
         * provider.
         */
        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsRouter> routerProvider;

            CarsComponentImpl(CarsModule module) {
                // The outer field is read once, at construction, so the router provider keeps the
                // provider object that was there at that moment.
                routerProvider = ProviderOutlines.provideCarsRouter(module, DaggerAppComponent.this.driverRepositoryProvider);
            }

            @Override
            public BaseRouter router() {
                return routerProvider.get();
            }
        }

        /**
         * Scope for the taximeter flow. It nests the menu, order-finish and chat components.
         * Children take their own order id through their builders and do not read this component's
         * orderIdProvider.
         */
        private final class TaximeterComponentImpl implements TaximeterComponent {
            private Provider<Long> orderIdProvider;
            private Provider<TaximeterRouter> routerProvider;

            /**
             * Menu shown over the taximeter for one order. It is also the parent scope for the
             * address-list, order-details and dialog screens opened from the menu.
             */
            private final class TaximeterMenuComponentImpl implements TaximeterMenuComponent {
                private Provider<Long> orderIdProvider;
                private Provider<TaximeterMenuRouter> routerProvider;

                TaximeterMenuComponentImpl(TaximeterMenuModule module, Long orderId) {
                    // The order id is wrapped once, so the menu router and anything built from
                    // this provider always see the same value.
                    orderIdProvider = InstanceFactory.create(orderId);
                    // DoubleCheck memoizes the menu router, so repeated router() calls on this
                    // component return one instance.
                    routerProvider = DoubleCheck.provider(new TaximeterMenuRouterFactory(module, orderIdProvider));
                }

                @Override
                public EditAddressListComponent.Builder editAddressListBuilder() {
                    // A new builder on every call means leftover values from an earlier build
                    // cannot leak into the next one.
                    return new EditAddressListBuilderImpl();
                }

                @Override
                public OrderDetailsComponent.Builder orderDetailsBuilder() {
                    return new OrderDetailsBuilderImpl();
                }

                @Override
                public DefaultDialogComponent.Builder defaultDialogBuilder() {
                    // This returns the menu-scoped dialog builder. It builds the same way as the
                    // main-scope one but produces a separate component class.
                    return new MenuDialogBuilderImpl();
                }

                @Override
                public BaseRouter router() {
                    return routerProvider.get();
                }

                /**
                 * Address-list editor for an order. It takes edit mode, order id, the address list
                 * and a listener, and it is the parent of the map editor.
                 */
                private final class EditAddressListComponentImpl implements EditAddressListComponent {
                    private Provider<Boolean> editModeProvider;
                    private Provider<Long> orderIdProvider;
                    private Provider<ArrayList<WS_Address>> addressesProvider;
                    private Provider<EditAddressListRouter.Listener> listenerProvider;
                    private Provider<EditAddressListRouter> routerProvider;

                    /**
                     * The constructor parameters arrive already checked as non-null by the
                     * builder, so no null checks are repeated here.
                     */
                    EditAddressListComponentImpl(EditAddressListModule module, Boolean editMode, Long orderId,
                            ArrayList addresses, EditAddressListRouter.Listener listener) {
                        editModeProvider = InstanceFactory.create(editMode);
                        orderIdProvider = InstanceFactory.create(orderId);
                        addressesProvider = InstanceFactory.create(addresses);
                        listenerProvider = InstanceFactory.create(listener);
                        // The factory arguments are positional: editMode, orderId, addresses,
                        // listener, then the location monitor and the bus. Reordering them without
                        // matching the factory's create signature would feed the router the wrong
                        // provider.
                        routerProvider = DoubleCheck.provider(EditAddressListRouterFactory.create(module,
                                editModeProvider, orderIdProvider, addressesProvider, listenerProvider,
                                DaggerAppComponent.this.locationMonitorProvider,
                                DaggerAppComponent.this.hiveBusProvider));
                    }

                    @Override
                    public EditAddressMapComponent.Builder editAddressMapBuilder() {
                        // The map editor does not inherit this list's order id or addresses. Its
                        // builder must be given them again.
                        return new EditAddressMapBuilderImpl();
                    }

                    @Override
                    public BaseRouter router() {
                        return routerProvider.get();
                    }

                    /**
                     * Map-based address editor opened from the address list. It needs the API
                     * provider and address repository in addition to the bus and location monitor.
                     */
                    private final class EditAddressMapComponentImpl implements EditAddressMapComponent {
                        private Provider<Long> orderIdProvider;
                        private Provider<ArrayList<WS_Address>> addressesProvider;
                        private Provider<EditAddressMapRouter.Listener> listenerProvider;
                        private Provider<EditAddressMapRouter> routerProvider;

                        EditAddressMapComponentImpl(EditAddressMapModule module, Long orderId, ArrayList addresses,
                                EditAddressMapRouter.Listener listener) {
                            orderIdProvider = InstanceFactory.create(orderId);
                            addressesProvider = InstanceFactory.create(addresses);
                            listenerProvider = InstanceFactory.create(listener);
                            // The argument order here is bus before location monitor, the reverse
                            // of the list editor, so each call must follow its own factory's
                            // signature.
                            routerProvider = DoubleCheck.provider(EditAddressMapRouterFactory.create(module,
                                    orderIdProvider, addressesProvider, listenerProvider,
                                    DaggerAppComponent.this.hiveBusProvider,
                                    DaggerAppComponent.this.locationMonitorProvider,
                                    DaggerAppComponent.this.addressRepositoryProvider,
                                    DaggerAppComponent.this.apiProviderProvider));
                        }

                        @Override
                        public BaseRouter router() {
                            return routerProvider.get();
                        }
                    }

                    /**
                     * Collects the order id, address list and listener for the map editor. All
                     * three are required, and any unset one fails build().
                     */
                    private final class EditAddressMapBuilderImpl implements EditAddressMapComponent.Builder {
                        private Long orderId;
                        private ArrayList<WS_Address> addresses;
                        private EditAddressMapRouter.Listener listener;

                        EditAddressMapBuilderImpl() {}

                        @Override
                        public EditAddressMapComponent.Builder orderId(long orderId) {
                            Long boxedOrderId = orderId;
                            Objects.requireNonNull(boxedOrderId);
                            // Because the value is boxed from a primitive, this assignment always
                            // succeeds, and orderId stays null only if the setter is never called.
                            this.orderId = boxedOrderId;
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent.Builder listener(EditAddressMapRouter.Listener listener) {
                            Objects.requireNonNull(listener);
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent build() {
                            // The checks run in declaration order, so only the first missing value
                            // is reported. For example, with only orderId set, the error names
                            // ArrayList and the listener is never checked.
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(listener, EditAddressMapRouter.Listener.class);
                            // A fresh EditAddressMapModule is created per component, so no module
                            // state is shared between map editors.
                            return new EditAddressMapComponentImpl(new EditAddressMapModule(), orderId, addresses,
                                    listener);
                        }

                        @Override
                        public EditAddressMapComponent.Builder addresses(ArrayList addresses) {
                            // The list is stored as given, and the component wraps this same
                            // reference. A caller that changes the list after build() changes what
                            // the router sees.
                            Objects.requireNonNull(addresses);
                            this.addresses = addresses;
                            return this;
                        }
                    }
                }

                /**
                 * Collects the four inputs of the address-list editor. The setters can be called
                 * in any order, because only build() checks completeness.
                 */
                private final class EditAddressListBuilderImpl implements EditAddressListComponent.Builder {
                    private Boolean editMode;
                    private Long orderId;
                    private ArrayList<WS_Address> addresses;
                    private EditAddressListRouter.Listener listener;

                    EditAddressListBuilderImpl() {}

                    @Override
                    public EditAddressListComponent.Builder orderId(long orderId) {
                        Long boxedOrderId = orderId;
                        Objects.requireNonNull(boxedOrderId);
                        this.orderId = boxedOrderId;
                        return this;
                    }

                    @Override
                    public EditAddressListComponent.Builder editMode(boolean editMode) {
                        // A boxed boolean is never null, so this check only keeps the pattern
                        // shared with the other setters.
                        Boolean boxedEditMode = editMode;
                        Objects.requireNonNull(boxedEditMode);
                        this.editMode = boxedEditMode;
                        return this;
                    }

                    @Override
                    public EditAddressListComponent build() {
                        // editMode is checked first, so a builder given everything except editMode
                        // and listener reports the missing Boolean.
                        Preconditions.checkBuilderRequirement(editMode, Boolean.class);
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                        Preconditions.checkBuilderRequirement(listener, EditAddressListRouter.Listener.class);
                        // The boxed values are passed as objects, and the component wraps each in
                        // its own instance provider.
                        return new EditAddressListComponentImpl(new EditAddressListModule(), editMode, orderId,
                                addresses, listener);
                    }

                    @Override
                    public EditAddressListComponent.Builder addresses(ArrayList addresses) {
                        // Null is rejected here so that build() only reports lists that were never
                        // set.
                        Objects.requireNonNull(addresses);
                        this.addresses = addresses;
                        return this;
                    }

                    @Override
                    public EditAddressListComponent.Builder listener(EditAddressListRouter.Listener listener) {
                        Objects.requireNonNull(listener);
                        this.listener = listener;
                        return this;
                    }
                }

                /**
                 * Order details for one order id. The router is memoized per component.
                 */
                private final class OrderDetailsComponentImpl implements OrderDetailsComponent {
                    private Provider<Long> orderIdProvider;
                    private Provider<OrderDetailsRouter> routerProvider;

                    OrderDetailsComponentImpl(OrderDetailsModule module, Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        // The router depends only on the order id. DoubleCheck makes sure the
                        // factory runs at most once for this component.
                        routerProvider = DoubleCheck.provider(new OrderDetailsRouterFactory(module, orderIdProvider));
                    }

                    @Override
                    public BaseRouter router() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Only the order id is required. Building without calling orderId() throws
                 * IllegalStateException.
                 */
                private final class OrderDetailsBuilderImpl implements OrderDetailsComponent.Builder {
                    private Long orderId;

                    OrderDetailsBuilderImpl() {}

                    @Override
                    public OrderDetailsComponent.Builder orderId(long orderId) {
                        Long boxedOrderId = orderId;
                        Objects.requireNonNull(boxedOrderId);
                        this.orderId = boxedOrderId;
                        return this;
                    }

                    @Override
                    public OrderDetailsComponent build() {
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new OrderDetailsComponentImpl(new OrderDetailsModule(), orderId);
                    }
                }

                /**
                 * Dialog component in the menu scope. It is built like DefaultDialogComponentImpl,
                 * with the model as a constant provider and the router from ProviderOutlines.
                 */
                private final class MenuDialogComponentImpl implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> modelProvider;
                    private Provider<DefaultDialogRouter> routerProvider;

                    MenuDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                        modelProvider = InstanceFactory.create(model);
                        // The same cast as in the main-scope dialog: it passes the instance
                        // provider as the Factory the helper expects.
                        routerProvider = ProviderOutlines.provideDefaultDialogRouter(module, (Factory) modelProvider);
                    }

                    @Override
                    public BaseRouter router() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Builder returned by the menu's defaultDialogBuilder(). It requires a non-null
                 * model before build().
                 */
                private final class MenuDialogBuilderImpl implements DefaultDialogComponent.Builder {
                    private DefaultDialogModel model;

                    MenuDialogBuilderImpl() {}

                    @Override
                    public DefaultDialogComponent.Builder model(DefaultDialogModel model) {
                        Objects.requireNonNull(model);
                        this.model = model;
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        // This fails with IllegalStateException if model() was never called on
                        // this builder.
                        Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                        return new MenuDialogComponentImpl(new DefaultDialogModule(), model);
                    }
                }
            }

            /**
             * Builds a menu component for one order id. A fresh TaximeterMenuModule is created on
             * each build().
             */
            private final class TaximeterMenuBuilderImpl implements TaximeterMenuComponent.Builder {
                private Long orderId;

                TaximeterMenuBuilderImpl() {}

                @Override
                public TaximeterMenuComponent.Builder orderId(long orderId) {
                    Long boxedOrderId = orderId;
                    Objects.requireNonNull(boxedOrderId);
                    this.orderId = boxedOrderId;
                    return this;
                }

                @Override
                public TaximeterMenuComponent build() {
                    // orderId is the only requirement, so a builder that never had orderId()
                    // called cannot create a menu.
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new TaximeterMenuComponentImpl(new TaximeterMenuModule(), orderId);
                }
            }

            /**
             * Order-finish screen for one order. It reads the driver and order repositories and
             * the bus, and it can open an edit dialog.
             */
            private final class OrderFinishComponentImpl implements OrderFinishComponent {
                private Provider<Long> orderIdProvider;
                private Provider<OrderFinishRouter> routerProvider;

                OrderFinishComponentImpl(OrderFinishModule module, Long orderId) {
                    orderIdProvider = InstanceFactory.create(orderId);
                    // The router factory receives the order id plus three app-level providers, in
                    // this order. DoubleCheck caches the first router it creates.
                    routerProvider = DoubleCheck.provider(OrderFinishRouterFactory.create(module, orderIdProvider,
                            DaggerAppComponent.this.driverRepositoryProvider,
                            DaggerAppComponent.this.orderRepositoryProvider,
                            DaggerAppComponent.this.hiveBusProvider));
                }

                @Override
                public EditDialogComponent.Builder editDialogBuilder() {
                    return new EditDialogBuilderImpl();
                }

                @Override
                public BaseRouter router() {
                    return routerProvider.get();
                }

                /**
                 * Edit dialog under order finish. Its args are fixed at build time and served as a
                 * constant provider.
                 */
                private final class EditDialogComponentImpl implements EditDialogComponent {
                    private Provider<EditDialogArgs> argsProvider;
                    private Provider<EditDialogRouter> routerProvider;

                    EditDialogComponentImpl(EditDialogModule module, EditDialogArgs args) {
                        argsProvider = InstanceFactory.create(args);
                        // As with the other dialogs, the router provider comes from the
                        // ProviderOutlines helper rather than DoubleCheck.
                        routerProvider = ProviderOutlines.provideEditDialogRouter(module, (Factory) argsProvider);
                    }

                    @Override
                    public BaseRouter router() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Requires EditDialogArgs before build(), and rejects null in args() so an unset
                 * value is the only failure left.
                 */
                private final class EditDialogBuilderImpl implements EditDialogComponent.Builder {
                    private EditDialogArgs args;

                    EditDialogBuilderImpl() {}

                    @Override
                    public EditDialogComponent.Builder args(EditDialogArgs args) {
                        Objects.requireNonNull(args);
                        this.args = args;
                        return this;
                    }

                    @Override
                    public EditDialogComponent build() {
                        Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                        // A fresh EditDialogModule is created per component.
                        return new EditDialogComponentImpl(new EditDialogModule(), args);
                    }
                }
            }

            /**
             * Builds an order-finish component for one order id. It is the only input, and it is
             * checked in build().
             */
            private final class OrderFinishBuilderImpl implements OrderFinishComponent.Builder {
                private Long orderId;

                OrderFinishBuilderImpl() {}

                @Override
                public OrderFinishComponent.Builder orderId(long orderId) {
                    // Autoboxing a primitive long never yields null, so the null check never
                    // throws here.
                    Long boxedOrderId = orderId;
                    Objects.requireNonNull(boxedOrderId);
                    this.orderId = boxedOrderId;
                    return this;
                }

                @Override
                public OrderFinishComponent build() {
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new OrderFinishComponentImpl(new OrderFinishModule(), orderId);
                }
            }

            /**
             * Chat inside the taximeter scope. It combines the chat id and name with a chat
             * connector from the module and the app-level driver repository and bus.
             */
            private final class TaximeterChatComponentImpl implements ChatComponent {
                private Provider<Long> chatIdProvider;
                private Provider<String> chatNameProvider;
                private Provider<WsChatConnector> chatConnectorProvider;
                private Provider<ChatRouter> routerProvider;

                /**
                 * chatId and chatName arrive unchecked here, so callers must pass non-null values,
                 * as the builders in this file do.
                 */
                TaximeterChatComponentImpl(ChatModule module, Long chatId, String chatName) {
                    chatIdProvider = InstanceFactory.create(chatId);
                    chatNameProvider = InstanceFactory.create(chatName);
                    // The connector provider is created once per component from this module and
                    // handed to the router factory, so the router draws on this connector
                    // provider.
                    chatConnectorProvider = ProviderOutlines.provideChatConnector(module);
                    // The arguments follow the factory's positional order: chat id, chat name,
                    // driver repository, connector, then bus. DoubleCheck keeps one router per
                    // chat component.
                    routerProvider = DoubleCheck.provider(ChatRouterFactory.create(module, chatIdProvider,
                            chatNameProvider, DaggerAppComponent.this.driverRepositoryProvider, chatConnectorProvider,
                            DaggerAppComponent.this.hiveBusProvider));
                }

                @Override
                public BaseRouter router() {
                    return routerProvider.get();
                }
            }
        }
    }
}
