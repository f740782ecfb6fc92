/*
 * Builds a tree of RIB components where each level is a non-static inner class, so every nested
 * component reads the app-level providers straight from the enclosing AppComponent2. Control
 * always runs the same way. A parent hands out a fresh builder, and the caller feeds it the
 * required arguments through chained setters. build() then checks those arguments and creates a
 * new component, which wraps each argument in an InstanceFactory and passes it, together with the
 * shared providers, into an interactor provider. getRib() returns the interactor from that
 * provider. The nesting runs from driver service through main and taximeter down to orders, which
 * branches into filters, stands, cars, calls and order info.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import generated.outline.di.providers.ProviderOutline;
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
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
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
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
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
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;

// Dagger component that wires the app-wide providers into the nested RIB components and their builders.
public final class AppComponent2 implements AppComponent {

    /**
     * Being final, the Context reference cannot be replaced once the component is constructed.
     */
    private final Context context;
    private Provider<Context> contextProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<GpsDbHelper> preferencesProvider;

    /**
     * These providers are the app-wide dependencies that nested components hand to their
     * interactor factories. Trace the wiring by declared type: repositoryProvider yields
     * DriverState, cacheProvider yields AppConfig and dataProvider yields DriverSettings. Nested
     * constructors copy these references when they run, so a provider assigned later is not seen
     * by components already built.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<DriverSettings> dataProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<AppConfig> cacheProvider;
    private Provider<DriverState> repositoryProvider;
    private Provider<OrderTracker> clockProvider;
    private Provider<ApiProvider> apiProviderProvider;

    /**
     * Needs no arguments. Every build() returns a new MainComponentImpl around a new
     * MainPlaceholder, so two builds get distinct placeholder instances.
     */
    private final class MainBuilder implements MainComponent.Builder {

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    /**
     * Driver-service level of the tree. It hands out offer and default-dialog builders and
     * encloses the main, taximeter and orders levels, which reach the AppComponent2 providers
     * through the chain of enclosing instances.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {

        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * The offer id is the only required input, and build() fails if setOfferId was never
         * called.
         */
        private final class OfferComponentBuilder implements OfferComponent.Builder {
            /**
             * Kept boxed so that null can mean "not set yet", which is exactly what build() tests.
             */
            private Long offerId;

            @Override
            public OfferComponent.Builder setOfferId(long id) {
                // Autoboxing a long always yields a non-null Long, so the check below always
                // passes. What matters is that offerId stops being null.
                Long boxedId = id;
                Objects.requireNonNull(boxedId);
                offerId = boxedId;
                // Returning this lets calls chain, for example setOfferId(7).build().
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException naming Long when build() runs before setOfferId.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                // Each build gets its own OfferModule. An id set with setOfferId(7) arrives here
                // as Long 7.
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Dialog component at the driver-service level. It turns the model given to its builder
         * into the interactor that getRib() returns.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogStateProvider;
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialogArgs) {
                // InstanceFactory hands back this same model object on every get(). It rejects
                // null, which the builder has already excluded.
                defaultDialogStateProvider = InstanceFactory.create(dialogArgs);
                // The cast holds at run time because InstanceFactory implements Factory. The
                // interactor provider is built from the module plus this factory.
                defaultDialogRibProvider = ProviderOutline.defaultDialogInteractor(defaultDialogModule,
                        (Factory<DefaultDialogModel>) defaultDialogStateProvider);
            }

            @Override
            public Interactor getRib() {
                // Asks the provider on every call. Whether the same interactor comes back each
                // time depends on the provider ProviderOutline returned, unlike the
                // DoubleCheck-wrapped providers further down.
                return defaultDialogRibProvider.get();
            }
        }

        /**
         * setModel must be called before build(). A second setModel call replaces the earlier
         * model.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                // A null model throws NullPointerException before anything is stored, so
                // dialogArgs is always either unset or non-null.
                Objects.requireNonNull(model);
                dialogArgs = model;
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException when setModel was never called.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Main component nested in the driver-service level. Its inner classes give access to chat
         * and taximeter components.
         */
        private final class ServiceMainComponentImpl implements MainComponent {

            private Provider<MainInteractor> mainProvider;

            /**
             * Requires both an id and a name before build() succeeds.
             */
            private final class ChatBuilder implements ChatComponent.Builder {

                private Long chatId;
                private String chatName;

                @Override
                public ChatComponent.Builder setChatId(long id) {
                    // Boxing gives a non-null Long, which is what build() tests to learn that the
                    // id was set.
                    Long boxedId = id;
                    Objects.requireNonNull(boxedId);
                    chatId = boxedId;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String name) {
                    // A null name throws here, so build() can only fail on a name that was never
                    // set.
                    Objects.requireNonNull(name);
                    chatName = name;
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // The checks run in order, so when neither setter was called the error names
                    // Long, not String.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    // For setChatId(12) and setChatName("ops"), the new component receives a fresh
                    // ChatModule, Long 12 and "ops".
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * Taximeter level. It encloses the orders component, which reaches the outermost
             * providers through this enclosing chain.
             */
            private final class TaximeterComponentImpl implements TaximeterComponent {

                private Provider<Long> idProvider;
                private Provider<TaximeterInteractor> taximeterPresenterProvider;

                /**
                 * Orders level. It owns one memoized OrdersInteractor and returns a new builder
                 * for filters, cars, stands, calls or order info on each request.
                 */
                private final class OrdersComponentImpl implements OrdersComponent {

                    private Provider<Integer> ordersInteractorNumber;
                    private Provider<OrdersInteractor> ordersInteractorProvider;

                    /**
                     * The number is wrapped so the factory receives it as a Provider<Integer>. A
                     * null number makes InstanceFactory.create throw NullPointerException.
                     */
                    private OrdersComponentImpl(OrdersModule ordersModule, Integer number) {
                        ordersInteractorNumber = InstanceFactory.create(number);
                        // DoubleCheck memoizes. The first get() builds the OrdersInteractor from
                        // the module, the number and six shared providers, and later get() calls
                        // on this component return that same object. With number 3, the factory
                        // always reads 3. A second OrdersComponentImpl gets its own interactor.
                        ordersInteractorProvider = DoubleCheck.provider(OrdersInteractorFactory.create(ordersModule,
                                ordersInteractorNumber, repositoryProvider, hiveBusProvider, dataProvider,
                                cacheProvider, apiProviderProvider, locationMonitorProvider));
                    }

                    /**
                     * A new builder per call, so two callers never share a half-filled listener.
                     */
                    @Override
                    public FiltersComponent.FiltersComponentBuilder getFiltersBuilder() {
                        return new FiltersComponentBuilder();
                    }

                    @Override
                    public CarsComponent.Builder getCarsBuilder() {
                        return new CarsComponentBuilder();
                    }

                    @Override
                    public StandsComponent.Builder getStandsBuilder() {
                        return new StandsComponentBuilder();
                    }

                    @Override
                    public CallsComponent.Builder getCallsBuilder() {
                        return new CallsComponentBuilder();
                    }

                    @Override
                    public OrderInfoComponent.Builder getOrderInfoBuilder() {
                        return new OrderInfoComponentBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        // Because of DoubleCheck, calling getRib twice on one component returns
                        // the same OrdersInteractor.
                        return ordersInteractorProvider.get();
                    }

                    /**
                     * Filters level. It wraps the listener from its builder and hands out
                     * filter-editor and dialog builders.
                     */
                    private final class FiltersComponentImpl implements FiltersComponent {

                        private Provider<FiltersInteractor.FiltersListener> filtersStateProvider;
                        private Provider<FiltersInteractor> filtersRibProvider;

                        private FiltersComponentImpl(FiltersModule filtersModule,
                                                     FiltersInteractor.FiltersListener listener) {
                            // The interactor therefore receives the exact listener object that was
                            // passed to setListener.
                            filtersStateProvider = InstanceFactory.create(listener);
                            // Wired from the module, the DriverState provider and the listener
                            // factory, in that order.
                            filtersRibProvider = ProviderOutline.filtersInteractor(filtersModule, repositoryProvider,
                                    filtersStateProvider);
                        }

                        @Override
                        public FilterEditorComponent.Builder getFilterEditorComponentBuilder() {
                            return new FilterEditorComponentBuilder();
                        }

                        @Override
                        public DefaultDialogComponent.ComponentBuilder getFilterDefaultDialogBuilder() {
                            return new FiltersDefaultDialogComponentBuilder();
                        }

                        @Override
                        public Interactor getRib() {
                            return filtersRibProvider.get();
                        }

                        /**
                         * Filter editor. It needs a filter id and a RadarEditorCallback, and can
                         * open an edit dialog through its own builder.
                         */
                        private final class FilterEditorComponentImpl implements FilterEditorComponent {

                            private Provider<Integer> filterIdProvider;
                            private Provider<FilterEditorInteractor.RadarEditorCallback> filterProvider;
                            private Provider<FilterEditorInteractor> filterEditorProvider;

                            private FilterEditorComponentImpl(FilterEditorModule filterEditorModule, Integer filterId,
                                                              FilterEditorInteractor.RadarEditorCallback filter) {
                                // With setId(5), filterIdProvider.get() returns Integer 5 for the
                                // interactor.
                                filterIdProvider = InstanceFactory.create(filterId);
                                filterProvider = InstanceFactory.create(filter);
                                // Argument order matters: module, id, DriverState provider, then
                                // callback.
                                filterEditorProvider = ProviderOutline.filterEditorInteractor(filterEditorModule,
                                        filterIdProvider, repositoryProvider, filterProvider);
                            }

                            @Override
                            public EditDialogComponent.Builder getEditDialogComponentBuilder() {
                                return new EditDialogComponentBuilder();
                            }

                            @Override
                            public Interactor getRib() {
                                return filterEditorProvider.get();
                            }

                            /**
                             * Innermost component. Its interactor depends only on the args, not on
                             * any shared provider.
                             */
                            private final class EditDialogComponentImpl implements EditDialogComponent {

                                private Provider<EditDialogArgs> editDialogStateProvider;
                                private Provider<EditDialogInteractor> editDialogRibProvider;

                                private EditDialogComponentImpl(EditDialogModule editDialogModule,
                                                                EditDialogArgs editDialogState) {
                                    editDialogStateProvider = InstanceFactory.create(editDialogState);
                                    // The cast holds because InstanceFactory implements Factory.
                                    editDialogRibProvider = ProviderOutline.editDialogInteractor(editDialogModule,
                                            (Factory<EditDialogArgs>) editDialogStateProvider);
                                }

                                @Override
                                public Interactor getRib() {
                                    return editDialogRibProvider.get();
                                }
                            }

                            /**
                             * setArgs is mandatory, and a later setArgs call overwrites the
                             * earlier args.
                             */
                            private final class EditDialogComponentBuilder implements EditDialogComponent.Builder {

                                private EditDialogArgs args;

                                @Override
                                public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                                    // Null args fail here rather than at build time.
                                    Objects.requireNonNull(args);
                                    this.args = args;
                                    return this;
                                }

                                @Override
                                public EditDialogComponent build() {
                                    // Throws IllegalStateException when setArgs was skipped.
                                    Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                                    return new EditDialogComponentImpl(new EditDialogModule(), args);
                                }
                            }
                        }

                        /**
                         * Both setId and setCallback must be called before build().
                         */
                        private final class FilterEditorComponentBuilder implements FilterEditorComponent.Builder {

                            private Integer filterId;
                            private FilterEditorInteractor.RadarEditorCallback filter;

                            @Override
                            public FilterEditorComponent.Builder setId(int id) {
                                // Boxing an int never yields null. Assigning the value marks the
                                // id as set for build().
                                Integer boxedId = id;
                                Objects.requireNonNull(boxedId);
                                filterId = boxedId;
                                return this;
                            }

                            @Override
                            public FilterEditorComponent.Builder setCallback(
                                    FilterEditorInteractor.RadarEditorCallback filter) {
                                Objects.requireNonNull(filter);
                                this.filter = filter;
                                return this;
                            }

                            @Override
                            public FilterEditorComponent build() {
                                // The id is checked first, so when both values are missing the
                                // error names Integer.
                                Preconditions.checkBuilderRequirement(filterId, Integer.class);
                                Preconditions.checkBuilderRequirement(filter,
                                        FilterEditorInteractor.RadarEditorCallback.class);
                                return new FilterEditorComponentImpl(new FilterEditorModule(), filterId, filter);
                            }
                        }

                        /**
                         * Second DefaultDialogComponent implementation, scoped inside filters. Its
                         * wiring matches the driver-service one, but instances built here belong
                         * to this filters component.
                         */
                        private final class FiltersDefaultDialogComponentImpl implements DefaultDialogComponent {

                            private Provider<DefaultDialogModel> defaultDialogStateProvider;
                            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

                            private FiltersDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule,
                                                                      DefaultDialogModel dialogArgs) {
                                defaultDialogStateProvider = InstanceFactory.create(dialogArgs);
                                defaultDialogRibProvider = ProviderOutline.defaultDialogInteractor(defaultDialogModule,
                                        (Factory<DefaultDialogModel>) defaultDialogStateProvider);
                            }

                            @Override
                            public Interactor getRib() {
                                return defaultDialogRibProvider.get();
                            }
                        }

                        /**
                         * Builds FiltersDefaultDialogComponentImpl, not the driver-service
                         * DefaultDialogComponentImpl, so dialogs opened from filters stay under
                         * this level.
                         */
                        private final class FiltersDefaultDialogComponentBuilder
                                implements DefaultDialogComponent.ComponentBuilder {

                            private DefaultDialogModel dialogArgs;

                            @Override
                            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                                // A null model throws NullPointerException before anything is
                                // stored.
                                Objects.requireNonNull(model);
                                dialogArgs = model;
                                return this;
                            }

                            @Override
                            public DefaultDialogComponent build() {
                                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                                return new FiltersDefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
                            }
                        }
                    }

                    /**
                     * The listener is mandatory, and a null listener fails in setListener.
                     */
                    private final class FiltersComponentBuilder implements FiltersComponent.FiltersComponentBuilder {

                        private FiltersInteractor.FiltersListener listener;

                        @Override
                        public FiltersComponent.FiltersComponentBuilder setListener(
                                FiltersInteractor.FiltersListener listener) {
                            Objects.requireNonNull(listener);
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public FiltersComponent build() {
                            // Throws IllegalStateException when setListener was never called.
                            Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                            return new FiltersComponentImpl(new FiltersModule(), listener);
                        }
                    }

                    /**
                     * Needs no arguments. Its interactor is wired from the DriverState and HiveBus
                     * providers.
                     */
                    private final class StandsComponentImpl implements StandsComponent {

                        private Provider<StandsInteractor> standsRibProvider;

                        private StandsComponentImpl(StandsModule standsModule) {
                            standsRibProvider = ProviderOutline.standsInteractor(standsModule, repositoryProvider,
                                    hiveBusProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return standsRibProvider.get();
                        }
                    }

                    /**
                     * Has no setters, so build() never fails its own checks.
                     */
                    private final class StandsComponentBuilder implements StandsComponent.Builder {

                        @Override
                        public StandsComponent build() {
                            return new StandsComponentImpl(new StandsModule());
                        }
                    }

                    /**
                     * Interactor wired only from the module and the DriverState provider.
                     */
                    private final class CarsComponentImpl implements CarsComponent {

                        private Provider<CarsInteractor> carsProvider;

                        private CarsComponentImpl(CarsModule carsModule) {
                            carsProvider = ProviderOutline.carsInteractor(carsModule, repositoryProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return carsProvider.get();
                        }
                    }

                    private final class CarsComponentBuilder implements CarsComponent.Builder {

                        @Override
                        public CarsComponent build() {
                            return new CarsComponentImpl(new CarsModule());
                        }
                    }

                    /**
                     * Interactor wired from the DriverState, AppConfig and HiveBus providers, in
                     * that order.
                     */
                    private final class CallsComponentImpl implements CallsComponent {

                        private Provider<CallsInteractor> callsInteractorProvider;

                        private CallsComponentImpl(CallsModule callsModule) {
                            callsInteractorProvider = ProviderOutline.callsInteractor(callsModule, repositoryProvider,
                                    cacheProvider, hiveBusProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return callsInteractorProvider.get();
                        }
                    }

                    /**
                     * Has no setters, so build() always returns a new component with its own
                     * CallsModule.
                     */
                    private final class CallsComponentBuilder implements CallsComponent.Builder {

                        @Override
                        public CallsComponent build() {
                            return new CallsComponentImpl(new CallsModule());
                        }
                    }

                    /**
                     * Order-info level for one order id. It memoizes its interactor and hands out
                     * an order-route builder and its own cars builder.
                     */
                    private final class OrderInfoComponentImpl implements OrderInfoComponent {

                        private Provider<Long> orderIdProvider;
                        private Provider<OrderInfoInteractor> orderInfoRibProvider;

                        private OrderInfoComponentImpl(OrderInfoModule orderInfoModule, Long orderId) {
                            orderIdProvider = InstanceFactory.create(orderId);
                            // DoubleCheck returns one OrderInfoInteractor per component. For
                            // setOrderId(42), orderIdProvider.get() yields 42 on every read.
                            orderInfoRibProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(
                                    orderInfoModule, orderIdProvider, repositoryProvider, locationMonitorProvider,
                                    cacheProvider, hiveBusProvider));
                        }

                        @Override
                        public OrderRouteComponent.Builder getOrderRouteBuilder() {
                            return new OrderRouteComponentBuilder();
                        }

                        @Override
                        public CarsComponent.Builder getOrderInfoCarsBuilder() {
                            return new OrderInfoCarsComponentBuilder();
                        }

                        @Override
                        public Interactor getRib() {
                            return orderInfoRibProvider.get();
                        }

                        /**
                         * Gets its order id from its own builder rather than reusing the
                         * order-info id, so a caller must pass the id again.
                         */
                        private final class OrderRouteComponentImpl implements OrderRouteComponent {

                            private Provider<Long> orderRouteIdProvider;
                            private Provider<OrderRouteInteractor> orderRouteRibProvider;

                            private OrderRouteComponentImpl(OrderRouteModule orderRouteModule, Long orderId) {
                                orderRouteIdProvider = InstanceFactory.create(orderId);
                                // Memoized like order info, and wired from the widest dependency
                                // set here: HiveBus, DriverState, AppConfig, LocationMonitor,
                                // DriverSettings and ApiProvider.
                                orderRouteRibProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(
                                        orderRouteModule, orderRouteIdProvider, hiveBusProvider, repositoryProvider,
                                        cacheProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
                            }

                            @Override
                            public Interactor getRib() {
                                return orderRouteRibProvider.get();
                            }
                        }

                        private final class OrderRouteComponentBuilder implements OrderRouteComponent.Builder {

                            private Long orderId;

                            /**
                             * withOrderId(42) stores Long 42, which becomes the value of
                             * orderRouteIdProvider.
                             */
                            @Override
                            public OrderRouteComponent.Builder withOrderId(long id) {
                                Long boxedId = id;
                                Objects.requireNonNull(boxedId);
                                orderId = boxedId;
                                return this;
                            }

                            @Override
                            public OrderRouteComponent build() {
                                // Throws IllegalStateException when withOrderId was never called.
                                Preconditions.checkBuilderRequirement(orderId, Long.class);
                                return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
                            }
                        }

                        /**
                         * Separate cars component under order info. Its wiring is the same as
                         * CarsComponentImpl, but each instance creates its own interactor
                         * provider.
                         */
                        private final class OrderInfoCarsComponentImpl implements CarsComponent {

                            private Provider<CarsInteractor> orderInfoCarsRibProvider;

                            private OrderInfoCarsComponentImpl(CarsModule carsModule) {
                                orderInfoCarsRibProvider = ProviderOutline.carsInteractor(carsModule,
                                        repositoryProvider);
                            }

                            @Override
                            public Interactor getRib() {
                                return orderInfoCarsRibProvider.get();
                            }
                        }

                        /**
                         * Builds OrderInfoCarsComponentImpl, keeping these cars components apart
                         * from those built through the orders level.
                         */
                        private final class OrderInfoCarsComponentBuilder implements CarsComponent.Builder {

                            @Override
                            public CarsComponent build() {
                                return new OrderInfoCarsComponentImpl(new CarsModule());
                            }
                        }
                    }

                    /**
                     * setOrderId is mandatory, and a later call replaces the stored id.
                     */
                    private final class OrderInfoComponentBuilder implements OrderInfoComponent.Builder {

                        private Long orderInfoId;

                        @Override
                        public OrderInfoComponent.Builder setOrderId(long orderId) {
                            // Boxing always gives a non-null Long, so this check always passes.
                            Long boxedId = orderId;
                            Objects.requireNonNull(boxedId);
                            orderInfoId = boxedId;
                            return this;
                        }

                        @Override
                        public OrderInfoComponent build() {
                            // Throws IllegalStateException naming Long when setOrderId was
                            // skipped.
                            Preconditions.checkBuilderRequirement(orderInfoId, Long.class);
                            return new OrderInfoComponentImpl(new OrderInfoModule(), orderInfoId);
                        }
                    }
                }
            }
        }
    }
}
