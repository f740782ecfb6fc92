/*
 * Builds the screen-level object graph for the driver app. The outer class holds providers for
 * app-wide services, and a tree of private inner component classes, each paired with a builder,
 * creates the interactor for one screen from those shared providers plus the values its builder
 * collects. Control flows downward: a parent's get…Builder method returns a fresh builder, the
 * caller sets the required values, build() checks them and constructs the child component, and the
 * child's getInteractor() asks its provider for the interactor. Inner classes read the outer
 * provider fields when their constructors run, so those fields must hold their providers before
 * any child is built. Order, order info and order route interactors are memoized per component
 * with DoubleCheck, and the rest come straight from ComponentFactory.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import app.ui.helpers.ComponentFactory;
import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.core.AppManager;
import ru.aldera.hivetaxidriverapp.data.DataCache;
import ru.aldera.hivetaxidriverapp.data.DataStorage;
import ru.aldera.hivetaxidriverapp.data.Repository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.storage.LocalStorage;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;

/**
 * Dagger component implementation that wires the app's RIB components.
 */
public final class AppComponent2 implements AppComponent {
    /**
     * Context given to the graph; it is final, so it stays fixed for the life of this component.
     */
    private final Context context;
    /**
     * Shared providers for app-wide services. Every nested component reads these fields from its
     * enclosing instance inside its constructor and hands the provider references to its
     * factories. A child built earlier keeps the references it read at that time and does not see
     * a provider assigned later.
     */
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<DataStorage> dataProvider;
    private Provider<DataCache> cacheProvider;
    private Provider<Repository> repositoryProvider;
    private Provider<LocalStorage> localStorageProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<AppManager> appManagerProvider;

    /**
     * Builder for the main component. It takes no inputs, so build() cannot fail on missing
     * values, and each call creates a new MainComponentImpl around a new MainPlaceholder.
     */
    private final class MainBuilder implements MainComponent.Builder {
        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    /**
     * Component for the driver service. It owns the offer subtree below, whose classes reach the
     * outer providers through the chain of enclosing instances.
     */
    private final class DriverServiceComponent implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {

        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * Component one level down that groups the offer-level builders and components. Its fields
         * hold the offer id and offer interactor providers.
         */
        private final class OfferComponent implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent {

            private Provider<Long> offerId;
            private Provider<OfferInteractor> offerProvider;

            /**
             * Cars component for the offer level. ComponentFactory makes its interactor from the
             * repository provider alone, with no per-instance input.
             */
            private final class CarsComponent implements ru.aldera.hivetaxidriverapp.di.CarsComponent {
                /**
                 * The carsProvider field has no initializer, so it can be assigned here even
                 * though it is declared below. Java runs field initializers before the constructor
                 * body, and there is none to overwrite this value.
                 */
                CarsComponent(CarsModule module) {
                    this.carsProvider = ComponentFactory.carsProvider(module, repositoryProvider);
                }
                private Provider<CarsView> carsProvider;
                @Override
                public Interactor getInteractor() {
                    // The CarsView from the provider is returned as an Interactor, so CarsView
                    // must be an Interactor subtype for this to compile. Whether each call yields
                    // a new view is decided by ComponentFactory.carsProvider.
                    return carsProvider.get();
                }
            }

            /**
             * Builder with no required values; each build() makes a new component around a fresh
             * CarsModule.
             */
            private final class CarsBuilder implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
                @Override
                public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
                    return new CarsComponent(new CarsModule());
                }
            }

            /**
             * Collects the order id for an orders component. The id is stored as an Integer rather
             * than an int so that null can mean "not yet set", which build() checks.
             */
            private final class OrderBuilder implements ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder {
                private Integer orderId;

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder orderId(final int orderId) {
                    // The int argument is boxed before the check, so checkNotNull can never fail
                    // here. The real guard is checkBuilderRequirement in build().
                    this.orderId = Preconditions.checkNotNull(orderId);
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent build() {
                    // Throws IllegalStateException naming Integer if orderId(int) was never
                    // called. Example: orderId(5).build() passes and yields a component whose
                    // order number provider returns 5, while build() alone throws.
                    Preconditions.checkBuilderRequirement(orderId, Integer.class);
                    // The simple name OrdersComponent resolves here to the private nested class
                    // declared below, not to the interface. That is why the interface is always
                    // written out with its full package name.
                    return new OrdersComponent(
                            new OrdersModule(),
                            orderId);
                }
            }

            /**
             * Dialog component for the offer level. The model given to the builder is the only
             * input of the dialog interactor.
             */
            private final class DefaultDialogComponent implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
                DefaultDialogComponent(DefaultDialogModule module, DefaultDialogModel model) {
                    // The model is wrapped in an InstanceFactory so it can be passed where a
                    // provider is expected. Every get() on it returns the same model object.
                    this.dialogPresenterProvider = InstanceFactory.create(model);
                    // The raw cast to Factory only holds because dialogPresenterProvider is
                    // assigned the Factory made by InstanceFactory.create on the line above.
                    // Storing another kind of provider in that field would make this cast fail at
                    // run time.
                    this.dialogViewProvider = ComponentFactory.defaultDialogProvider(module, (Factory) dialogPresenterProvider);
                }
                private Provider<DefaultDialogModel> dialogPresenterProvider;
                private Provider<DefaultDialogInteractor> dialogViewProvider;

                @Override
                public Interactor getInteractor() {
                    return this.dialogViewProvider.get();
                }
            }

            /**
             * Collects the required dialog model. setModel rejects null at once with
             * NullPointerException, and build() throws IllegalStateException if setModel was never
             * called.
             */
            private final class DefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
                private DefaultDialogModel dialogModel;

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(final DefaultDialogModel dialogModel) {
                    this.dialogModel = Preconditions.checkNotNull(dialogModel);
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
                    Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                    return new DefaultDialogComponent(
                            new DefaultDialogModule(),
                            this.dialogModel
                    );
                }
            }

            /**
             * Orders component, the centre of this subtree. It holds the order number and a
             * memoized orders interactor. It also hands out builders for the filters, cars,
             * stands, calls and order info children, all of which share the outer providers.
             */
            private final class OrdersComponent implements ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent {

                private Provider<Integer> orderNumberProvider;
                private Provider<OrdersInteractor> ordersInteractorProvider;

                /**
                 * The order number is wrapped as a provider and passed to the factory first,
                 * followed by seven shared providers in the order OrdersInteractorFactory.create
                 * lists its parameters.
                 */
                OrdersComponent(OrdersModule module, final Integer orderNumber) {
                    this.orderNumberProvider = InstanceFactory.create(orderNumber);
                    // DoubleCheck.provider memoizes: the first get() creates the interactor under
                    // a lock, and later calls return that same object. Repeated getInteractor()
                    // calls on one component therefore share one interactor, while a new component
                    // from OrderBuilder gets its own.
                    this.ordersInteractorProvider =
                            DoubleCheck.provider(OrdersInteractorFactory.create(
                                    module,
                                    orderNumberProvider,
                                    repositoryProvider,
                                    hiveBusProvider,
                                    dataProvider,
                                    cacheProvider,
                                    apiProviderProvider,
                                    locationMonitorProvider
                            ));
                }


                /**
                 * Filters component under orders. The listener from its builder is its only
                 * per-instance input. It also hands out builders for a filter editor and a dialog,
                 * both of which are built as children of this component.
                 */
                private final class FiltersComponent implements ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent {

                    private Provider<FiltersInteractor.FiltersListener> filtersListenerProvider;
                    private Provider<FiltersInteractor> filtersInteractorProvider;

                    FiltersComponent(FiltersModule module, final FiltersInteractor.FiltersListener listener) {
                        // Wrapping the listener in an InstanceFactory makes every get() return the
                        // same listener the builder received.
                        this.filtersListenerProvider = InstanceFactory.create(listener);
                        this.filtersInteractorProvider =
                                ComponentFactory.filtersProvider(module, repositoryProvider, filtersListenerProvider);
                    }

                    /**
                     * Returns a new builder on every call, so the id and callback set for one
                     * editor never carry over to the next.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder getFilterEditorBuilder() {
                        return new FilterEditorBuilder();
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder getFilterDefaultDialogBuilder() {
                        return new FilterDefaultDialogBuilder();
                    }

                    /**
                     * Editor for one filter, keyed by a filter id and a callback. Both come from
                     * FilterEditorBuilder and are fixed for the component's life.
                     */
                    private final class FilterEditorComponent implements ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent {
                        private Provider<Integer> filterIdProvider;
                        private Provider<FilterEditorInteractor.RadarEditorCallback> filterProvider;
                        private Provider<FilterEditorInteractor> filterEditorProvider;

                        FilterEditorComponent(FilterEditorModule module, final Integer filterId, final FilterEditorInteractor.RadarEditorCallback filter) {
                            this.filterIdProvider = InstanceFactory.create(filterId);
                            this.filterProvider = InstanceFactory.create(filter);
                            // The editor interactor is built from the id provider, the shared
                            // repository provider and the callback provider, in that order.
                            this.filterEditorProvider =
                                    ComponentFactory.filterEditorProvider(module, filterIdProvider, repositoryProvider, filterProvider);
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder getEditDialogBuilder() {
                            return new EditDialogBuilder();
                        }

                        /**
                         * Innermost component in this chain: an edit dialog whose interactor is
                         * made from the EditDialogArgs alone.
                         */
                        private final class EditDialogComponent implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent {

                            private Provider<EditDialogArgs> editDialogArgsProvider;
                            private Provider<EditDialogInteractor> editDialogInteractorProvider;

                            EditDialogComponent(EditDialogModule module, final EditDialogArgs args) {
                                this.editDialogArgsProvider = InstanceFactory.create(args);
                                // As with the default dialog, the raw Factory cast only holds
                                // because editDialogArgsProvider is assigned an InstanceFactory on
                                // the line above.
                                this.editDialogInteractorProvider =
                                        ComponentFactory.editDialogProvider(module, (Factory) editDialogArgsProvider);
                            }

                            @Override
                            public Interactor getInteractor() {
                                return editDialogInteractorProvider.get();
                            }
                        }

                        /**
                         * setArgs must be called before build(). Null is rejected at once with
                         * NullPointerException, and a missing value makes build() throw
                         * IllegalStateException naming EditDialogArgs.
                         */
                        private final class EditDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder {
                            private EditDialogArgs args;

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder setArgs(final EditDialogArgs args) {
                                this.args = Preconditions.checkNotNull(args);
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent build() {
                                Preconditions.checkBuilderRequirement(this.args, EditDialogArgs.class);
                                return new EditDialogComponent(new EditDialogModule(), this.args);
                            }
                        }

                        /**
                         * Returns the editor interactor. Its provider is not wrapped in
                         * DoubleCheck here, so ComponentFactory.filterEditorProvider decides
                         * whether repeated calls share one instance.
                         */
                        @Override
                        public Interactor getInteractor() {
                            return this.filterEditorProvider.get();
                        }
                    }

                    /**
                     * Requires both a filter id and a callback. Example:
                     * setFilterId(3).setFilter(cb).build() creates an editor for filter 3, while
                     * leaving out setFilter makes build() throw IllegalStateException naming
                     * RadarEditorCallback.
                     */
                    private final class FilterEditorBuilder implements ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder {
                        private Integer filterId;
                        private FilterEditorInteractor.RadarEditorCallback filter;

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder setFilterId(final int filterId) {
                            // Boxing the int means this check always passes. The field is null
                            // only until this setter is first called.
                            this.filterId = Preconditions.checkNotNull(filterId);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder setFilter(final FilterEditorInteractor.RadarEditorCallback filter) {
                            this.filter = Preconditions.checkNotNull(filter);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent build() {
                            // The id is checked before the callback, so when both are missing the
                            // exception names Integer.
                            Preconditions.checkBuilderRequirement(filterId, Integer.class);
                            Preconditions.checkBuilderRequirement(filter, FilterEditorInteractor.RadarEditorCallback.class);
                            return new FilterEditorComponent(new FilterEditorModule(), filterId, filter);
                        }
                    }

                    /**
                     * Dialog component reached from the filters screen. It is wired the same way
                     * as the offer-level DefaultDialogComponent but is a separate class with its
                     * own providers, built only through FilterDefaultDialogBuilder.
                     */
                    private final class FilterDefaultDialogComponent implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
                        private Provider<DefaultDialogModel> dialogModelProvider;
                        private Provider<DefaultDialogInteractor> dialogInteractorProvider;

                        FilterDefaultDialogComponent(DefaultDialogModule module, DefaultDialogModel model) {
                            this.dialogModelProvider = InstanceFactory.create(model);
                            // The raw Factory cast depends on dialogModelProvider holding the
                            // InstanceFactory assigned just above.
                            this.dialogInteractorProvider = ComponentFactory.defaultDialogProvider(module, (Factory) dialogModelProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return this.dialogInteractorProvider.get();
                        }
                    }

                    /**
                     * Same contract as the offer-level dialog builder: setModel rejects null
                     * immediately, and build() throws IllegalStateException if no model was set.
                     */
                    private final class FilterDefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
                        private DefaultDialogModel model;

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(final DefaultDialogModel model) {
                            this.model = Preconditions.checkNotNull(model);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                            return new FilterDefaultDialogComponent(new DefaultDialogModule(), model);
                        }
                    }

                    /**
                     * Returns the filters interactor that ComponentFactory makes from the
                     * repository and the listener.
                     */
                    @Override
                    public Interactor getInteractor() {
                        return filtersInteractorProvider.get();
                    }
                }

                /**
                 * Requires a listener. setListener throws NullPointerException on null, and
                 * build() throws IllegalStateException if it was never called.
                 */
                private final class FiltersBuilder implements ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder {
                    private FiltersInteractor.FiltersListener listener;

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder setListener(final FiltersInteractor.FiltersListener listener) {
                        this.listener = Preconditions.checkNotNull(listener);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent build() {
                        Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                        return new FiltersComponent(new FiltersModule(), listener);
                    }
                }

                /**
                 * Order info component under orders, keyed by a Long order id. It owns a memoized
                 * info interactor and hands out builders for a route child and for its own cars
                 * child.
                 */
                private final class OrderInfoComponent implements ru.aldera.hivetaxidriverapp.di.OrderInfoComponent {

                    /**
                     * Id for this info screen. OrderRouteComponent declares a field with the same
                     * name, which shadows this one inside that class.
                     */
                    private Provider<Long> orderIdProvider;
                    private Provider<OrderInfoInteractor> orderInfoProvider;

                    /**
                     * Collects the id for the route child. The route id is set separately through
                     * withOrderId and is not taken from this OrderInfoComponent's id, so callers
                     * must pass it explicitly.
                     */
                    private final class OrderRouteBuilder implements ru.aldera.hivetaxidriverapp.di.OrderRouteComponent.Builder {
                        private Long orderId;

                        @Override
                        public ru.aldera.hivetaxidriverapp.di.OrderRouteComponent.Builder withOrderId(final long id) {
                            // The long argument is boxed to Long, so the null check cannot fail. A
                            // missing id is caught in build().
                            this.orderId = Preconditions.checkNotNull(id);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.di.OrderRouteComponent build() {
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderRouteComponent(new OrderRouteModule(), orderId);
                        }
                    }

                    /**
                     * Route component for one order. The interactor it provides is typed as
                     * OrderRouteView.
                     */
                    private final class OrderRouteComponent implements ru.aldera.hivetaxidriverapp.di.OrderRouteComponent {
                        private Provider<Long> orderIdProvider;
                        private Provider<OrderRouteView> orderRouteProvider;

                        OrderRouteComponent(OrderRouteModule module, final Long orderId) {
                            // Here orderIdProvider is this class's own field, not the enclosing
                            // OrderInfoComponent's, so the route uses exactly the id given to
                            // OrderRouteBuilder.
                            this.orderIdProvider = InstanceFactory.create(orderId);
                            // Memoized with DoubleCheck like the orders interactor: one route view
                            // per component, created on the first getInteractor() call from the id
                            // and seven shared providers.
                            this.orderRouteProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(
                                    module,
                                    orderIdProvider,
                                    hiveBusProvider,
                                    repositoryProvider,
                                    cacheProvider,
                                    locationMonitorProvider,
                                    dataProvider,
                                    apiProviderProvider
                            ));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return orderRouteProvider.get();
                        }
                    }

                    /**
                     * Cars child of order info. It is wired exactly like the offer-level
                     * CarsComponent but is a separate class, and only getCarsBuilder of this
                     * OrderInfoComponent creates it.
                     */
                    private final class CarsComponent implements ru.aldera.hivetaxidriverapp.di.CarsComponent {
                        CarsComponent(CarsModule module) {
                            this.carsProvider = ComponentFactory.carsProvider(module, repositoryProvider);
                        }
                        private Provider<CarsView> carsProvider;
                        @Override
                        public Interactor getInteractor() {
                            return carsProvider.get();
                        }
                    }

                    private final class CarsBuilder implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
                        @Override
                        public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
                            return new CarsComponent(new CarsModule());
                        }
                    }

                    /**
                     * The info interactor receives the id first, then the repository, location,
                     * cache and bus providers. DoubleCheck makes it a single instance per
                     * component.
                     */
                    OrderInfoComponent(OrderInfoModule module, final Long orderId) {
                        this.orderIdProvider = InstanceFactory.create(orderId);
                        this.orderInfoProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(
                                module,
                                orderIdProvider,
                                repositoryProvider,
                                locationMonitorProvider,
                                cacheProvider,
                                hiveBusProvider
                        ));
                    }

                    /**
                     * Each call returns a new builder, and the route id must be supplied through
                     * withOrderId before build().
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.di.OrderRouteComponent.Builder getOrderRouteBuilder() {
                        return new OrderRouteBuilder();
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder getCarsBuilder() {
                        return new CarsBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderInfoProvider.get();
                    }
                }

                /**
                 * Example: setOrderInfoId(42L).build() gives an OrderInfoComponent whose id
                 * provider returns 42, while build() without the setter throws
                 * IllegalStateException naming Long.
                 */
                private final class OrderInfoBuilder implements ru.aldera.hivetaxidriverapp.di.OrderInfoComponent.Builder {
                    private Long orderInfoId;

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.OrderInfoComponent.Builder setOrderInfoId(final long orderInfoId) {
                        this.orderInfoId = Preconditions.checkNotNull(orderInfoId);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.OrderInfoComponent build() {
                        Preconditions.checkBuilderRequirement(orderInfoId, Long.class);
                        return new OrderInfoComponent(new OrderInfoModule(), orderInfoId);
                    }
                }

                /**
                 * Stands child of orders. ComponentFactory makes its interactor from the
                 * repository and bus providers, with no per-instance input.
                 */
                private final class StandsComponent implements ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent {

                    private Provider<StandsInteractor> standsInteractorProvider;

                    StandsComponent(StandsModule module) {
                        this.standsInteractorProvider =
                                ComponentFactory.standsProvider(module, repositoryProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return standsInteractorProvider.get();
                    }
                }

                /**
                 * Builder with no required values; every build() creates a separate
                 * StandsComponent around a fresh module.
                 */
                private final class StandsBuilder implements ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent.Builder {

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent build() {
                        return new StandsComponent(new StandsModule());
                    }
                }

                /**
                 * Calls child of orders, built from the repository, cache and bus providers, with
                 * no per-instance input.
                 */
                private final class CallsComponent implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent {

                    private Provider<CallsInteractor> callsInteractorProvider;

                    CallsComponent(CallsModule module) {
                        this.callsInteractorProvider =
                                ComponentFactory.callsProvider(module, repositoryProvider, cacheProvider, hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return callsInteractorProvider.get();
                    }
                }

                /**
                 * Builder with no required values; every build() creates a separate CallsComponent
                 * around a fresh module.
                 */
                private final class CallsBuilder implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
                        return new CallsComponent(new CallsModule());
                    }
                }

                /**
                 * Cars child of orders. Three cars component classes exist in this graph, one per
                 * parent, and all three take their interactor from ComponentFactory.carsProvider
                 * with the repository provider. This one is the only kind that OrdersComponent's
                 * getCarsBuilder produces.
                 */
                private final class CarsComponentSecond implements ru.aldera.hivetaxidriverapp.di.CarsComponent {
                    CarsComponentSecond(CarsModule module) {
                        this.carsProvider = ComponentFactory.carsProvider(module, repositoryProvider);
                    }
                    private Provider<CarsView> carsProvider;
                    @Override
                    public Interactor getInteractor() {
                        return carsProvider.get();
                    }
                }

                private final class CarsBuilderSecond implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
                    @Override
                    public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
                        return new CarsComponentSecond(new CarsModule());
                    }
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder getFiltersBuilder() {
                    return new FiltersBuilder();
                }

                /**
                 * Returns CarsBuilderSecond, so an orders-level cars screen is an instance of
                 * CarsComponentSecond rather than the offer or order info cars classes.
                 */
                @Override
                public ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder getCarsBuilder() {
                    return new CarsBuilderSecond();
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent.Builder getStandsBuilder() {
                    return new StandsBuilder();
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder getCallsBuilder() {
                    return new CallsBuilder();
                }

                @Override
                public ru.aldera.hivetaxidriverapp.di.OrderInfoComponent.Builder getOrderInfoBuilder() {
                    return new OrderInfoBuilder();
                }

                /**
                 * Returns the memoized orders interactor. The first call creates it from the order
                 * number and the shared providers, and later calls on this component return the
                 * same object.
                 */
                @Override
                public Interactor getInteractor() {
                    return this.ordersInteractorProvider.get();
                }
            }
        }
    }
}
