/*
 * Builds the nested dependency graphs for the ribs reached from the main component. Each builder
 * collects its runtime arguments, checks them in build(), and passes them to a component. The
 * component's constructor wraps those arguments with InstanceFactory and combines them with the
 * app-wide providers held in the outer fields. Every nested type is an inner class, so
 * constructors reach those providers through AppComponent2.this. getInteractor() is each
 * component's single exit point. Orders lead to filters, then filter editor, then edit dialog;
 * orders also lead to order info, then order route or cars; the offer, order, order-info and
 * order-route interactors are memoized per component with DoubleCheck.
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
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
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

// Wiring of the main screen's sub-components: the chat and default dialog builders, the offer
// component, and the orders tree with its calls, cars, stands, filters and order info parts.
// Used here, declared elsewhere in the class: ChatComponentImpl, OfferCarsRib.
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    /**
     * App-wide providers shared by every nested component. A nested constructor copies the
     * reference current when it runs, so reassigning one of these fields later does not reach
     * components that are already built.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Supplies DriverSettings; only the orders and order route factories take it.
     */
    private Provider<DriverSettings> dataProvider;
    /**
     * Supplies AppConfig to the orders, calls, order info and order route factories.
     */
    private Provider<AppConfig> cacheProvider;
    /**
     * Supplies DriverState and is passed to every nested factory in this class, which makes it the
     * one dependency all these ribs share.
     */
    private Provider<DriverState> repositoryProvider;
    private Provider<GpsDbHelper> gpsDbHelperProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<OrderTracker> orderTrackerProvider;

    /**
     * Inner component whose builders and sub-components create the chat, dialog and offer
     * subtrees; each nested class needs an enclosing instance of it.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        /**
         * Collects the chat id and name that a ChatComponent needs; both must be set before
         * build().
         */
        private final class ChatComponentBuilder implements ChatComponent.Builder {
            /**
             * Kept boxed so that null can mean "not set yet", which the build() check relies on.
             */
            private Long chatId;
            private String chatName;

            private ChatComponentBuilder() {}

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // The primitive argument is boxed into the Long field; returning the builder lets
                // calls be chained in any order.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                // A null name throws NullPointerException here, at the setter, instead of being
                // caught later in build().
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatComponent build() {
                // Throws IllegalStateException if the setter was never called. For example,
                // setChatName("x").build() without setChatId fails here before any component is
                // created.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Each build() makes a fresh ChatModule, so two chat components built from
                // separate builders share no module state.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Dialog component whose only runtime input is the DefaultDialogModel given to its
         * builder.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;
            private Provider<DefaultDialogInteractor> interactorProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialog) {
                // InstanceFactory always returns the same model object and rejects null; the
                // builder has already guaranteed a non-null value.
                this.modelProvider = InstanceFactory.create(dialog);
                // InstanceFactory implements Factory, so this cast always succeeds. No DoubleCheck
                // wrapper is added, so caching of the interactor depends entirely on the provider
                // that ComponentFactory returns.
                this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule,
                        (Factory<DefaultDialogModel>) modelProvider);
            }

            @Override
            public Interactor getInteractor() {
                // Delegates to the provider on every call. Whether repeated calls share one
                // interactor is decided by that provider, not by this class.
                return interactorProvider.get();
            }
        }

        /**
         * Builder for the main-level default dialog; the model is its single required input.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            private DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setDialogDependency(DefaultDialogModel dialog) {
                // A null model fails here with NullPointerException.
                this.dialogArgs = Objects.requireNonNull(dialog);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Guards against build() being called before setDialogDependency, and throws
                // IllegalStateException in that case.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Offer subtree component; the types nested inside it reach the outer providers through
         * AppComponent2.this.
         */
        private final class OfferComponentImpl implements OfferComponent {
            private Provider<Long> offerIdProvider;
            private Provider<OfferInteractor> offerInteractorProvider;

            /**
             * Same wiring as the main-level dialog component, but declared inside the offer
             * subtree, so each instance is tied to an enclosing offer component.
             */
            private final class OfferDefaultDialogComponentImpl implements DefaultDialogComponent {
                private Provider<DefaultDialogModel> modelProvider;
                private Provider<DefaultDialogInteractor> interactorProvider;

                private OfferDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialog) {
                    // Wraps the fixed model so the interactor provider can read it through the
                    // Provider interface.
                    this.modelProvider = InstanceFactory.create(dialog);
                    this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule,
                            (Factory<DefaultDialogModel>) modelProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return interactorProvider.get();
                }
            }

            /**
             * Needs no runtime arguments, so build() cannot fail on a missing requirement.
             */
            private final class OfferCarsBuilder implements CarsComponent.Builder {
                private OfferCarsBuilder() {}

                @Override
                public CarsComponent build() {
                    // Every build() creates a new CarsModule and a new component, so nothing
                    // carries over between builds.
                    return new OfferCarsRib(new CarsModule());
                }
            }

            /**
             * Root of the orders subtree. Its sub-builder methods each return a new builder, and
             * the components they build read the same outer providers.
             */
            private final class OrdersComponentImpl implements OrdersComponent {
                /**
                 * Fixed order count handed to the orders interactor factory.
                 */
                private Provider<Integer> orderCountProvider;
                private Provider<OrdersInteractor> ordersInteractorProvider;

                private OrdersComponentImpl(OrdersModule ordersModule, Integer orderCount) {
                    // Rejects a null count, because InstanceFactory.create does not accept null.
                    this.orderCountProvider = InstanceFactory.create(orderCount);
                    // DoubleCheck memoizes the factory. The first getInteractor() creates the
                    // OrdersInteractor, and later calls on this same component return that object.
                    // The arguments are positional, so their order must match the parameters of
                    // OrdersInteractorFactory.create.
                    this.ordersInteractorProvider = DoubleCheck.provider(OrdersInteractorFactory.create(ordersModule,
                            orderCountProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider,
                            AppComponent2.this.dataProvider, AppComponent2.this.cacheProvider,
                            AppComponent2.this.apiProviderProvider, AppComponent2.this.locationMonitorProvider));
                }

                @Override
                public FiltersComponent.Builder filtersBuilder() {
                    // A new builder on each call, so a half-filled builder from an earlier call
                    // never leaks into a later one.
                    return new FiltersComponentBuilder();
                }

                @Override
                public CarsComponent.Builder carsBuilder() {
                    // Returns the orders-level cars builder. It wires the same
                    // ComponentFactory.carsProvider as the order-info one, but through a separate
                    // class.
                    return new OrdersCarsComponentBuilder();
                }

                @Override
                public StandsComponent.Builder standsBuilder() {
                    return new StandsComponentBuilder();
                }

                @Override
                public CallsComponent.Builder callsBuilder() {
                    return new CallsComponentBuilder();
                }

                @Override
                public OrderInfoComponent.Builder orderInfoBuilder() {
                    // A fresh builder; the order id must be set on it before build().
                    return new OrderInfoComponentBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    // Thanks to DoubleCheck this returns one OrdersInteractor per
                    // OrdersComponentImpl. Two separately built orders components each get their
                    // own.
                    return ordersInteractorProvider.get();
                }

                /**
                 * Filters component; its listener is fixed at build time and passed to the filters
                 * interactor.
                 */
                private final class FiltersComponentImpl implements FiltersComponent {
                    private Provider<FiltersInteractor.FiltersListener> listenerProvider;
                    private Provider<FiltersInteractor> filtersInteractorProvider;

                    private FiltersComponentImpl(FiltersModule filtersModule, FiltersInteractor.FiltersListener listener) {
                        // Wraps the listener so the interactor provider sees the same object on
                        // every get().
                        this.listenerProvider = InstanceFactory.create(listener);
                        // The filters interactor depends only on the DriverState provider and this
                        // listener; no other app-wide provider is passed in.
                        this.filtersInteractorProvider = ComponentFactory.filtersProvider(filtersModule,
                                AppComponent2.this.repositoryProvider, listenerProvider);
                    }

                    @Override
                    public FilterEditorComponent.Builder filterEditorBuilder() {
                        // Starts the filter editor chain. That builder needs both a filter index
                        // and a callback.
                        return new FilterEditorComponentBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder filtersDialogBuilder() {
                        // Returns the filters-specific dialog builder, not the main-level
                        // DefaultDialogBuilder, so the dialog component it builds belongs to this
                        // filters component.
                        return new FiltersDefaultDialogBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return filtersInteractorProvider.get();
                    }

                    /**
                     * Editor component for a single filter, chosen by the index supplied to its
                     * builder.
                     */
                    private final class FilterEditorComponentImpl implements FilterEditorComponent {
                        private Provider<Integer> filterIndexProvider;
                        private Provider<FilterEditorInteractor.RadarEditorCallback> radarEditorCallbackProvider;
                        private Provider<FilterEditorInteractor> filterEditorInteractorProvider;

                        private FilterEditorComponentImpl(FilterEditorModule filterEditorModule, Integer filterIndex,
                                FilterEditorInteractor.RadarEditorCallback callback) {
                            // Fixes the filter index. For example, setFilterIndex(2) makes every
                            // get() of this provider return 2.
                            this.filterIndexProvider = InstanceFactory.create(filterIndex);
                            // The callback is fixed for the life of this component and handed to
                            // the editor interactor.
                            this.radarEditorCallbackProvider = InstanceFactory.create(callback);
                            // Combines the index, the DriverState provider and the callback. The
                            // argument order must match the parameters of
                            // ComponentFactory.filterEditorProvider.
                            this.filterEditorInteractorProvider = ComponentFactory.filterEditorProvider(filterEditorModule,
                                    filterIndexProvider, AppComponent2.this.repositoryProvider, radarEditorCallbackProvider);
                        }

                        @Override
                        public EditDialogComponent.Builder editDialogBuilder() {
                            // Each call starts a new edit dialog builder whose args must be set
                            // before build().
                            return new EditDialogBuilder();
                        }

                        @Override
                        public Interactor getInteractor() {
                            return filterEditorInteractorProvider.get();
                        }

                        /**
                         * Edit dialog component whose only input is the EditDialogArgs given to
                         * its builder.
                         */
                        private final class EditDialogImpl implements EditDialogComponent {
                            private Provider<EditDialogArgs> argsProvider;
                            private Provider<EditDialogInteractor> interactorProvider;

                            private EditDialogImpl(EditDialogModule module, EditDialogArgs args) {
                                this.argsProvider = InstanceFactory.create(args);
                                // The cast holds because InstanceFactory implements Factory.
                                this.interactorProvider = ComponentFactory.editDialogProvider(module,
                                        (Factory<EditDialogArgs>) argsProvider);
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder that requires exactly one EditDialogArgs before build().
                         */
                        private final class EditDialogBuilder implements EditDialogComponent.Builder {
                            private EditDialogArgs args;

                            private EditDialogBuilder() {}

                            @Override
                            public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                                // A null args value fails here with NullPointerException.
                                this.args = Objects.requireNonNull(args);
                                return this;
                            }

                            @Override
                            public EditDialogComponent build() {
                                // Throws IllegalStateException if setArgs was never called.
                                Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                                return new EditDialogImpl(new EditDialogModule(), args);
                            }
                        }
                    }

                    /**
                     * Both fields start as null. build() refuses to run until both setters have
                     * been called.
                     */
                    private final class FilterEditorComponentBuilder implements FilterEditorComponent.Builder {
                        private Integer filterIndex;
                        private FilterEditorInteractor.RadarEditorCallback callback;

                        private FilterEditorComponentBuilder() {}

                        @Override
                        public FilterEditorComponent.Builder setFilterIndex(int index) {
                            // The primitive index is boxed into the Integer field; zero and
                            // negative values pass through unchecked.
                            this.filterIndex = Objects.requireNonNull(index);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent.Builder setFilterEditorDependency(FilterEditorInteractor.RadarEditorCallback callback) {
                            // A null callback throws NullPointerException here.
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }

                        @Override
                        public FilterEditorComponent build() {
                            // The index is checked first, so if both fields are missing the error
                            // names Integer.
                            Preconditions.checkBuilderRequirement(filterIndex, Integer.class);
                            // For example, setFilterIndex(2).build() without a callback throws
                            // IllegalStateException here.
                            Preconditions.checkBuilderRequirement(callback, FilterEditorInteractor.RadarEditorCallback.class);
                            return new FilterEditorComponentImpl(new FilterEditorModule(), filterIndex, callback);
                        }
                    }

                    /**
                     * Dialog component built from the filters component's dialog builder, with the
                     * same wiring as the other DefaultDialogComponent classes.
                     */
                    private final class FiltersDefaultDialogImpl implements DefaultDialogComponent {
                        private Provider<DefaultDialogModel> modelProvider;
                        private Provider<DefaultDialogInteractor> interactorProvider;

                        private FiltersDefaultDialogImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialog) {
                            // Fixed model for this dialog; null is rejected by InstanceFactory.
                            this.modelProvider = InstanceFactory.create(dialog);
                            this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule,
                                    (Factory<DefaultDialogModel>) modelProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Builder whose single required input is the dialog model.
                     */
                    private final class FiltersDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                        private DefaultDialogModel dialogModel;

                        private FiltersDefaultDialogBuilder() {}

                        @Override
                        public DefaultDialogComponent.ComponentBuilder setDialogDependency(DefaultDialogModel dialog) {
                            // A null model fails here with NullPointerException.
                            this.dialogModel = Objects.requireNonNull(dialog);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            // Throws IllegalStateException if setDialogDependency was never
                            // called.
                            Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
                            return new FiltersDefaultDialogImpl(new DefaultDialogModule(), dialogModel);
                        }
                    }
                }

                /**
                 * Builder whose single required input is the filters listener.
                 */
                private final class FiltersComponentBuilder implements FiltersComponent.Builder {
                    private FiltersInteractor.FiltersListener listener;

                    private FiltersComponentBuilder() {}

                    @Override
                    public FiltersComponent.Builder setListener(FiltersInteractor.FiltersListener listener) {
                        // A null listener fails here with NullPointerException.
                        this.listener = Objects.requireNonNull(listener);
                        return this;
                    }

                    @Override
                    public FiltersComponent build() {
                        // Throws IllegalStateException when build() runs before setListener.
                        Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
                        return new FiltersComponentImpl(new FiltersModule(), listener);
                    }
                }

                /**
                 * Stands component with no runtime arguments; all of its inputs come from the
                 * outer providers.
                 */
                private final class StandsComponentImpl implements StandsComponent {
                    private Provider<StandsInteractor> standsInteractorProvider;

                    private StandsComponentImpl(StandsModule standsModule) {
                        // Passes only the DriverState and HiveBus providers, and adds no
                        // DoubleCheck wrapper.
                        this.standsInteractorProvider = ComponentFactory.standsProvider(standsModule,
                                AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return standsInteractorProvider.get();
                    }
                }

                private final class StandsComponentBuilder implements StandsComponent.Builder {
                    private StandsComponentBuilder() {}

                    @Override
                    public StandsComponent build() {
                        // Always succeeds and creates a new StandsModule and component on each
                        // call.
                        return new StandsComponentImpl(new StandsModule());
                    }
                }

                /**
                 * Cars component under orders. Its provider yields a CarsView, which is returned
                 * through the Interactor interface.
                 */
                private final class OrdersCarsComponentImpl implements CarsComponent {
                    private Provider<CarsView> carsViewProvider;

                    private OrdersCarsComponentImpl(CarsModule carsModule) {
                        // Depends only on the DriverState provider.
                        this.carsViewProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        // The CarsView from the provider is returned as the Interactor; the return
                        // type requires CarsView to be an Interactor subtype.
                        return carsViewProvider.get();
                    }
                }

                private final class OrdersCarsComponentBuilder implements CarsComponent.Builder {
                    private OrdersCarsComponentBuilder() {}

                    @Override
                    public CarsComponent build() {
                        return new OrdersCarsComponentImpl(new CarsModule());
                    }
                }

                /**
                 * Calls component with no runtime arguments.
                 */
                private final class CallsComponentImpl implements CallsComponent {
                    private Provider<CallsInteractor> callsInteractorProvider;

                    private CallsComponentImpl(CallsModule callsModule) {
                        // Passes the DriverState, AppConfig and HiveBus providers in this order,
                        // which must match the parameters of ComponentFactory.callsProvider.
                        this.callsInteractorProvider = ComponentFactory.callsProvider(callsModule,
                                AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                                AppComponent2.this.hiveBusProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return callsInteractorProvider.get();
                    }
                }

                private final class CallsComponentBuilder implements CallsComponent.Builder {
                    private CallsComponentBuilder() {}

                    @Override
                    public CallsComponent build() {
                        // Cannot fail, and returns a new component and CallsModule on each call.
                        return new CallsComponentImpl(new CallsModule());
                    }
                }

                /**
                 * Order info component for one order id, fixed at build time. It can build an
                 * order route component and a cars component under it.
                 */
                private final class OrderInfoComponentImpl implements OrderInfoComponent {
                    private Provider<Long> orderIdProvider;
                    private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

                    private OrderInfoComponentImpl(OrderInfoModule orderInfoModule, Long orderId) {
                        // Fixes the order id for this component.
                        this.orderIdProvider = InstanceFactory.create(orderId);
                        // Memoized per component. For example,
                        // orderInfoBuilder().setOrderId(42).build() gives a component whose first
                        // getInteractor() creates the interactor and whose second call returns
                        // that same object, while another build with 42 yields a separate
                        // interactor.
                        this.orderInfoInteractorProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(
                                orderInfoModule, orderIdProvider, AppComponent2.this.repositoryProvider,
                                AppComponent2.this.locationMonitorProvider, AppComponent2.this.cacheProvider,
                                AppComponent2.this.hiveBusProvider));
                    }

                    @Override
                    public OrderRouteComponent.Builder orderRouteBuilder() {
                        // The route builder does not inherit this component's order id. Its caller
                        // must set an id again, and that id may differ.
                        return new OrderRouteComponentBuilder();
                    }

                    @Override
                    public CarsComponent.Builder carsBuilder() {
                        // Returns the cars builder that belongs to order info, separate from the
                        // one under orders.
                        return new OrderInfoCarsComponentBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return orderInfoInteractorProvider.get();
                    }

                    /**
                     * Route component with its own order id, independent of orderIdProvider in the
                     * enclosing order info component.
                     */
                    private final class OrderRouteComponentImpl implements OrderRouteComponent {
                        private Provider<Long> routeOrderIdProvider;
                        private Provider<OrderRouteView> orderRouteViewProvider;

                        private OrderRouteComponentImpl(OrderRouteModule orderRouteModule, Long orderId) {
                            // Fixes the route's order id; null is rejected.
                            this.routeOrderIdProvider = InstanceFactory.create(orderId);
                            // DoubleCheck gives one route object per component. It takes six outer
                            // providers in a fixed positional order that must match
                            // OrderRouteInteractorFactory.create.
                            this.orderRouteViewProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(
                                    orderRouteModule, routeOrderIdProvider, AppComponent2.this.hiveBusProvider,
                                    AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                                    AppComponent2.this.locationMonitorProvider, AppComponent2.this.dataProvider,
                                    AppComponent2.this.apiProviderProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            // Returns the memoized OrderRouteView through the Interactor
                            // interface.
                            return orderRouteViewProvider.get();
                        }
                    }

                    /**
                     * Builder whose single required input is the route's order id.
                     */
                    private final class OrderRouteComponentBuilder implements OrderRouteComponent.Builder {
                        private Long orderId;

                        private OrderRouteComponentBuilder() {}

                        @Override
                        public OrderRouteComponent.Builder setOrderId(long orderId) {
                            // Boxes the primitive id into the Long field so that build() can tell
                            // whether it has been set.
                            this.orderId = Objects.requireNonNull(orderId);
                            return this;
                        }

                        @Override
                        public OrderRouteComponent build() {
                            // Throws IllegalStateException if setOrderId was never called.
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
                        }
                    }

                    /**
                     * Same wiring as the orders-level cars component, but tied to an order info
                     * component instance.
                     */
                    private final class OrderInfoCarsComponentImpl implements CarsComponent {
                        private Provider<CarsView> carsViewProvider;

                        private OrderInfoCarsComponentImpl(CarsModule carsModule) {
                            // Depends only on the DriverState provider.
                            this.carsViewProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return carsViewProvider.get();
                        }
                    }

                    private final class OrderInfoCarsComponentBuilder implements CarsComponent.Builder {
                        private OrderInfoCarsComponentBuilder() {}

                        @Override
                        public CarsComponent build() {
                            // Always succeeds and creates a new CarsModule and component on each
                            // call.
                            return new OrderInfoCarsComponentImpl(new CarsModule());
                        }
                    }
                }

                /**
                 * Builder whose single required input is the order id for the order info
                 * component.
                 */
                private final class OrderInfoComponentBuilder implements OrderInfoComponent.Builder {
                    private Long orderId;

                    private OrderInfoComponentBuilder() {}

                    @Override
                    public OrderInfoComponent.Builder setOrderId(long orderId) {
                        // Boxes the id; until this runs the field stays null, and build() then
                        // throws.
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public OrderInfoComponent build() {
                        // For example, orderInfoBuilder().build() with no id throws
                        // IllegalStateException here, before any module or interactor is created.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        // A fresh OrderInfoModule is created per build, so each order info
                        // component has its own module and memoized interactor.
                        return new OrderInfoComponentImpl(new OrderInfoModule(), orderId);
                    }
                }
            }
        }
    }
}
