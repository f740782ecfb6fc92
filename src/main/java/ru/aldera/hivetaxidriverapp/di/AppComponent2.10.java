/*
 * Builds a hand-wired dependency graph in the shape of Dagger-generated code. The outer component
 * holds app-wide providers, and a tree of non-static inner components and builders turns them into
 * per-screen interactors. A caller asks a component for a builder, passes the screen's arguments
 * through its setters, calls build, then calls getRib on the result to get the interactor. Each
 * build checks that every required argument was set, wraps the arguments with InstanceFactory and
 * passes them, with the outer providers, to a factory or a ProviderOutlines helper. Child
 * components read the outer provider fields through AppComponent2.this when they are constructed,
 * not when getRib runs.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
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
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import shared.outline.di.helpers.ProviderOutlines;

// Holds the providers that the application-level dependencies are built from, and the
// nested builders and components that assemble the main screen's component tree on top of them.
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    /**
     * Provider of the HiveBus; the stands, calls, order info, order route and orders screens take
     * it.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * Provider of the LocationMonitor; the order info, order route and orders screens take it.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * Provider of the ApiProvider; only the order route and orders factories take it here.
     */
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Provider of DriverSettings despite its name; the order route and orders factories receive
     * it.
     */
    private Provider<DriverSettings> dataProvider;
    /**
     * Provider of AppConfig; the calls, order info, order route and orders screens consume it.
     */
    private Provider<AppConfig> cacheProvider;
    /**
     * Provider of DriverState, the most widely shared dependency: filters, filter editor, stands,
     * both cars components, calls, order info, order route and orders all receive this same
     * provider object.
     */
    private Provider<DriverState> repositoryProvider;
    /**
     * Provider of GpsDbHelper; only the news component uses it.
     */
    private Provider<GpsDbHelper> preferencesProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<OrderTracker> clockProvider;

    /**
     * Root of the screen tree, holding the chat, default dialog and news builders and the
     * taximeter subtree; being non-static, it and every class nested in it can reach the outer
     * providers.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        /**
         * Collects the chat id and title, both required. Each build constructs a new ChatModule
         * and a new ChatComponentImpl, so repeated builds never return the same component.
         */
        private final class ChatComponentBuilder implements ChatComponent.Builder {
            /**
             * Boxed so that null can mark a setter that was never called; build depends on that.
             */
            private Long id;
            private String title;

            ChatComponentBuilder() {}

            @Override
            public ChatComponent.Builder setId(long id) {
                // The long is boxed to Long before requireNonNull sees it, so this check cannot
                // fail; id stays null only when setId is never called.
                this.id = Objects.requireNonNull(id);
                return this;
            }

            @Override
            public ChatComponent.Builder setTitle(String title) {
                // A null title fails here at once with NullPointerException, rather than later in
                // build.
                this.title = Objects.requireNonNull(title);
                return this;
            }

            @Override
            public ChatComponent build() {
                // checkBuilderRequirement throws IllegalStateException naming the class of a value
                // that is still null. Id is checked first, so calling only setTitle("x") and then
                // build fails on Long.
                Preconditions.checkBuilderRequirement(id, Long.class);
                Preconditions.checkBuilderRequirement(title, String.class);
                return new ChatComponentImpl(new ChatModule(), id, title);
            }
        }

        /**
         * Main-level dialog component: it binds the given model and builds the dialog interactor
         * from it through ProviderOutlines.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;
            private Provider<DefaultDialogInteractor> interactorProvider;

            DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel args) {
                // InstanceFactory wraps the already-built model so it can be injected like any
                // other dependency; every get on it returns this same model object.
                modelProvider = InstanceFactory.create(args);
                // The cast is needed because the helper takes a Factory while the field is typed
                // Provider. It holds because InstanceFactory.create returns a Factory.
                interactorProvider = ProviderOutlines.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) modelProvider);
            }

            @Override
            public Interactor getRib() {
                return interactorProvider.get();
            }
        }

        /**
         * Requires a model. setModel(null) fails at once with NullPointerException, and build
         * fails with IllegalStateException if setModel was never called.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel model;

            DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                this.model = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                // Each build pairs a new DefaultDialogModule with the model, so dialogs built one
                // after another share no component.
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * News screen component; its interactor depends only on the GpsDbHelper provider.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsInteractorProvider;

            NewsComponentImpl(NewsModule newsModule) {
                // Only the Provider object is captured here, through the enclosing instance;
                // whatever the field holds at this moment is what the news factory receives.
                Provider<GpsDbHelper> preferences = AppComponent2.this.preferencesProvider;
                // DoubleCheck memoizes the factory. The first getRib creates the NewsInteractor,
                // and later calls on this component return that same instance; a component from
                // another build gets its own.
                newsInteractorProvider = DoubleCheck.provider(new NewsFactory(newsModule, preferences));
            }

            @Override
            public Interactor getRib() {
                return newsInteractorProvider.get();
            }
        }

        /**
         * Takes no arguments, so build cannot fail, and each call yields a fresh component with
         * its own cached interactor.
         */
        private final class NewsBuilder implements NewsComponent.Builder {

            NewsBuilder() {}

            @Override
            public NewsComponent build() {
                return new NewsComponentImpl(new NewsModule());
            }
        }

        /**
         * Parent of the orders subtree: the orders component and everything below it are inner
         * classes of this one.
         */
        private final class TaximeterComponentImpl implements TaximeterComponent {
            private Provider<Long> orderId;
            private Provider<TaximeterInteractor> taximeterProvider;

            /**
             * Orders screen component. Every get*Builder call returns a new builder, so arguments
             * set for one child screen are never seen by the next.
             */
            private final class OrdersComponentImpl implements OrdersComponent {
                private Provider<Integer> orderNumberProvider;
                private Provider<OrdersInteractor> ordersInteractorProvider;

                /**
                 * Filters list component, bound to the listener given to FiltersBuilder. It hands
                 * out builders for the filter editor and for its own default dialog.
                 */
                private final class FiltersComponentImpl implements FiltersComponent {
                    private Provider<FiltersInteractor.FiltersListener> listenerProvider;
                    private Provider<FiltersInteractor> filtersProvider;

                    /**
                     * Editor for a single filter, identified by an integer id and reporting
                     * through a RadarEditorCallback. It can open an edit dialog beneath it.
                     */
                    private final class FilterEditorComponentImpl implements FilterEditorComponent {
                        private Provider<Integer> filterIdProvider;
                        private Provider<FilterEditorInteractor.RadarEditorCallback> radarCallbackProvider;
                        private Provider<FilterEditorInteractor> filterEditorInteractorProvider;

                        /**
                         * Edit dialog component that binds EditDialogArgs and builds its
                         * interactor through ProviderOutlines.
                         */
                        private final class EditDialogComponentImpl implements EditDialogComponent {
                            private Provider<EditDialogArgs> editDialogArgsProvider;
                            private Provider<EditDialogInteractor> editDialogInteractorProvider;

                            EditDialogComponentImpl(EditDialogModule editDialogModule,
                                                    EditDialogArgs argument) {
                                // The args were already checked non-null by EditDialogBuilder;
                                // wrapping them lets the helper take them as a Factory.
                                editDialogArgsProvider = InstanceFactory.create(argument);
                                // Same cast as in the dialog components: InstanceFactory.create
                                // returns a Factory, which the helper requires.
                                editDialogInteractorProvider = ProviderOutlines.editDialogProvider(editDialogModule, (Factory<EditDialogArgs>) editDialogArgsProvider);
                            }

                            @Override
                            public Interactor getRib() {
                                return editDialogInteractorProvider.get();
                            }

                        }

                        /**
                         * Requires EditDialogArgs. build throws IllegalStateException when
                         * setEditDialogArgs was never called.
                         */
                        private final class EditDialogBuilder implements EditDialogComponent.Builder {
                            private EditDialogArgs args;

                            EditDialogBuilder() {}

                            @Override
                            public EditDialogComponent.Builder setEditDialogArgs(EditDialogArgs args) {
                                this.args = Objects.requireNonNull(args);
                                return this;
                            }

                            @Override
                            public EditDialogComponent build() {
                                Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                                return new EditDialogComponentImpl(new EditDialogModule(), args);
                            }
                        }

                        /**
                         * Both arguments reach this constructor only through
                         * FilterEditorBuilder.build, which has already rejected null for each of
                         * them.
                         */
                        FilterEditorComponentImpl(FilterEditorModule filterEditorModule,
                                                  Integer filterId,
                                                  FilterEditorInteractor.RadarEditorCallback callback) {
                            this.filterIdProvider = InstanceFactory.create(filterId);
                            this.radarCallbackProvider = InstanceFactory.create(callback);
                            // Arguments are positional and must follow the helper's order: module,
                            // filter id, DriverState provider, then callback. The editor gets the
                            // same DriverState provider object as the filters list.
                            this.filterEditorInteractorProvider = ProviderOutlines.filterEditorProvider(filterEditorModule, filterIdProvider, AppComponent2.this.repositoryProvider, radarCallbackProvider);
                        }

                        @Override
                        public EditDialogComponent.Builder getEditDialogBuilder() {
                            // A new builder per call, so one edit dialog's args never carry over
                            // to the next.
                            return new EditDialogBuilder();
                        }

                        @Override
                        public Interactor getRib() {
                            return filterEditorInteractorProvider.get();
                        }

                    }

                    /**
                     * Same wiring as the main-level dialog component, nested here so the filters
                     * screen hands out its own default dialog through getDefaultDialogBuilder.
                     */
                    private final class FilterDefaultDialogComponentImpl implements DefaultDialogComponent {
                        private Provider<DefaultDialogModel> modelProvider;
                        private Provider<DefaultDialogInteractor> interactorProvider;

                        FilterDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel args) {
                            modelProvider = InstanceFactory.create(args);
                            interactorProvider = ProviderOutlines.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) modelProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Mirrors DefaultDialogBuilder: setModel rejects null at once, and build
                     * rejects a model that was never set.
                     */
                    private final class FilterDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                        private DefaultDialogModel model;

                        FilterDefaultDialogBuilder() {}

                        @Override
                        public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                            this.model = Objects.requireNonNull(model);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                            return new FilterDefaultDialogComponentImpl(new DefaultDialogModule(), model);
                        }
                    }

                    /**
                     * Requires both a filter id and a callback before build succeeds.
                     */
                    private final class FilterEditorBuilder implements FilterEditorComponent.Builder {
                        private Integer filterId;
                        private FilterEditorInteractor.RadarEditorCallback callback;

                        FilterEditorBuilder() {}

                        @Override
                        public FilterEditorComponent.Builder setId(int argument) {
                            // The cast boxes the int, so requireNonNull always passes; setId(7)
                            // stores Integer 7. filterId stays null only when setId is never
                            // called.
                            this.filterId = Objects.requireNonNull((Integer) argument);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent.Builder setCallback(FilterEditorInteractor.RadarEditorCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent build() {
                            // Id is checked before callback, so when neither was set the exception
                            // names Integer.
                            Preconditions.checkBuilderRequirement(filterId, Integer.class);
                            Preconditions.checkBuilderRequirement(callback, FilterEditorInteractor.RadarEditorCallback.class);
                            return new FilterEditorComponentImpl(new FilterEditorModule(), filterId, callback);
                        }
                    }

                    /**
                     * The listener is supplied by FiltersBuilder after its null check, then
                     * wrapped so the helper receives it as a provider.
                     */
                    FiltersComponentImpl(FiltersModule filtersModule,
                                         FiltersInteractor.FiltersListener filtersListener) {
                        this.listenerProvider = InstanceFactory.create(filtersListener);
                        // The helper's arguments are positional: module, the outer DriverState
                        // provider, then the listener provider.
                        this.filtersProvider = ProviderOutlines.filtersProvider(filtersModule, AppComponent2.this.repositoryProvider, listenerProvider);
                    }

                    /**
                     * Returns a fresh editor builder on each call; nothing set on an earlier
                     * builder survives.
                     */
                    @Override
                    public FilterEditorComponent.Builder getFilterEditorBuilder() {
                        return new FilterEditorBuilder();
                    }

                    /**
                     * Returns the filter-scoped dialog builder, not the main-level one, though
                     * both build the same kind of dialog interactor.
                     */
                    @Override
                    public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
                        return new FilterDefaultDialogBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return this.filtersProvider.get();
                    }
                }

                /**
                 * Requires the FiltersListener; build throws IllegalStateException until
                 * setFiltersData has been called.
                 */
                private final class FiltersBuilder implements FiltersComponent.FiltersComponentBuilder {
                    private FiltersInteractor.FiltersListener listener;

                    FiltersBuilder() {}

                    @Override
                    public FiltersComponent.FiltersComponentBuilder setFiltersData(FiltersInteractor.FiltersListener listener) {
                        this.listener = Objects.requireNonNull(listener);
                        return this;
                    }

                    @Override
                    public FiltersComponent build() {
                        Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                        return new FiltersComponentImpl(new FiltersModule(), listener);
                    }
                }

                /**
                 * Stands screen component; its interactor is built from the DriverState and
                 * HiveBus providers.
                 */
                private final class StandsComponentImpl implements StandsComponent {
                    private Provider<StandsInteractor> standsInteractorProvider;

                    StandsComponentImpl(StandsModule standsModule) {
                        standsInteractorProvider = ProviderOutlines.standsProvider(standsModule, AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return standsInteractorProvider.get();
                    }
                }

                /**
                 * Takes no arguments, so build always returns a new stands component.
                 */
                private final class StandsBuilder implements StandsComponent.Builder {

                    StandsBuilder() {}

                    @Override
                    public StandsComponent build() {
                        return new StandsComponentImpl(new StandsModule());
                    }
                }

                /**
                 * Cars screen reached from the orders screen. getRib returns the CarsView as an
                 * Interactor, which compiles only because CarsView is assignable to Interactor.
                 */
                private final class CarsComponentImpl implements CarsComponent {
                    private Provider<CarsView> carsViewProvider;

                    CarsComponentImpl(CarsModule carsModule) {
                        carsViewProvider = ProviderOutlines.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return carsViewProvider.get();
                    }
                }

                /**
                 * Takes no arguments; each build creates a new CarsModule and component.
                 */
                private final class CarsBuilder implements CarsComponent.Builder {

                    CarsBuilder() {}

                    @Override
                    public CarsComponent build() {
                        return new CarsComponentImpl(new CarsModule());
                    }
                }

                /**
                 * Calls screen component fed by the DriverState, AppConfig and HiveBus providers.
                 */
                private final class CallsComponentImpl implements CallsComponent {
                    private Provider<CallsInteractor> callsInteractorProvider;

                    CallsComponentImpl(CallsModule callsModule) {
                        callsInteractorProvider = ProviderOutlines.callsProvider(callsModule, AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider, AppComponent2.this.hiveBusProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return callsInteractorProvider.get();
                    }
                }

                /**
                 * Takes no arguments; build always succeeds with a new component.
                 */
                private final class CallsBuilder implements CallsComponent.Builder {

                    CallsBuilder() {}

                    @Override
                    public CallsComponent build() {
                        return new CallsComponentImpl(new CallsModule());
                    }
                }

                /**
                 * Order details component bound to one order id. It hands out builders for that
                 * order's route and for a cars screen.
                 */
                private final class OrderInfoComponentImpl implements OrderInfoComponent {
                    private Provider<Long> orderIdProvider;
                    private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

                    /**
                     * The field orderIdProvider shadows the enclosing OrderInfoComponentImpl field
                     * of the same name, so the route uses the id given to withOrderId, not the
                     * order info's id.
                     */
                    private final class OrderRouteComponentImpl implements OrderRouteComponent {
                        private Provider<Long> orderIdProvider;
                        private Provider<OrderRouteView> orderRouteViewProvider;

                        OrderRouteComponentImpl(OrderRouteModule orderRouteModule,
                                                Long orderId) {
                            orderIdProvider = InstanceFactory.create(orderId);
                            // DoubleCheck keeps one OrderRouteView per component. The factory's
                            // arguments are positional: module, order id, bus, DriverState,
                            // AppConfig, location, DriverSettings, api.
                            orderRouteViewProvider = DoubleCheck.provider(OrderRouteFactory.create(
                                    orderRouteModule,
                                    orderIdProvider,
                                    AppComponent2.this.hiveBusProvider,
                                    AppComponent2.this.repositoryProvider,
                                    AppComponent2.this.cacheProvider,
                                    AppComponent2.this.locationMonitorProvider,
                                    AppComponent2.this.dataProvider,
                                    AppComponent2.this.apiProviderProvider));
                        }

                        @Override
                        public Interactor getRib() {
                            return orderRouteViewProvider.get();
                        }

                    }

                    /**
                     * Requires an order id. As with the other long setters, boxing means only a
                     * missing withOrderId call can make build throw.
                     */
                    private final class OrderRouteBuilder implements OrderRouteComponent.Builder {
                        private Long orderId;

                        OrderRouteBuilder() {}

                        @Override
                        public OrderRouteComponent.Builder withOrderId(long orderId) {
                            this.orderId = Objects.requireNonNull(orderId);
                            return this;
                        }

                        @Override
                        public OrderRouteComponent build() {
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
                        }
                    }

                    /**
                     * Same wiring as CarsComponentImpl, nested here so the order info screen can
                     * open cars through its own getCarsBuilder.
                     */
                    private final class OrderInfoCarsComponentImpl implements CarsComponent {
                        private Provider<CarsView> carsViewProvider;

                        OrderInfoCarsComponentImpl(CarsModule carsModule) {
                            carsViewProvider = ProviderOutlines.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return carsViewProvider.get();
                        }
                    }

                    /**
                     * Takes no arguments; each build returns a new cars component under order
                     * info.
                     */
                    private final class OrderInfoCarsBuilder implements CarsComponent.Builder {

                        OrderInfoCarsBuilder() {}

                        @Override
                        public CarsComponent build() {
                            return new OrderInfoCarsComponentImpl(new CarsModule());
                        }
                    }

                    /**
                     * The id comes from OrderInfoBuilder, which has already rejected a missing
                     * value, and is wrapped so the factory gets it as a Provider<Long>.
                     */
                    OrderInfoComponentImpl(OrderInfoModule orderInfoModule,
                                           Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        // Memoized, so every getRib on this component returns the same
                        // OrderInfoInteractor. Arguments are positional: module, order id,
                        // DriverState, location, AppConfig, bus.
                        orderInfoInteractorProvider = DoubleCheck.provider(OrderInfoFactory.create(
                                orderInfoModule,
                                orderIdProvider,
                                AppComponent2.this.repositoryProvider,
                                AppComponent2.this.locationMonitorProvider,
                                AppComponent2.this.cacheProvider,
                                AppComponent2.this.hiveBusProvider));
                    }

                    @Override
                    public OrderRouteComponent.Builder getOrderRouteBuilder() {
                      // Each call returns a new route builder; the route's order id must be set on
                      // it again with withOrderId.
                      return new OrderRouteBuilder();
                    }

                    @Override
                    public CarsComponent.Builder getCarsBuilder() {
                        return new OrderInfoCarsBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return orderInfoInteractorProvider.get();
                    }
                }

                /**
                 * Requires the order id before build.
                 */
                private final class OrderInfoBuilder implements OrderInfoComponent.Builder {
                    private Long orderId;

                    OrderInfoBuilder() {}

                    @Override
                    public OrderInfoComponent.Builder setOrderId(long orderId) {
                        // The long is boxed before the check, so it cannot fail here; an unset id
                        // is caught only in build.
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public OrderInfoComponent build() {
                        // Throws IllegalStateException naming Long when setOrderId was never
                        // called.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new OrderInfoComponentImpl(new OrderInfoModule(), orderId);
                    }
                }

                /**
                 * Receives the order number as an Integer, bound once per component.
                 */
                OrdersComponentImpl(OrdersModule ordersModule,
                                    Integer orderNumber) {
                    // Wrapping the number lets the orders factory take it as a Provider<Integer>,
                    // like its other dependencies.
                    this.orderNumberProvider = InstanceFactory.create(orderNumber);
                    // DoubleCheck keeps one OrdersInteractor per component. The factory's
                    // arguments are positional: module, order number, DriverState, bus,
                    // DriverSettings, AppConfig, api, location.
                    this.ordersInteractorProvider = DoubleCheck.provider(OrdersFactory.create(ordersModule, orderNumberProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider, AppComponent2.this.dataProvider, AppComponent2.this.cacheProvider, AppComponent2.this.apiProviderProvider, AppComponent2.this.locationMonitorProvider));
                }

                @Override
                public FiltersComponent.FiltersComponentBuilder getFiltersBuilder() {
                    return new FiltersBuilder();
                }

                @Override
                public CarsComponent.Builder getCarsBuilder() {
                    return new CarsBuilder();
                }

                @Override
                public StandsComponent.Builder getStandsBuilder() {
                    return new StandsBuilder();
                }

                @Override
                public CallsComponent.Builder getCallsBuilder() {
                    return new CallsBuilder();
                }

                @Override
                public OrderInfoComponent.Builder getOrderInfoBuilder() {
                    // A new builder per call, so each opened order must supply its own id.
                    return new OrderInfoBuilder();
                }

                @Override
                public Interactor getRib() {
                    // The first call creates the OrdersInteractor through the memoized provider,
                    // and later calls return that same object.
                    return this.ordersInteractorProvider.get();
                }
            }
        }
    }
}
