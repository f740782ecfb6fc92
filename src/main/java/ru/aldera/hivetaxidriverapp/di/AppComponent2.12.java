/*
 * Wires the app's objects together with Dagger runtime classes. The outer class holds app-wide
 * providers, and nested component classes combine them with per-screen arguments to create one
 * interactor each. A parent's getXBuilder returns a fresh builder; its setters store required
 * arguments, and build() checks them and constructs a child component with a new module. The class
 * nesting follows the screen tree: orders holds filters, stands, cars, calls and order info;
 * filters holds an editor and a dialog; order info holds a route and cars. Child constructors read
 * the outer provider fields when they run, so those fields must be assigned first.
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

import generated.outline.di.support.ProviderOutlines;
import ru.aldera.hivetaxidriverapp.core.AppManager;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.preferences.AppPreferences;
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
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRibComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;

// Dependency graph of the driver app: shared providers and the nested builders and components of the main screen.
public final class AppComponent2 implements AppComponent {

    /**
     * Application context kept by the root component; the nested components shown here never read
     * it and use only the provider fields below.
     */
    private final Context context;
    /**
     * App-wide providers shared by every nested component; nested constructors read these fields
     * at construction time, so a field still null then would be passed on as null.
     */
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Field names do not match their types: dataProvider supplies DriverSettings, cacheProvider
     * supplies AppConfig and repositoryProvider supplies DriverState, so check the type before
     * reusing one.
     */
    private Provider<DriverSettings> dataProvider;
    private Provider<AppConfig> cacheProvider;
    private Provider<DriverState> repositoryProvider;
    private Provider<AppPreferences> preferencesProvider;
    /**
     * Declared alongside the other shared providers, but no nested component here passes the
     * WeakHandler or AppManager providers to a factory.
     */
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<AppManager> appManagerProvider;

    /**
     * Main-screen component; its nested builders and components can reach the outer AppComponent2
     * fields directly because they are inner classes.
     */
    private final class MainComponentImpl implements MainComponent {
        /**
         * Provider for the main screen's interactor, held per MainComponentImpl instance.
         */
        private Provider<MainInteractor> mainPresenterProvider;

        /**
         * Collects the chat id and name, both required, before creating a chat component.
         */
        private final class ChatBuilder implements ChatComponent.Builder {
            /**
             * Boxed fields so that null can mean "not set yet"; build() relies on that null to
             * detect a missing setter call.
             */
            private Long chatId;
            private String chatName;

            private ChatBuilder() {
            }

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // The long argument is autoboxed, so requireNonNull always passes here; for
                // example setChatId(42) stores Long 42 and the null check is only meaningful for
                // the later build() test.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                // Rejects a null name at once with NullPointerException, so the error surfaces at
                // the setter rather than at build().
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatComponent build() {
                // Throws IllegalStateException if setChatId or setChatName was never called,
                // because the field is then still null.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Every build() call makes a new ChatModule, so two builds from one builder
                // produce two independent components that share only the stored id and name.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Builder for the main-screen default dialog; it requires exactly one model.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
            private DefaultDialogModel model;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                // Null models are refused here, so the check in build() catches only a setModel
                // call that never happened.
                this.model = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Fails with IllegalStateException when setModel was skipped.
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * Dialog component that turns a supplied model into a DefaultDialogInteractor.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> dialogArgsProvider;
            private Provider<DefaultDialogInteractor> dialogPresenterProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule dialogModule, DefaultDialogModel modelParameter) {

                // Wraps the already checked model so that it can be handed to a factory; every
                // get() on this provider returns that same model instance.
                this.dialogArgsProvider = InstanceFactory.create(modelParameter);

                // The helper takes a Factory, and InstanceFactory is one, so the raw cast always
                // succeeds at runtime.
                this.dialogPresenterProvider = ProviderOutlines.defaultDialogProvider(dialogModule, (Factory) dialogArgsProvider);
            }

            @Override
            public Interactor getInteractor() {
                // Returns whatever the dialog provider yields; whether repeated calls reuse one
                // interactor depends on that helper, since this provider is not wrapped in
                // DoubleCheck here.
                return dialogPresenterProvider.get();
            }
        }

        /**
         * News builder with no arguments, so build() can never fail a requirement check.
         */
        private final class NewsBuilder implements NewsComponent.Builder {

            private NewsBuilder() {
            }

            @Override
            public NewsComponent build() {
                // A fresh NewsModule per build means each news component owns its own memoized
                // interactor.
                return new NewsComponentImpl(new NewsModule());
            }
        }


        /**
         * News component whose interactor depends only on the shared preferences provider.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsPresenter;

            private NewsComponentImpl(NewsModule newsModule) {

                // Copies the outer field's current value; later reassignment of
                // preferencesProvider does not affect a component that is already built.
                Provider<AppPreferences> dbHelperProvider = preferencesProvider;

                // DoubleCheck makes the factory run at most once per component: the first
                // getInteractor() creates the NewsInteractor and later calls return that same
                // object, even across threads.
                this.newsPresenter = DoubleCheck.provider(new NewsInteractorFactory(newsModule, dbHelperProvider));
            }

            @Override
            public Interactor getInteractor() {
                // Returns the same NewsInteractor on every call for this component instance.
                return newsPresenter.get();
            }
        }

        /**
         * Stands builder reached from the main component; it takes no arguments.
         */
        private final class StandsBuilder implements StandsComponent.Builder {
            private StandsBuilder() {
            }

            @Override
            public StandsComponent build() {
                // Each call creates a new stands component with its own StandsModule.
                return new StandsRibComponent(new StandsModule());
            }
        }

        /**
         * Orders screen component; it owns the builders for every child screen of the orders list.
         */
        private final class OrdersComponent implements OrdersRibComponent {
            private Provider<Integer> orderIdProvider;
            private Provider<OrdersInteractor> ordersRibProvider;

            /**
             * Takes an Integer order id, unlike the order info and route components below, which
             * take a Long.
             */
            private OrdersComponent(OrdersModule ordersModule, Integer orderIdParameter) {
                // The id becomes a provider so the interactor factory can request it like any
                // other dependency.
                this.orderIdProvider = InstanceFactory.create(orderIdParameter);
                // DoubleCheck caches the first OrdersInteractor, so all getInteractor() calls on
                // one OrdersComponent share it; two OrdersComponent instances get two interactors.
                // The outer providers are read once, right here.
                this.ordersRibProvider =
                        DoubleCheck.provider(
                                OrdersInteractorFactory.create(ordersModule, orderIdProvider,
                                        AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider,
                                        AppComponent2.this.dataProvider,
                                        AppComponent2.this.cacheProvider,
                                        AppComponent2.this.apiProviderProvider,
                                        AppComponent2.this.locationMonitorProvider));
            }

            @Override
            public FiltersComponent.Builder getFiltersBuilder() {
                // A new builder on every call, so listeners set on one builder never leak into
                // another.
                return new FiltersBuilder();
            }

            @Override
            public CarsComponent.Builder getCarsBuilder() {
                return new CarsBuilder();
            }

            @Override
            public StandsComponent.Builder getStandsBuilder() {
                // Uses the stands builder defined inside this component, which wires stands to the
                // shared state and bus providers.
                return new StandsBuilderFromOrders();
            }

            @Override
            public CallsComponent.Builder getCallsBuilder() {
                return new CallsBuilder();
            }

            @Override
            public OrderInfoComponent.Builder getOrderInfoBuilder() {
                return new OrderInfoBuilder();
            }

            @Override
            public Interactor getInteractor() {
                // Always the one OrdersInteractor cached by the DoubleCheck above.
                return ordersRibProvider.get();
            }

            /**
             * Filters builder; the listener is the only required argument.
             */
            private final class FiltersBuilder implements FiltersComponent.Builder {
                private FiltersInteractor.FiltersListener listener;

                private FiltersBuilder() {
                }

                @Override
                public FiltersComponent.Builder setListener(FiltersInteractor.FiltersListener listener) {
                    // A null listener fails here with NullPointerException.
                    this.listener = Objects.requireNonNull(listener);
                    return this;
                }

                @Override
                public FiltersComponent build() {
                    // Throws IllegalStateException if setListener was not called before build().
                    Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                    return new FiltersComponentImpl(new FiltersModule(), listener);
                }
            }


            /**
             * Filters component; it exposes builders for the filter editor and a filter dialog
             * nested below it.
             */
            private final class FiltersComponentImpl implements FiltersComponent {
                private Provider<FiltersInteractor.FiltersListener> filtersStateProvider;
                private Provider<FiltersInteractor> filtersRibProvider;

                private FiltersComponentImpl(FiltersModule filtersModule, FiltersInteractor.FiltersListener stateParameter) {

                    // Wraps the listener so the filters factory can receive it as a provider.
                    this.filtersStateProvider = InstanceFactory.create(stateParameter);

                    // Combines the shared repositoryProvider (DriverState) with the listener
                    // provider; the outer field is read now, at construction.
                    this.filtersRibProvider =
                            ProviderOutlines.filtersProvider(filtersModule, repositoryProvider, filtersStateProvider);
                }

                @Override
                public FilterEditorComponent.Builder getFilterEditorBuilder() {
                    // Each call yields a fresh editor builder, so id and callback must be set
                    // again for every editor.
                    return new FilterEditorBuilder();
                }

                @Override
                public DefaultDialogComponent.Builder getFilterDefaultDialogBuilder() {
                    // Returns the filter-scoped dialog builder, not the main component's
                    // DefaultDialogBuilder, although both wire a dialog the same way.
                    return new FilterDefaultDialogBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    // Returns the filters interactor from the helper-made provider; reuse across
                    // calls depends on that provider.
                    return filtersRibProvider.get();
                }

                /**
                 * Filter editor builder; both an id and a callback are required.
                 */
                private final class FilterEditorBuilder implements FilterEditorComponent.Builder {
                    /**
                     * Boxed so that an unset id stays null and can be detected in build().
                     */
                    private Integer id;
                    private FilterEditorInteractor.RadarEditorCallback callback;

                    private FilterEditorBuilder() {
                    }

                    @Override
                    public FilterEditorComponent.Builder setId(int id) {
                        // The int is autoboxed, so this never throws; setId(0) stores Integer 0,
                        // which still counts as set.
                        this.id = Objects.requireNonNull(id);
                        return this;
                    }

                    @Override
                    public FilterEditorComponent.Builder setCallback(FilterEditorInteractor.RadarEditorCallback callback) {
                        // A null callback fails immediately with NullPointerException.
                        this.callback = Objects.requireNonNull(callback);
                        return this;
                    }

                    @Override
                    public FilterEditorComponent build() {
                        // Both checks must pass: skipping either setter makes build() throw
                        // IllegalStateException before any component exists.
                        Preconditions.checkBuilderRequirement(id, Integer.class);
                        Preconditions.checkBuilderRequirement(callback, FilterEditorInteractor.RadarEditorCallback.class);
                        // Hands the boxed id and the callback to a new component with a new
                        // module.
                        return new FilterEditorComponentImpl(new FilterEditorModule(), id, callback);
                    }
                }

                /**
                 * Filter editor component; it also owns the edit dialog builder.
                 */
                private final class FilterEditorComponentImpl implements FilterEditorComponent {
                    private Provider<Integer> filterIdProvider;
                    private Provider<FilterEditorInteractor.RadarEditorCallback> filterProvider;
                    private Provider<FilterEditorInteractor> filterEditorProvider;

                    private FilterEditorComponentImpl(FilterEditorModule filterEditorModule, Integer id, FilterEditorInteractor.RadarEditorCallback callback) {
                        // Each argument gets its own InstanceFactory so the helper can take them
                        // as separate providers.
                        this.filterIdProvider = InstanceFactory.create(id);

                        this.filterProvider = InstanceFactory.create(callback);

                        // Argument order matters to the helper: id, then the shared DriverState
                        // provider, then the callback.
                        this.filterEditorProvider = ProviderOutlines.filterEditorProvider(filterEditorModule, filterIdProvider, repositoryProvider, filterProvider);
                    }

                    @Override
                    public EditDialogComponent.Builder getEditDialogBuilder() {
                        // A fresh edit dialog builder per call; the dialog is scoped inside this
                        // editor.
                        return new EditDialogBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        // Returns the filter editor interactor from the helper-made provider.
                        return filterEditorProvider.get();
                    }

                    /**
                     * Edit dialog component; its only input is the EditDialogArgs given to the
                     * builder.
                     */
                    private final class EditDialogComponentImpl implements EditDialogComponent {
                        private Provider<EditDialogArgs> argsProvider;
                        private Provider<EditDialogInteractor> presenterProvider;

                        private EditDialogComponentImpl(EditDialogModule editDialogModule, EditDialogArgs argsParameter) {
                            // Wraps the checked args so the dialog factory can read them.
                            this.argsProvider = InstanceFactory.create(argsParameter);
                            // Same raw cast as the default dialog: the InstanceFactory is a
                            // Factory, so the cast cannot fail.
                            this.presenterProvider = ProviderOutlines.editDialogProvider(editDialogModule, (Factory) argsProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            // Returns the edit dialog interactor built from these args.
                            return presenterProvider.get();
                        }
                    }

                    /**
                     * Builder for the edit dialog; args are required.
                     */
                    private final class EditDialogBuilder implements EditDialogComponent.Builder {
                        private EditDialogArgs args;

                        private EditDialogBuilder() {
                        }

                        @Override
                        public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                            // A null args object fails at once with NullPointerException.
                            this.args = Objects.requireNonNull(args);
                            return this;
                        }

                        @Override
                        public EditDialogComponent build() {
                            // Throws IllegalStateException when setArgs was skipped, before any
                            // module is created.
                            Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                            return new EditDialogComponentImpl(new EditDialogModule(), args);
                        }
                    }

                }

                /**
                 * Dialog component scoped under filters; wiring matches
                 * DefaultDialogComponentImpl, but it is a separate class so each screen keeps its
                 * own instance.
                 */
                private final class FilterDefaultDialogComponent implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> filterDefaultDialogStateProvider;
                    private Provider<DefaultDialogInteractor> filterDefaultDialogRibProvider;

                    private FilterDefaultDialogComponent(DefaultDialogModule defaultDialogModule, DefaultDialogModel modelParameter) {
                        // Holds the model given to this dialog; get() always returns that same
                        // instance.
                        this.filterDefaultDialogStateProvider = InstanceFactory.create(modelParameter);
                        // Passes the model provider through the raw Factory cast the helper
                        // expects.
                        this.filterDefaultDialogRibProvider = ProviderOutlines.defaultDialogProvider(defaultDialogModule, (Factory) filterDefaultDialogStateProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return filterDefaultDialogRibProvider.get();
                    }
                }

                /**
                 * Builder for the filter-scoped dialog; the model is required.
                 */
                private final class FilterDefaultDialogBuilder implements DefaultDialogComponent.Builder {
                    private DefaultDialogModel model;

                    private FilterDefaultDialogBuilder() {
                    }

                    @Override
                    public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                        // Refuses a null model with NullPointerException at the setter.
                        this.model = Objects.requireNonNull(model);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                        // Builds the filter-scoped component, so dialogs opened from filters never
                        // share state with main-screen dialogs.
                        return new FilterDefaultDialogComponent(new DefaultDialogModule(), model);
                    }
                }
            }

            /**
             * Stands component created from the orders screen; it needs only the shared state and
             * bus providers.
             */
            private final class StandsRibComponent2 implements StandsComponent {
                private Provider<StandsInteractor> standsRibProvider;

                private StandsRibComponent2(StandsModule standsModule) {
                    // Reads repositoryProvider and hiveBusProvider from the outer class at
                    // construction time.
                    this.standsRibProvider = ProviderOutlines.standsProvider(standsModule, repositoryProvider, hiveBusProvider);
                }


                @Override
                public Interactor getInteractor() {
                    return standsRibProvider.get();
                }
            }

            /**
             * Stands builder for the orders screen; it needs no arguments.
             */
            private final class StandsBuilderFromOrders implements StandsComponent.Builder {
                private StandsBuilderFromOrders() {
                }

                @Override
                public StandsComponent build() {
                    // Each build creates a new StandsRibComponent2 with a new module.
                    return new StandsRibComponent2(new StandsModule());
                }
            }

            /**
             * Cars component under orders; its only dependency is the shared DriverState provider.
             */
            private final class CarsComponentImpl implements CarsComponent {
                private Provider<CarsView> carsRibProvider;

                private CarsComponentImpl(CarsModule carsModule) {
                    // The helper is given the module and repositoryProvider; the provider field is
                    // read here, once.
                    this.carsRibProvider = ProviderOutlines.carsProvider(carsModule, repositoryProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return carsRibProvider.get();
                }
            }

            /**
             * Builder with no arguments for the orders-scoped cars screen.
             */
            private final class CarsBuilder implements CarsComponent.Builder {
                private CarsBuilder() {
                }

                @Override
                public CarsComponent build() {
                    // A new CarsModule on every build keeps each cars component separate.
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            /**
             * Calls component; it combines DriverState, AppConfig and bus providers.
             */
            private final class CallsComponentImpl implements CallsComponent {
                private Provider<CallsInteractor> callsRibProvider;

                private CallsComponentImpl(CallsModule callsModule) {
                    // Argument order is repositoryProvider, cacheProvider, then hiveBusProvider,
                    // matching the helper's parameters.
                    this.callsRibProvider = ProviderOutlines.callsProvider(callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return callsRibProvider.get();
                }
            }

            /**
             * Calls builder with no required arguments.
             */
            private final class CallsBuilder implements CallsComponent.Builder {

                private CallsBuilder() {
                }

                @Override
                public CallsComponent build() {
                    // Creates a new calls component with a fresh CallsModule on every call.
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * Order info component; it owns the route and cars builders for that order.
             */
            private final class OrderInfoComponentImpl implements OrderInfoComponent {
                private Provider<Long> orderIdProvider;
                private Provider<OrderInfoInteractor> orderInfoRibProvider;

                private OrderInfoComponentImpl(OrderInfoModule orderInfoModule, Long orderInfoId) {
                    // The Long id set on OrderInfoBuilder becomes a provider for the interactor
                    // factory.
                    this.orderIdProvider = InstanceFactory.create(orderInfoId);
                    // DoubleCheck caches the OrderInfoInteractor, so repeated getInteractor()
                    // calls on one component return the same object.
                    this.orderInfoRibProvider =
                            DoubleCheck.provider(
                                    OrderInfoInteractorFactory.create(orderInfoModule, orderIdProvider,
                                            repositoryProvider, locationMonitorProvider, cacheProvider, AppComponent2.this.hiveBusProvider));
                }

                @Override
                public OrderRouteComponent.Builder getOrderRouteBuilder() {
                    // A fresh route builder per call; the order id must be set on each one.
                    return new OrderRouteBuilder();
                }

                @Override
                public CarsComponent.Builder getOrderInfoCarsBuilder() {
                    // Returns the cars builder scoped to order info, separate from the
                    // orders-level CarsBuilder.
                    return new OrderInfoCarsBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    // Returns the cached OrderInfoInteractor.
                    return orderInfoRibProvider.get();
                }

                /**
                 * Route component for one order; it draws on six shared providers plus its own id.
                 */
                private final class OrderRouteComponentImpl implements OrderRouteComponent {
                    private Provider<Long> orderRouteIdProvider;
                    private Provider<OrderRouteView> orderRouteRibProvider;

                    private OrderRouteComponentImpl(OrderRouteModule orderRouteModule, Long orderRouteId) {
                        // Wraps the route's order id so the factory can request it.
                        this.orderRouteIdProvider = InstanceFactory.create(orderRouteId);

                        // DoubleCheck makes the route factory run once per component; a second
                        // OrderRouteComponentImpl builds a second route object.
                        this.orderRouteRibProvider = DoubleCheck.provider(
                                OrderRouteInteractorFactory.create(orderRouteModule, orderRouteIdProvider, hiveBusProvider,
                                        repositoryProvider, cacheProvider, locationMonitorProvider,
                                        dataProvider, apiProviderProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        // Returns the single cached route object for this component.
                        return orderRouteRibProvider.get();
                    }
                }

                /**
                 * Route builder; the order id is its only required value.
                 */
                private final class OrderRouteBuilder implements OrderRouteComponent.Builder {
                    private Long orderId;

                    private OrderRouteBuilder() {
                    }

                    @Override
                    public OrderRouteComponent.Builder withOrderId(long orderId) {
                        // Autoboxing means this always passes; withOrderId(7) stores Long 7.
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public OrderRouteComponent build() {
                        // Throws IllegalStateException if withOrderId was never called.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
                    }
                }

                /**
                 * Cars component under order info, wired exactly like CarsComponentImpl.
                 */
                private final class OrderInfoCarsComponent implements CarsComponent {
                    private Provider<CarsView> orderInfoCarsRibProvider;

                    private OrderInfoCarsComponent(CarsModule carsModule) {
                        // Reads the shared DriverState provider when the component is constructed.
                        this.orderInfoCarsRibProvider = ProviderOutlines.carsProvider(carsModule, repositoryProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderInfoCarsRibProvider.get();
                    }
                }

                /**
                 * Order-info cars builder; it needs no arguments.
                 */
                private final class OrderInfoCarsBuilder implements CarsComponent.Builder {
                    private OrderInfoCarsBuilder() {
                    }

                    @Override
                    public CarsComponent build() {
                        // Each build creates a fresh component and module.
                        return new OrderInfoCarsComponent(new CarsModule());
                    }
                }
            }

            /**
             * Order info builder; an order id is required.
             */
            private final class OrderInfoBuilder implements OrderInfoComponent.Builder {
                private Long orderId;

                private OrderInfoBuilder() {
                }

                @Override
                public OrderInfoComponent.Builder setOrderId(long orderId) {
                    // The long is autoboxed, so the null check never fires; an unset id stays null
                    // instead.
                    this.orderId = Objects.requireNonNull(orderId);
                    return this;
                }

                @Override
                public OrderInfoComponent build() {
                    // Throws IllegalStateException when setOrderId was skipped, before the
                    // component and its providers are created.
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new OrderInfoComponentImpl(new OrderInfoModule(), orderId);
                }
            }
        }
    }
}
