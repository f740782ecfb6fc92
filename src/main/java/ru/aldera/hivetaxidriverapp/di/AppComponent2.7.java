/*
 * Builds the app's dependency graph as a tree of hand-written component classes, each nested
 * inside the one that creates it so it can read its enclosing instances' provider fields directly.
 * Application-wide providers sit on the outer class. A parent hands out a fresh builder, the
 * caller sets the required arguments and calls build, and the new component wraps those arguments
 * in instance providers and passes them, with the shared providers, to an interactor factory.
 * getRib then asks that provider for the interactor. The outer provider fields must be assigned
 * before any component constructor runs, because every constructor reads them at once.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.DataCache;
import ru.aldera.hivetaxidriverapp.data.DataStore;
import ru.aldera.hivetaxidriverapp.data.Repository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.preferences.Preferences;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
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
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.utils.Clock;

// Root dependency graph of the app; wires the RIB components and their builders.
public final class AppComponent2 implements AppComponent {
    private final Context context;
    /**
     * Shared providers read by the nested component constructors; each constructor captures the
     * provider object held at that moment, so reassigning a field later does not reach components
     * already built.
     */
    private Provider<Context> contextProvider;
    /**
     * Taken by the orders, stands, calls, order-info and order-route interactor factories.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * Taken by the orders, order-info and order-route interactor factories.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * Taken only by the orders and order-route interactor factories in this graph.
     */
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Taken only by the orders and order-route interactor factories in this graph.
     */
    private Provider<DataStore> dataProvider;
    /**
     * Taken by the orders, calls, order-info and order-route interactor factories.
     */
    private Provider<DataCache> cacheProvider;
    /**
     * The most widely shared provider: orders, filters, filter editor, both cars components,
     * stands, calls, order info and order route all receive it.
     */
    private Provider<Repository> repositoryProvider;
    /**
     * Within this graph only the news interactor factory receives it.
     */
    private Provider<Preferences> preferencesProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<Clock> clockProvider;

    /**
     * Top of the component tree below the application graph; the news, default-dialog and chat
     * builders, and the taximeter component, are nested here.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        /* news */
        private final class NewsBuilder implements NewsComponent.Builder {
            private NewsBuilder() {
            }

            @Override
            public NewsComponent build() {
                return new NewsComponentImpl(new NewsModule());
            }
        }

        /**
         * Holds one news interactor provider for the life of this component instance.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsPresenter;

            private NewsComponentImpl(NewsModule newsModule) {
                // DoubleCheck makes the first get create the interactor and every later get return
                // that same object, so repeated getRib calls on one component share one
                // interactor, while a second build gets its own.
                this.newsPresenter =
                        DoubleCheck.provider(new NewsInteractorFactory(newsModule, preferencesProvider));
            }

            @Override
            public Interactor getRib() {
                // Lazily creates the news interactor on the first call and returns the cached one
                // afterwards.
                return newsPresenter.get();
            }
        }

        /* default dialog */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder setDialogData(DefaultDialogModel dialogArgs) {
                // A null model fails here with a NullPointerException, at the setter rather than
                // later in build.
                this.dialogArgs = Objects.requireNonNull(dialogArgs);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException if setDialogData was never called, so a component
                // is never built without its model.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Dialog component for the main level; the filters subtree has its own class built from
         * the same module and model.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogPresenterProvider;
            private Provider<DefaultDialogInteractor> defaultDialogProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel dialogArgsParam) {
                // Wraps the caller's model so it can be passed to the factory like any other
                // dependency; every get returns that same model object.
                this.defaultDialogPresenterProvider = InstanceFactory.create(dialogArgsParam);
                // The cast succeeds only because the field was just assigned an InstanceFactory,
                // which is a Factory; assigning another provider type above would turn this into a
                // ClassCastException at runtime.
                this.defaultDialogProvider =
                        ComponentFactory.defaultDialogProvider(defaultDialogModuleParam, (Factory) defaultDialogPresenterProvider);
            }

            @Override
            public Interactor getRib() {
                // Delegates to the provider returned by e.a.a.a.a.B; whether it caches is decided
                // there.
                return defaultDialogProvider.get();
            }
        }

        /* chat */
        private final class ChatRibBuilderImpl implements ChatBuilder.ChatRibBuilder {
            /**
             * Boxed so that null can mean "not set yet" for the build check.
             */
            private Long chatId;
            private String chatName;

            private ChatRibBuilderImpl() {
            }

            @Override
            public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                // The long is boxed before the check, and a boxed primitive is never null, so this
                // check never throws; the field simply stops being null once the setter runs.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                // A null name fails here rather than in build.
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatBuilder build() {
                // Checked in order: with neither setter called, the chat id check throws first.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Hands the values over as a Long and a String together with a new module for each
                // build.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /* taximeter */
        private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

            private Provider<Long> taximeterIdProvider;

            private Provider<TaximeterHiveInteractor> taximeterRibProvider;

            /**
             * Built for one order number; exposes builders for its child screens and serves the
             * orders interactor.
             */
            private final class OrdersComponentImpl implements OrdersComponent {

                /**
                 * Holds the order number passed to the constructor, for the interactor factory.
                 */
                private Provider<Integer> orderNumberProvider;

                private Provider<OrdersInteractor> ordersInteractorProvider;

                /**
                 * Argument order matters: the number provider must exist before it is passed to
                 * the factory in the next statement.
                 */
                private OrdersComponentImpl(OrdersModule ordersModuleParam, Integer orderNumberParam) {
                    this.orderNumberProvider = InstanceFactory.create(orderNumberParam);
                    // Cached through DoubleCheck, so one orders component always yields the same
                    // interactor; the factory receives the order number plus seven
                    // application-wide providers in the order it declares.
                    this.ordersInteractorProvider =
                            DoubleCheck.provider(
                                    OrdersInteractorFactory.create(
                                            ordersModuleParam,
                                            orderNumberProvider,
                                            repositoryProvider,
                                            hiveBusProvider,
                                            dataProvider,
                                            cacheProvider,
                                            apiProviderProvider,
                                            locationMonitorProvider));
                }

                /**
                 * Each call returns a new, empty builder, so arguments set on one builder never
                 * leak into another.
                 */
                @Override
                public FiltersComponent.Builder getFiltersBuilder() {
                    return new FiltersComponentBuilder();
                }

                @Override
                public CarsBuilder.Builder getCarsBuilder() {
                    return new CarsBuilderBuilder();
                }

                @Override
                public StandsComponent.Builder getStandsBuilder() {
                    return new StandsComponentBuilder();
                }

                /**
                 * Each call returns a new, argument-free builder.
                 */
                @Override
                public CallsComponent.Builder getCallsBuilder() {
                    return new CallsComponentBuilder();
                }

                @Override
                public OrderInfoBuilder.Builder getOrderInfoBuilder() {
                    return new OrderInfoComponentBuilderBuilder();
                }

                @Override
                public Interactor getRib() {
                    return ordersInteractorProvider.get();
                }

                /**
                 * setFiltersData must be called once before build.
                 */
                private final class FiltersComponentBuilder implements FiltersComponent.Builder {
                    private FiltersInteractor.FiltersListener filtersData;

                    private FiltersComponentBuilder() {
                    }

                    @Override
                    public FiltersComponent.Builder setFiltersData(FiltersInteractor.FiltersListener filtersData) {
                        // A null listener fails here with a NullPointerException.
                        this.filtersData = Objects.requireNonNull(filtersData);
                        return this;
                    }

                    @Override
                    public FiltersComponent build() {
                        // Throws IllegalStateException if no listener was set.
                        Preconditions.checkBuilderRequirement(filtersData, FiltersInteractor.FiltersListener.class);
                        return new FiltersComponentImpl(new FiltersModule(), filtersData);
                    }
                }

                /**
                 * Serves the filters interactor and the builders for the filter editor and its
                 * confirmation dialog.
                 */
                private final class FiltersComponentImpl implements FiltersComponent {

                    private Provider<FiltersInteractor.FiltersListener> filtersListenerProvider;

                    private Provider<FiltersInteractor> filtersInteractorProvider;

                    private FiltersComponentImpl(FiltersModule filtersModuleParam, FiltersInteractor.FiltersListener filtersListenerParam) {
                        // The listener is wrapped first because the next statement passes this
                        // provider to the factory.
                        this.filtersListenerProvider = InstanceFactory.create(filtersListenerParam);
                        // Gets its interactor provider from e.a.a.a.a.E with the repository and
                        // the listener; no DoubleCheck wrapper is added here.
                        this.filtersInteractorProvider =
                                ComponentFactory.filtersProvider(filtersModuleParam, repositoryProvider, filtersListenerProvider);
                    }

                    @Override
                    public FilterEditorComponent.Builder getFilterEditorBuilder() {
                        return new FilterEditorComponentBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
                        return new FiltersComponentDefaultDialogBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return filtersInteractorProvider.get();
                    }

                    /**
                     * Both setters are required before build.
                     */
                    private final class FilterEditorComponentBuilder implements FilterEditorComponent.Builder {
                        /**
                         * Boxed so that null can mean "position not set yet".
                         */
                        private Integer position;
                        private FilterEditorInteractor.RadarEditorCallback filter;

                        private FilterEditorComponentBuilder() {
                        }

                        @Override
                        public FilterEditorComponent.Builder setPosition(int position) {
                            // The int is boxed, so this check always passes; for example
                            // setPosition(3) stores Integer 3 and build then finds it set.
                            this.position = Objects.requireNonNull(position);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent.Builder setFilter(FilterEditorInteractor.RadarEditorCallback filter) {
                            // A null callback fails here instead of in build.
                            this.filter = Objects.requireNonNull(filter);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent build() {
                            // Checked in order, so with nothing set the position check throws
                            // first.
                            Preconditions.checkBuilderRequirement(position, Integer.class);
                            Preconditions.checkBuilderRequirement(filter, FilterEditorInteractor.RadarEditorCallback.class);
                            return new FilterEditorComponentImpl(new FilterEditorModule(), position, filter);
                        }
                    }

                    /**
                     * Serves the editor interactor for one filter position and builds the nested
                     * edit dialog.
                     */
                    private final class FilterEditorComponentImpl implements FilterEditorComponent {
                        private Provider<Integer> filterPositionProvider;
                        private Provider<FilterEditorInteractor.RadarEditorCallback> filterProvider;
                        private Provider<FilterEditorInteractor> filterEditorProvider;

                        private FilterEditorComponentImpl(FilterEditorModule filterEditorModule, Integer positionParam, FilterEditorInteractor.RadarEditorCallback filterParam) {
                            // Both instance providers are created before the factory call below,
                            // which reads them.
                            this.filterPositionProvider = InstanceFactory.create(positionParam);
                            this.filterProvider = InstanceFactory.create(filterParam);
                            // The provider comes from e.a.a.a.a.D with position, repository and
                            // callback in that order; for position 3 every get of the position
                            // provider returns Integer 3.
                            this.filterEditorProvider =
                                    ComponentFactory.filterEditorProvider(filterEditorModule, filterPositionProvider, repositoryProvider, filterProvider);
                        }

                        @Override
                        public EditDialogComponent.Builder getEditDialogBuilder() {
                            return new EditDialogBuilder();
                        }

                        @Override
                        public Interactor getRib() {
                            return filterEditorProvider.get();
                        }

                        /**
                         * Serves the edit-dialog interactor for one set of dialog arguments.
                         */
                        private final class EditDialogComponentImpl implements EditDialogComponent {
                            private Provider<EditDialogArgs> editDialogArgsProvider;
                            private Provider<EditDialogInteractor> editDialogInteractorProvider;

                            private EditDialogComponentImpl(EditDialogModule editDialogModule, EditDialogArgs argsParam) {
                                // The arguments must be wrapped first because the next statement
                                // casts this field to Factory.
                                this.editDialogArgsProvider = InstanceFactory.create(argsParam);
                                // The cast holds only while the field is an InstanceFactory, as
                                // assigned just above.
                                this.editDialogInteractorProvider =
                                        ComponentFactory.editDialogProvider(editDialogModule, (Factory) editDialogArgsProvider);
                            }

                            @Override
                            public Interactor getRib() {
                                return editDialogInteractorProvider.get();
                            }
                        }

                        /**
                         * setArgs must be called before build.
                         */
                        private final class EditDialogBuilder implements EditDialogComponent.Builder {
                            private EditDialogArgs args;

                            private EditDialogBuilder() {
                            }

                            @Override
                            public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                                // A null argument object fails here.
                                this.args = Objects.requireNonNull(args);
                                return this;
                            }

                            @Override
                            public EditDialogComponent build() {
                                // Throws IllegalStateException if setArgs was never called.
                                Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                                return new EditDialogComponentImpl(new EditDialogModule(), args);
                            }
                        }
                    }

                    /**
                     * Filters-level copy of the dialog builder; it requires the same model and
                     * builds FiltersDefaultDialogComponentImpl.
                     */
                    private final class FiltersComponentDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                        private DefaultDialogModel dialogData;

                        private FiltersComponentDefaultDialogBuilder() {
                        }

                        @Override
                        public DefaultDialogComponent.ComponentBuilder setDialogData(DefaultDialogModel dialogData) {
                            // A null model fails here.
                            this.dialogData = Objects.requireNonNull(dialogData);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            // Throws IllegalStateException if setDialogData was never called.
                            Preconditions.checkBuilderRequirement(dialogData, DefaultDialogModel.class);
                            return new FiltersDefaultDialogComponentImpl(new DefaultDialogModule(), dialogData);
                        }
                    }

                    /**
                     * Same wiring as the main-level dialog component, but built from within the
                     * filters subtree.
                     */
                    private final class FiltersDefaultDialogComponentImpl implements DefaultDialogComponent {
                        private Provider<DefaultDialogModel> dialogModelProvider;
                        private Provider<DefaultDialogInteractor> dialogInteractorProvider;

                        private FiltersDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel dialogDataParam) {
                            // Wrapped before use because the next statement casts this field to
                            // Factory.
                            this.dialogModelProvider = InstanceFactory.create(dialogDataParam);
                            // The cast is valid only while the field holds the InstanceFactory
                            // assigned above.
                            this.dialogInteractorProvider =
                                    ComponentFactory.defaultDialogProvider(defaultDialogModuleParam, (Factory) dialogModelProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return dialogInteractorProvider.get();
                        }
                    }

                }

                /**
                 * Needs no arguments; each build creates a new cars component with a new module.
                 */
                private final class CarsBuilderBuilder implements CarsBuilder.Builder {

                    private CarsBuilderBuilder() {
                    }

                    @Override
                    public CarsBuilder build() {
                        return new CarsBuilderImpl(new CarsModule());
                    }
                }

                /**
                 * Cars component reached from the orders screen; the one under order info is wired
                 * the same way.
                 */
                private final class CarsBuilderImpl implements CarsBuilder {
                    private Provider<CarsInteractor> carsProvider;

                    private CarsBuilderImpl(CarsModule carsModuleParam) {
                        // Takes the provider from e.a.a.a.a.z with only the repository; no
                        // DoubleCheck wrapper is added here.
                        this.carsProvider = ComponentFactory.carsProvider(carsModuleParam, repositoryProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return carsProvider.get();
                    }
                }

                /**
                 * Needs no arguments; each build creates a new stands component.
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
                 * Serves the stands interactor for this component instance.
                 */
                private final class StandsComponentImpl implements StandsComponent {
                    private Provider<StandsInteractor> standsInteractorProvider;

                    private StandsComponentImpl(StandsModule standsModuleParam) {
                        // Takes the provider from e.a.a.a.a.F with repository and bus, in that
                        // order.
                        this.standsInteractorProvider =
                                ComponentFactory.standsProvider(standsModuleParam, repositoryProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return standsInteractorProvider.get();
                    }
                }

                /**
                 * Needs no arguments; each build creates a new calls component.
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
                 * Serves the calls interactor for this component instance.
                 */
                private final class CallsComponentImpl implements CallsComponent {
                    private Provider<CallsInteractor> callsProvider;

                    private CallsComponentImpl(CallsModule callsModuleParam) {
                        // Takes the provider from e.a.a.a.a.y with repository, cache and bus, in
                        // that order.
                        this.callsProvider =
                                ComponentFactory.callsProvider(callsModuleParam, repositoryProvider, cacheProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return callsProvider.get();
                    }
                }

                /**
                 * setOrderInfoId must be called before build.
                 */
                private final class OrderInfoComponentBuilderBuilder implements OrderInfoBuilder.Builder {
                    /**
                     * Boxed so that null can mean "id not set yet".
                     */
                    private Long orderInfoId;

                    private OrderInfoComponentBuilderBuilder() {
                    }

                    @Override
                    public OrderInfoBuilder.Builder setOrderInfoId(long orderInfoId) {
                        // The long is boxed, so this check never throws; setOrderInfoId(42L)
                        // stores Long 42, which build later accepts.
                        this.orderInfoId = Objects.requireNonNull(orderInfoId);
                        return this;
                    }

                    @Override
                    public OrderInfoBuilder build() {
                        // Throws IllegalStateException only when the setter was never called.
                        Preconditions.checkBuilderRequirement(orderInfoId, Long.class);
                        return new OrderInfoComponentImpl(new OrderInfoModule(), orderInfoId);
                    }
                }

                /**
                 * Built for one order id; serves the order-info interactor and builders for the
                 * route and cars screens.
                 */
                private final class OrderInfoComponentImpl implements OrderInfoBuilder {
                    private Provider<Long> orderInfoIdProvider;
                    private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

                    private OrderInfoComponentImpl(OrderInfoModule orderInfoModuleParam, Long orderInfoIdParam) {
                        // Must exist before the factory call below, which takes it as its second
                        // argument.
                        this.orderInfoIdProvider = InstanceFactory.create(orderInfoIdParam);
                        // Cached through DoubleCheck, so one component always returns the same
                        // interactor; with id 42 the factory reads Long 42 from the id provider.
                        this.orderInfoInteractorProvider =
                                DoubleCheck.provider(
                                        OrderInfoInteractorFactory.create(
                                                orderInfoModuleParam,
                                                orderInfoIdProvider,
                                                repositoryProvider,
                                                locationMonitorProvider,
                                                cacheProvider,
                                                hiveBusProvider));
                    }

                    @Override
                    public OrderRouteBuilder.Builder getOrderRouteBuilder() {
                        return new OrderRouteComponentBuilder();
                    }

                    @Override
                    public CarsBuilder.Builder getCarsBuilder() {
                        return new OrderInfoCarsBuilderBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return orderInfoInteractorProvider.get();
                    }

                    /**
                     * setOrderRouteId must be called before build.
                     */
                    private final class OrderRouteComponentBuilder implements OrderRouteBuilder.Builder {
                        private Long orderId;

                        private OrderRouteComponentBuilder() {
                        }

                        @Override
                        public OrderRouteBuilder.Builder setOrderRouteId(long orderId) {
                            // The long is boxed, so this never throws; the field stops being null
                            // once the setter runs.
                            this.orderId = Objects.requireNonNull(orderId);
                            return this;
                        }

                        @Override
                        public OrderRouteBuilder build() {
                            // Throws IllegalStateException if no route id was set.
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderInfoComponentRoutesImpl(new OrderRouteModule(), orderId);
                        }
                    }

                    /**
                     * Needs no arguments; each build creates a new cars component under order
                     * info.
                     */
                    private final class OrderInfoCarsBuilderBuilder implements CarsBuilder.Builder {

                        private OrderInfoCarsBuilderBuilder() {
                        }

                        @Override
                        public CarsBuilder build() {
                            return new OrderInfoCarsComponentImpl(new CarsModule());
                        }
                    }

                    /**
                     * Serves the order-route object for one order id; it is returned from getRib
                     * as an Interactor.
                     */
                    private final class OrderInfoComponentRoutesImpl implements OrderRouteBuilder {
                        private Provider<Long> orderIdProvider;
                        private Provider<OrderRouteView> orderRouteViewProvider;

                        private OrderInfoComponentRoutesImpl(OrderRouteModule orderRouteModuleParam, Long orderIdParam) {
                            // Created before the factory call, which reads it second.
                            this.orderIdProvider = InstanceFactory.create(orderIdParam);
                            // Cached through DoubleCheck, so one component returns the same object
                            // on every getRib; the factory takes the id plus seven shared
                            // providers in its declared order.
                            this.orderRouteViewProvider =
                                    DoubleCheck.provider(
                                            OrderRouteInteractorFactory.create(
                                                    orderRouteModuleParam,
                                                    orderIdProvider,
                                                    hiveBusProvider,
                                                    repositoryProvider,
                                                    cacheProvider,
                                                    locationMonitorProvider,
                                                    dataProvider,
                                                    apiProviderProvider));
                        }

                        @Override
                        public Interactor getRib() {
                            return orderRouteViewProvider.get();
                        }
                    }

                    /**
                     * Same wiring as the cars component under orders, reached from order info
                     * instead.
                     */
                    private final class OrderInfoCarsComponentImpl implements CarsBuilder {
                        private Provider<CarsInteractor> carsInteractorProvider;

                        private OrderInfoCarsComponentImpl(CarsModule carsModuleParam) {
                            // Takes the provider from e.a.a.a.a.z with only the repository; no
                            // DoubleCheck wrapper is added here.
                            this.carsInteractorProvider = ComponentFactory.carsProvider(carsModuleParam, repositoryProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return carsInteractorProvider.get();
                        }
                    }
                }
            }
        }
    }
}
