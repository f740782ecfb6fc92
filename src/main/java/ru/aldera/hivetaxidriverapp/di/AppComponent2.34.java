/*
 * Wires the driver app's dependency graph by hand. The top-level class holds the shared providers,
 * and nested inner classes implement each screen's component and builder. A caller takes a
 * builder, passes the required values to its setters and calls build(). build() checks that every
 * required value was set and then constructs the component. The component's constructor wraps
 * those values with InstanceFactory and combines them with the enclosing providers into an
 * interactor provider, which getInteractor() reads. Because every nested class is a non-static
 * inner class, each level reads the enclosing instance's shared providers, so these must already
 * be assigned before any build() runs.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import app.ui.helpers.ComponentFactory;

import com.badoo.mobile.util.WeakHandler;
import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;

/**
 * Root component that owns the providers shared by all nested components. Nested constructors read
 * these fields directly through the enclosing instance instead of receiving them as arguments.
 */
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Supplies DriverSettings. It goes to the orders and order-route interactor factories.
     */
    private Provider<DriverSettings> dataProvider;
    /**
     * Supplies AppConfig. It is passed to the orders, calls, order-info and order-route wiring.
     */
    private Provider<AppConfig> cacheProvider;
    /**
     * Supplies DriverState and is the most widely shared provider: every nested screen component
     * except the plain dialogs receives it.
     */
    private Provider<DriverState> repositoryProvider;
    private Provider<GpsDbHelper> preferencesProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<OrderTracker> clockProvider;

    /**
     * Builder for the top-level main component. It takes no input and creates a new
     * MainPlaceholder on every build(), so two builds never share that placeholder.
     */
    private final class MainBuilder implements MainComponent.Builder {
        private MainBuilder() {
        }

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    /**
     * Holds the builder and component classes for offers, default dialogs and the main screen with
     * its chat and orders subtrees. These inner classes also see the root's shared providers.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * Collects the offer id that the offer component requires. build() refuses to run until
         * setAddressId has been called.
         */
        private final class OfferBuilderImpl implements OfferComponent.OfferBuilder {
            private Long offerId;

            private OfferBuilderImpl() {
            }

            @Override
            public OfferComponent.OfferBuilder setAddressId(long offerId) {
                // Boxing a primitive long always gives a non-null Long, so this check always
                // passes. The guard that matters is build() detecting that the setter was never
                // called.
                this.offerId = Objects.requireNonNull(offerId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Dagger's checkBuilderRequirement throws IllegalStateException naming Long when
                // offerId is still null, which happens only if setAddressId was skipped.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                // Each build() creates a new OfferModule, so components built from the same
                // builder type do not share module instances.
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Dialog component whose interactor is built from the caller's DefaultDialogModel. Each
         * instance wraps its own model, so separate dialogs never see each other's state.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;
            private Provider<DefaultDialogModel> defaultDialogStateProvider;

            private DefaultDialogComponentImpl(
                    DefaultDialogModule defaultDialogModule,
                    DefaultDialogModel defaultDialogModel) {
                // Wraps the model so every get() returns this same object. It must be created
                // before the interactor provider, because the next step passes it in; reversing
                // the order would hand over null.
                this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);

                // The cast holds because Dagger's InstanceFactory implements Factory. The
                // ComponentFactory helper takes the module and the state factory and returns the
                // interactor provider.
                this.defaultDialogRibProvider =
                        ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
            }

            @Override
            public Interactor getInteractor() {
                // The provider is not wrapped in DoubleCheck here. Whether repeated calls return
                // the same interactor depends on the provider that ComponentFactory returned.
                return defaultDialogRibProvider.get();
            }
        }

        /**
         * Builder for the default dialog. The model is required: setState must come before
         * build().
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder setState(DefaultDialogModel dialogArgs) {
                // Rejects a null model at once with NullPointerException, so the failure points at
                // the caller rather than at build().
                this.dialogArgs = Objects.requireNonNull(dialogArgs);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException if setState was never called.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Main component for the driver-service branch. Its inner classes build the chat screen
         * and the whole orders subtree, with filters, editor, cars, stands, calls and order info.
         */
        private final class DriverServiceMainComponent implements MainComponent {
            private Provider<MainInteractor> mainProvider;

            /**
             * Builder for the chat screen. Both an id and a name are required; calling the setters
             * in either order is fine, but both must come before build().
             */
            private final class ChatRibBuilderImpl implements ChatBuilder.ChatRibBuilder {

                private Long chatId;
                private String chatName;

                private ChatRibBuilderImpl() {
                }

                @Override
                public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                    // The long is boxed, so this null check cannot fail. Only an unset field is
                    // caught, in build().
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                    // A null chat name fails here with NullPointerException instead of reaching
                    // the chat component.
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatBuilder build() {
                    // The id is checked before the name. If neither setter was called, the
                    // IllegalStateException names Long.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * Orders screen component. It wraps the caller's Integer state, builds one
             * OrdersInteractor from that state plus seven shared providers, and hands out fresh
             * builders for the child screens.
             */
            private final class OrdersComponentImpl implements OrdersComponent {
                private Provider<Integer> stateProvider;
                private Provider<OrdersInteractor> ordersRibProvider;

                private OrdersComponentImpl(
                        OrdersModule ordersModule,
                        Integer stateModel) {
                    // InstanceFactory gives the interactor factory a provider that always returns
                    // this Integer. It is created first because the next statement passes it in.
                    this.stateProvider = InstanceFactory.create(stateModel);
                    // DoubleCheck memoizes: the first get() runs OrdersInteractorFactory and later
                    // calls return the same interactor, so one component yields one orders
                    // interactor. The argument order must match the factory's create signature,
                    // since several parameters are plain providers and a swap could still
                    // type-check if the types lined up.
                    this.ordersRibProvider = DoubleCheck.provider(OrdersInteractorFactory.create(ordersModule, stateProvider, repositoryProvider, hiveBusProvider, dataProvider, cacheProvider, apiProviderProvider, locationMonitorProvider));
                }

                @Override
                public FiltersComponent.FiltersComponentBuilder buildFiltersComponent() {
                    // Every call returns a new builder, so state set on one builder never leaks
                    // into another child component.
                    return new FiltersBuilder();
                }

                @Override
                public CarsComponent.Builder buildCarsComponent() {
                    return new CarsComponentBuilder();
                }

                @Override
                public StandsComponent.Builder buildStandsComponent() {
                    return new StandsComponentBuilder();
                }

                @Override
                public CallsComponent.Builder buildCallsComponent() {
                    return new CallsComponentBuilder();
                }

                @Override
                public OrderInfoBuilder.Builder buildOrderInfoComponent() {
                    return new OrderInfoComponentBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    // Returns the memoized orders interactor; the first call pays its construction
                    // cost.
                    return ordersRibProvider.get();
                }

                /**
                 * Filters list component. Its interactor is built from DriverState and a
                 * caller-supplied listener, and it hands out builders for the filter editor and
                 * for a filter-scoped default dialog.
                 */
                private final class FiltersComponentImpl implements FiltersComponent {
                    private Provider<FiltersInteractor.FiltersListener> listenerProvider;
                    private Provider<FiltersInteractor> filtersRibProvider;

                    private FiltersComponentImpl(
                            FiltersModule filtersModule,
                            FiltersInteractor.FiltersListener listener) {
                        // The listener is wrapped before the interactor provider is made, because
                        // ComponentFactory.filtersProvider receives it.
                        this.listenerProvider = InstanceFactory.create(listener);

                        this.filtersRibProvider = ComponentFactory.filtersProvider(filtersModule, repositoryProvider, listenerProvider);
                    }

                    @Override
                    public FilterEditorComponent.Builder buildFilterEditorComponent() {
                        return new FilterEditorComponentBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder buildFilterDefaultDialogComponent() {
                        return new FilterDefaultDialogComponentBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return filtersRibProvider.get();
                    }

                    /**
                     * Filter editor component, keyed by an Integer filter id and a
                     * RadarEditorCallback. It can also open an edit dialog nested under it.
                     */
                    private final class FilterEditorComponentImpl implements FilterEditorComponent {
                        private Provider<Integer> idProvider;
                        private Provider<FilterEditorInteractor.RadarEditorCallback> filterProvider;
                        private Provider<FilterEditorInteractor> filterEditorProvider;

                        private FilterEditorComponentImpl(
                                FilterEditorModule filterEditorModule,
                                Integer id,
                                FilterEditorInteractor.RadarEditorCallback filterCallback) {
                            // The id and callback are each wrapped as constant providers and then
                            // passed, with repositoryProvider, to
                            // ComponentFactory.filterEditorProvider. Both must exist before that
                            // call.
                            this.idProvider = InstanceFactory.create(id);

                            this.filterProvider = InstanceFactory.create(filterCallback);

                            this.filterEditorProvider = ComponentFactory.filterEditorProvider(filterEditorModule, idProvider, repositoryProvider, filterProvider);
                        }

                        @Override
                        public EditDialogComponent.Builder buildEditDialogComponent() {
                            return new EditDialogComponentBuilder();
                        }

                        @Override
                        public Interactor getInteractor() {
                            return filterEditorProvider.get();
                        }

                        /**
                         * Edit dialog component created from EditDialogArgs. It gets no shared
                         * providers; the args are its only input.
                         */
                        private final class EditDialogComponentImpl implements EditDialogComponent {
                            private Provider<EditDialogArgs> editDialogStateProvider;
                            private Provider<EditDialogInteractor> editDialogRibProvider;

                            private EditDialogComponentImpl(
                                    EditDialogModule editDialogModule,
                                    EditDialogArgs editDialogModel) {
                                // Wrapped first so the cast provider can be passed on the next
                                // line. The cast holds because InstanceFactory implements Factory.
                                this.editDialogStateProvider = InstanceFactory.create(editDialogModel);

                                this.editDialogRibProvider =
                                        ComponentFactory.editDialogProvider(editDialogModule, (Factory<EditDialogArgs>) editDialogStateProvider);
                            }

                            @Override
                            public Interactor getInteractor() {
                                return editDialogRibProvider.get();
                            }
                        }

                        /**
                         * Builder for the edit dialog. setState must be called before build(), and
                         * a null state fails immediately.
                         */
                        private final class EditDialogComponentBuilder implements EditDialogComponent.Builder {
                            private EditDialogArgs state;

                            private EditDialogComponentBuilder() {
                            }

                            @Override
                            public EditDialogComponent.Builder setState(EditDialogArgs state) {
                                this.state = Objects.requireNonNull(state);
                                return this;
                            }

                            @Override
                            public EditDialogComponent build() {
                                // Throws IllegalStateException naming EditDialogArgs if setState
                                // was skipped.
                                Preconditions.checkBuilderRequirement(state, EditDialogArgs.class);
                                return new EditDialogComponentImpl(new EditDialogModule(), state);
                            }
                        }
                    }

                    /**
                     * Builder for the filter editor. It needs both a filter id and a callback
                     * before build().
                     */
                    private final class FilterEditorComponentBuilder implements FilterEditorComponent.Builder {
                        private Integer editorId;
                        private FilterEditorInteractor.RadarEditorCallback editorCallback;

                        private FilterEditorComponentBuilder() {
                        }

                        @Override
                        public FilterEditorComponent.Builder setFilterId(int editorId) {
                            // The int is boxed to Integer here, so this null check always passes.
                            // The real guard is in build().
                            this.editorId = Objects.requireNonNull(editorId);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent.Builder setFilter(FilterEditorInteractor.RadarEditorCallback editorCallback) {
                            this.editorCallback = Objects.requireNonNull(editorCallback);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent build() {
                            // The id is checked before the callback, so when both are missing the
                            // error names Integer.
                            Preconditions.checkBuilderRequirement(editorId, Integer.class);
                            Preconditions.checkBuilderRequirement(editorCallback, FilterEditorInteractor.RadarEditorCallback.class);
                            return new FilterEditorComponentImpl(new FilterEditorModule(), editorId, editorCallback);
                        }
                    }

                    /**
                     * Default dialog wired exactly like the one under driver service, but reached
                     * through the filters component. Each build() creates an independent instance
                     * with its own model provider.
                     */
                    private final class FilterDefaultDialogComponent implements DefaultDialogComponent {
                        private Provider<DefaultDialogInteractor> defaultDialogRibProvider;
                        private Provider<DefaultDialogModel> defaultDialogStateProvider;

                        private FilterDefaultDialogComponent(
                                DefaultDialogModule defaultDialogModule,
                                DefaultDialogModel defaultDialogModel) {
                            this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);

                            // The cast is valid because InstanceFactory implements Factory, and
                            // the model provider must already exist here.
                            this.defaultDialogRibProvider =
                                    ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return defaultDialogRibProvider.get();
                        }
                    }

                    /**
                     * Builder for the filter-scoped default dialog. It requires setState before
                     * build(), and a null model is rejected immediately.
                     */
                    private final class FilterDefaultDialogComponentBuilder implements DefaultDialogComponent.ComponentBuilder {
                        private DefaultDialogModel state;

                        private FilterDefaultDialogComponentBuilder() {
                        }

                        @Override
                        public DefaultDialogComponent.ComponentBuilder setState(DefaultDialogModel state) {
                            this.state = Objects.requireNonNull(state);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(state, DefaultDialogModel.class);
                            return new FilterDefaultDialogComponent(new DefaultDialogModule(), state);
                        }
                    }
                }

                /**
                 * Builder for the filters component. Its setState takes the FiltersListener that
                 * is later wrapped for the interactor.
                 */
                private final class FiltersBuilder implements FiltersComponent.FiltersComponentBuilder {
                    private FiltersInteractor.FiltersListener listener;

                    private FiltersBuilder() {
                    }

                    @Override
                    public FiltersComponent.FiltersComponentBuilder setState(FiltersInteractor.FiltersListener state) {
                        this.listener = Objects.requireNonNull(state);
                        return this;
                    }

                    @Override
                    public FiltersComponent build() {
                        // Throws IllegalStateException naming FiltersListener when setState was
                        // never called.
                        Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                        return new FiltersComponentImpl(new FiltersModule(), listener);
                    }
                }

                /**
                 * Stands component with no caller input. Its interactor depends only on the shared
                 * DriverState and bus providers.
                 */
                private final class StandsComponentImpl implements StandsComponent {
                    private Provider<StandsInteractor> standsRibProvider;

                    private StandsComponentImpl(
                            StandsModule standsModule) {
                        this.standsRibProvider = ComponentFactory.standsProvider(standsModule, repositoryProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return standsRibProvider.get();
                    }
                }

                /**
                 * No required values, so build() can be called straight away; it always creates a
                 * new StandsModule.
                 */
                private final class StandsComponentBuilder implements StandsComponent.Builder {
                    private StandsComponentBuilder() {
                    }

                    @Override
                    public StandsComponent build() {
                        return new StandsComponentImpl(new StandsModule());
                    }
                }

                /**
                 * Cars component whose interactor provider needs only the shared DriverState
                 * provider. Its type is CarsView, which getInteractor returns as an Interactor.
                 */
                private final class CarsComponentImpl implements CarsComponent {
                    private Provider<CarsView> carsRibProvider;

                    private CarsComponentImpl(
                            CarsModule carsModule) {
                        this.carsRibProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return carsRibProvider.get();
                    }
                }

                /**
                 * Takes no input; every build() returns a new cars component with its own module.
                 */
                private final class CarsComponentBuilder implements CarsComponent.Builder {
                    private CarsComponentBuilder() {
                    }

                    @Override
                    public CarsComponent build() {
                        return new CarsComponentImpl(new CarsModule());
                    }
                }

                /**
                 * Calls component. Its interactor draws on the shared DriverState, AppConfig and
                 * bus providers, and it takes nothing from the caller.
                 */
                private final class CallsComponentImpl implements CallsComponent {
                    private Provider<CallsInteractor> callsRibProvider;

                    private CallsComponentImpl(
                            CallsModule callsModule) {
                        this.callsRibProvider = ComponentFactory.callsProvider(callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return callsRibProvider.get();
                    }
                }

                /**
                 * Takes no input; each build() produces an independent calls component.
                 */
                private final class CallsComponentBuilder implements CallsComponent.Builder {
                    private CallsComponentBuilder() {
                    }

                    @Override
                    public CallsComponent build() {
                        return new CallsComponentImpl(new CallsModule());
                    }
                }

                /**
                 * Order info component keyed by a Long id. It memoizes its interactor and can open
                 * a route screen or a cars screen nested under the order.
                 */
                private final class OrderInfoComponent implements OrderInfoBuilder {
                    private Provider<Long> orderByBeeperProvider;
                    private Provider<OrderInfoInteractor> orderInfoRibProvider;

                    private OrderInfoComponent(
                            OrderInfoModule orderInfoModule,
                            Long orderInfoModel) {
                        // The id is wrapped so that every get() returns it. It must exist before
                        // the interactor factory below receives it.
                        orderByBeeperProvider = InstanceFactory.create(orderInfoModel);
                        // DoubleCheck ensures OrderInfoInteractorFactory runs at most once per
                        // component: the first getInteractor() builds it, and later calls reuse
                        // it.
                        orderInfoRibProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(orderInfoModule, orderByBeeperProvider, repositoryProvider, locationMonitorProvider, cacheProvider, hiveBusProvider));
                    }

                    /**
                     * A fresh builder each time, so each route screen gets its own order id.
                     */
                    @Override
                    public OrderRouteBuilder.Builder buildOrderRouteComponent() {
                        return new OrderRouteComponentBuilder();
                    }

                    @Override
                    public CarsComponent.Builder buildOrderInfoCarsComponent() {
                        return new OrderInfoCarsComponentBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderInfoRibProvider.get();
                    }

                    /**
                     * Order route component keyed by a Long id. It combines that id with the bus,
                     * DriverState, AppConfig, location, DriverSettings and API providers.
                     */
                    private final class OrderRouteComponent implements OrderRouteBuilder {
                        private Provider<Long> orderRouteIdProvider;
                        private Provider<OrderRouteInteractor> orderRouteRibProvider;

                        private OrderRouteComponent(
                                OrderRouteModule orderRouteModule,
                                Long orderRouteId) {
                            orderRouteIdProvider = InstanceFactory.create(orderRouteId);
                            // Memoized like the order info interactor, so repeated getInteractor()
                            // calls on this component return one route interactor. The eight
                            // arguments must stay in the factory's parameter order.
                            orderRouteRibProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(orderRouteModule, orderRouteIdProvider, hiveBusProvider, repositoryProvider, cacheProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return orderRouteRibProvider.get();
                        }
                    }

                    /**
                     * Builder for the route screen. withOrderId must be called before build().
                     */
                    private final class OrderRouteComponentBuilder implements OrderRouteBuilder.Builder {
                        private Long orderId;

                        private OrderRouteComponentBuilder() {
                        }

                        @Override
                        public OrderRouteBuilder.Builder withOrderId(long orderId) {
                            // Boxing the primitive means this check always passes; a skipped call
                            // is caught by the requirement check in build().
                            this.orderId = Objects.requireNonNull(orderId);
                            return this;
                        }

                        @Override
                        public OrderRouteBuilder build() {
                            // Throws IllegalStateException naming Long if withOrderId was never
                            // called.
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderRouteComponent(new OrderRouteModule(), orderId);
                        }
                    }

                    /**
                     * Cars component wired like CarsComponentImpl, but reached through order info.
                     * A cars screen opened from an order therefore has its own provider, separate
                     * from the one opened from orders.
                     */
                    private final class OrderInfoCarsComponent implements CarsComponent {
                        private Provider<CarsView> orderInfoCarsRibProvider;

                        private OrderInfoCarsComponent(
                                CarsModule carsModule) {
                            this.orderInfoCarsRibProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return orderInfoCarsRibProvider.get();
                        }
                    }

                    /**
                     * Takes no input; every build() creates a new nested cars component with a new
                     * CarsModule.
                     */
                    private final class OrderInfoCarsComponentBuilder implements CarsComponent.Builder {
                        private OrderInfoCarsComponentBuilder() {
                        }

                        @Override
                        public CarsComponent build() {
                            return new OrderInfoCarsComponent(new CarsModule());
                        }
                    }
                }

                /**
                 * Builder for order info. setOrderInfoId must come before build(); the stored
                 * value becomes the component's key.
                 */
                private final class OrderInfoComponentBuilder implements OrderInfoBuilder.Builder {
                    private Long beeperNumber;

                    private OrderInfoComponentBuilder() {
                    }

                    @Override
                    public OrderInfoBuilder.Builder setOrderInfoId(long beeperNumber) {
                        // The long is boxed, so this check cannot fail. An unset value is caught
                        // only by build().
                        this.beeperNumber = Objects.requireNonNull(beeperNumber);
                        return this;
                    }

                    @Override
                    public OrderInfoBuilder build() {
                        // Throws IllegalStateException naming Long when setOrderInfoId was
                        // skipped, before any module or component is created.
                        Preconditions.checkBuilderRequirement(beeperNumber, Long.class);
                        return new OrderInfoComponent(new OrderInfoModule(), beeperNumber);
                    }
                }
            }
        }
    }
}
