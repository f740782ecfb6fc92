/*
 * Builds and holds the object graph for the driver app's screens as a tree of nested component
 * classes, each handing out one screen interactor. A caller gets a builder, passes the screen's
 * arguments through setters, then calls build(): build() rejects any argument still unset and
 * creates a component with a fresh module. The component wraps each argument in an InstanceFactory
 * provider and feeds these to an interactor factory. Most components wrap that factory in
 * DoubleCheck, so getRib() builds the interactor once. Inner classes reach the app-wide providers
 * through AppComponent2.this, so every screen shares the same bus, location monitor and config
 * providers.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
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
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.di.OrderFinishComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuModule;
import shared.outline.di.helpers.ProviderOutlines;

// Application component wiring the builders and components of the driver app's RIBs.
public final class AppComponent2 implements AppComponent {

    /**
     * Final, so it is set once when the component is created and never reassigned afterwards.
     */
    private final Context context;

    /**
     * Provider for the application Context; like the other app-level providers below, it is a
     * field of the outer instance so every nested component can reach it.
     */
    private Provider<Context> contextProvider;

    /**
     * Shared event-bus provider; the late-arrival, address-list, address-map and order-finish
     * interactor factories all receive this same provider object, so they share one source of the
     * bus.
     */
    private Provider<HiveBus> hiveBusProvider;

    /**
     * Location provider handed to both address-editing interactor factories, so list and map
     * screens read from the same monitor source.
     */
    private Provider<LocationMonitor> locationMonitorProvider;

    /**
     * AppConfig provider, passed on to the order-finish interactor factory.
     */
    private Provider<AppConfig> cacheProvider;

    /**
     * Takes no arguments, so build() has nothing to check and cannot fail on a missing value.
     */
    private final class MainBuilder implements MainComponent.Builder {

        private MainBuilder() {
        }

        @Override
        public MainComponent build() {
            // Every call creates a new MainModule and a new component, so two build() calls give
            // two independent graphs rather than a shared one.
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Scope for the driver-service part of the app; the builders and components nested inside it
     * are inner classes, so each holds a reference back to this instance and to the outer
     * AppComponent2.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {

        /**
         * Interactor provider for this scope; getRib-style access would go through it, and nothing
         * in the shown constructors assigns it, so it stays null until set elsewhere.
         */
        private Provider<DriverServiceInteractor> driverServiceInteractorProvider;

        /**
         * Collects the single offer id needed by the offer component; an instance can be reused,
         * since setOfferId just overwrites the field.
         */
        private final class OfferBuilder implements OfferComponent.Builder {

            /**
             * Boxed so that null can mean "not set yet", which is the state build() tests for.
             */
            private Long offerId;

            private OfferBuilder() {
            }

            /**
             * The boxed field stays null until this runs; autoboxing a long always yields a
             * non-null Long, so requireNonNull here never throws and the value is simply stored.
             */
            @Override
            public OfferComponent.Builder setOfferId(long value) {
                Long boxedValue = value;
                Objects.requireNonNull(boxedValue);
                offerId = boxedValue;
                return this;
            }

            /**
             * If setOfferId was never called, checkBuilderRequirement throws IllegalStateException
             * naming Long; otherwise, e.g. setOfferId(7).build(), a new offer component is made
             * with offerId 7.
             */
            @Override
            public OfferComponent build() {
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Builder for a dialog driven by a DefaultDialogModel; the model is the only required
         * input.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {

            private DefaultDialogModel defaultDialogModel;

            private DefaultDialogBuilder() {
            }

            /**
             * Unlike the primitive setters, this one can really fail: passing null throws
             * NullPointerException at once, before build() is ever reached.
             */
            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                Objects.requireNonNull(model);
                defaultDialogModel = model;
                return this;
            }

            /**
             * Fails with IllegalStateException when setModel was skipped, so a dialog component is
             * never created without its model.
             */
            @Override
            public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(defaultDialogModel, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), defaultDialogModel);
            }
        }

        /**
         * MainComponent variant living inside the driver-service scope; its nested builders create
         * the chat, cars, calls and taximeter components.
         */
        private final class DriverServiceMainComponentImpl implements MainComponent {

            /**
             * Provider of the main screen interactor; no constructor in this class assigns it.
             */
            private Provider<MainInteractor> mainInteractorProvider;

            /**
             * Needs both a chat id and a chat name; either missing makes build() fail.
             */
            private final class ChatBuilder implements ChatComponent.Builder {

                private Long chatId;

                private String chatName;

                private ChatBuilder() {
                }

                @Override
                public ChatComponent.Builder setChatId(long value) {
                    Long boxedValue = value;
                    Objects.requireNonNull(boxedValue);
                    chatId = boxedValue;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String name) {
                    Objects.requireNonNull(name);
                    chatName = name;
                    return this;
                }

                /**
                 * The checks run in order, so with neither value set the error names Long (the id)
                 * first; with setChatId(5) but no name it names String.
                 */
                @Override
                public ChatComponent build() {
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * No inputs, so build() always succeeds and returns a new component with a new
             * CarsModule.
             */
            private final class CarsBuilder implements CarsComponent.Builder {

                private CarsBuilder() {
                }

                @Override
                public CarsComponent build() {
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            /**
             * Same shape as the cars builder: argument-free, one new component and module per
             * build() call.
             */
            private final class CallsBuilder implements CallsComponent.Builder {

                private CallsBuilder() {
                }

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * Groups the order-related screens (late arrival, details, taximeter menu, finish);
             * each nested component carries its own order id provider.
             */
            private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

                /**
                 * Each nested component below declares its own orderIdProvider, which shadows this
                 * field inside those classes.
                 */
                private Provider<Long> orderIdProvider;

                /**
                 * Late-arrival screen for one order; its interactor needs the order id and the
                 * app-wide bus.
                 */
                private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {

                    private Provider<Long> orderIdProvider;

                    private Provider<OrderLateArrivalInteractor> interactorProvider;

                    /**
                     * The order id is wrapped first because the factory takes it as a provider;
                     * InstanceFactory rejects a null instance, and returns the same Long on each
                     * get().
                     */
                    private OrderLateArrivalComponentImpl(OrderLateArrivalModule module, Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        Provider<HiveBus> hiveBus = AppComponent2.this.hiveBusProvider;
                        // DoubleCheck memoizes the factory, so the first getRib() builds the
                        // interactor and every later call on this component returns that same
                        // object.
                        interactorProvider = DoubleCheck.provider(new OrderLateArrivalInteractorFactory(module, orderIdProvider, hiveBus));
                    }

                    /**
                     * Hands out the memoized interactor; a new interactor only comes from building
                     * a new component.
                     */
                    @Override
                    public Interactor getRib() {
                        return interactorProvider.get();
                    }
                }

                /**
                 * Order-details screen within the taximeter scope; depends only on the order id.
                 */
                private final class OrderDetailsComponentImpl implements OrderDetailsComponent {

                    private Provider<Long> orderIdProvider;

                    private Provider<OrderDetailsInteractor> interactorProvider;

                    /**
                     * Example: a builder given setId(42) passes 42L here; orderIdProvider then
                     * always yields 42L, and the interactor built from it is created once and
                     * cached.
                     */
                    private OrderDetailsComponentImpl(OrderDetailsModule module, Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        interactorProvider = DoubleCheck.provider(new OrderDetailsInteractorFactory(module, orderIdProvider));
                    }

                    @Override
                    public Interactor getRib() {
                        return interactorProvider.get();
                    }
                }

                /**
                 * Creates the order-details component directly under the taximeter scope; the
                 * taximeter menu has its own twin of this builder.
                 */
                private final class OrderDetailsBuilder implements OrderDetailsComponent.Builder {

                    private Long orderId;

                    private OrderDetailsBuilder() {
                    }

                    /**
                     * Stores the id in a boxed field so build() can tell "never set" (null) from a
                     * set value, including 0.
                     */
                    @Override
                    public OrderDetailsComponent.Builder setId(long value) {
                        Long boxedValue = value;
                        Objects.requireNonNull(boxedValue);
                        orderId = boxedValue;
                        return this;
                    }

                    /**
                     * Throws IllegalStateException if setId was not called; each successful call
                     * creates a new module and component.
                     */
                    @Override
                    public OrderDetailsComponent build() {
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new OrderDetailsComponentImpl(new OrderDetailsModule(), orderId);
                    }
                }

                /**
                 * Taximeter menu for one order; besides its own interactor it is the parent of the
                 * address-list, order-details and dialog components opened from the menu.
                 */
                private final class TaximeterMenuComponentImpl implements TaximeterMenuComponent {

                    private Provider<Long> orderIdProvider;

                    private Provider<TaximeterMenuInteractor> interactorProvider;

                    /**
                     * Wraps the order id and memoizes the menu interactor, as the sibling
                     * components do.
                     */
                    private TaximeterMenuComponentImpl(TaximeterMenuModule module, Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        interactorProvider = DoubleCheck.provider(new TaximeterMenuInteractorFactory(module, orderIdProvider));
                    }

                    /**
                     * Returns a new builder on every call, so callers never share half-filled
                     * builder state.
                     */
                    @Override
                    public EditAddressListComponent.Builder editAddressListBuilder() {
                        return new EditAddressListBuilder();
                    }

                    /**
                     * Gives the menu-scoped order-details builder, not the one declared directly
                     * in the taximeter scope, so the result is a MenuOrderDetailsComponentImpl.
                     */
                    @Override
                    public OrderDetailsComponent.Builder orderDetailsBuilder() {
                        return new MenuOrderDetailsBuilder();
                    }

                    /**
                     * Returns the menu-scoped dialog builder, whose component gets its interactor
                     * through ProviderOutlines instead of DoubleCheck.
                     */
                    @Override
                    public DefaultDialogComponent.Builder defaultDialogBuilder() {
                        return new MenuDefaultDialogBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return interactorProvider.get();
                    }

                    /**
                     * Address-list editing screen; takes four caller values plus the shared
                     * location and bus providers, and is itself the parent of the map editor.
                     */
                    private final class EditAddressListComponentImpl implements EditAddressListComponent {

                        /**
                         * All four input providers are InstanceFactory wrappers, so they return
                         * exactly the objects given to the builder, without copying them.
                         */
                        private Provider<Boolean> editableProvider;

                        private Provider<Long> addressIdProvider;

                        private Provider<ArrayList<WS_Address>> addressesProvider;

                        private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;

                        private Provider<EditAddressListInteractor> interactorProvider;

                        /**
                         * Receives values already checked non-null by the builder; InstanceFactory
                         * would throw if any were null anyway.
                         */
                        private EditAddressListComponentImpl(EditAddressListModule module, Boolean editable, Long addressId,
                                ArrayList<WS_Address> addresses, EditAddressListInteractor.EditAddressListCallback callback) {
                            editableProvider = InstanceFactory.create(editable);
                            addressIdProvider = InstanceFactory.create(addressId);
                            addressesProvider = InstanceFactory.create(addresses);
                            callbackProvider = InstanceFactory.create(callback);
                            // The addresses list goes in by reference, so later changes to that
                            // ArrayList by the caller are visible to the interactor through
                            // addressesProvider.
                            interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(module, editableProvider,
                                    addressIdProvider, addressesProvider, callbackProvider,
                                    AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
                        }

                        /**
                         * A new map builder per call; the map component it creates is an inner
                         * class of this list component.
                         */
                        @Override
                        public EditAddressMapComponent.Builder editAddressMapBuilder() {
                            return new EditAddressMapBuilder();
                        }

                        @Override
                        public Interactor getRib() {
                            return interactorProvider.get();
                        }

                        /**
                         * Map-based address editor; its factory takes the id, addresses and
                         * callback plus four providers read from the outer AppComponent2.
                         */
                        private final class EditAddressMapComponentImpl implements EditAddressMapComponent {

                            private Provider<Long> idProvider;

                            private Provider<ArrayList<WS_Address>> addressesProvider;

                            private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;

                            private Provider<EditAddressMapInteractor> interactorProvider;

                            /**
                             * The id, list and callback come from the map builder after its
                             * non-null and presence checks.
                             */
                            private EditAddressMapComponentImpl(EditAddressMapModule module, Long id, ArrayList<WS_Address> addresses,
                                    EditAddressMapInteractor.EditAddressMapCallback callback) {
                                idProvider = InstanceFactory.create(id);
                                addressesProvider = InstanceFactory.create(addresses);
                                callbackProvider = InstanceFactory.create(callback);
                                // Memoized like the others: the interactor is created on the first
                                // getRib() and reused afterwards.
                                interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(module, idProvider,
                                        addressesProvider, callbackProvider, AppComponent2.this.hiveBusProvider,
                                        AppComponent2.this.locationMonitorProvider, AppComponent2.this.dataProvider,
                                        AppComponent2.this.apiProviderProvider));
                            }

                            @Override
                            public Interactor getRib() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Requires three values: id, the edited address list and a callback.
                         */
                        private final class EditAddressMapBuilder implements EditAddressMapComponent.Builder {

                            private Long id;

                            private ArrayList<WS_Address> addresses;

                            private EditAddressMapInteractor.EditAddressMapCallback callback;

                            private EditAddressMapBuilder() {
                            }

                            @Override
                            public EditAddressMapComponent.Builder setId(long value) {
                                Long boxedValue = value;
                                Objects.requireNonNull(boxedValue);
                                id = boxedValue;
                                return this;
                            }

                            @Override
                            public EditAddressMapComponent.Builder setCallback(EditAddressMapInteractor.EditAddressMapCallback value) {
                                Objects.requireNonNull(value);
                                callback = value;
                                return this;
                            }

                            /**
                             * Checks run id, then addresses, then callback, so the first missing
                             * one is the one named in the IllegalStateException; for example, with
                             * only setId(3) called, the error is about ArrayList.
                             */
                            @Override
                            public EditAddressMapComponent build() {
                                Preconditions.checkBuilderRequirement(id, Long.class);
                                Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                                Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.EditAddressMapCallback.class);
                                return new EditAddressMapComponentImpl(new EditAddressMapModule(), id, addresses, callback);
                            }

                            /**
                             * This setter fills the addresses field that build() checks; without
                             * it build() always fails.
                             */
                            @Override
                            public EditAddressMapComponent.Builder setEditedAddresses(ArrayList<WS_Address> value) {
                                Objects.requireNonNull(value);
                                addresses = value;
                                return this;
                            }
                        }
                    }

                    /**
                     * Requires four values; unlike the map builder it also needs the editable
                     * flag.
                     */
                    private final class EditAddressListBuilder implements EditAddressListComponent.Builder {

                        private Boolean editable;

                        private Long addressId;

                        private ArrayList<WS_Address> addresses;

                        private EditAddressListInteractor.EditAddressListCallback callback;

                        private EditAddressListBuilder() {
                        }

                        @Override
                        public EditAddressListComponent.Builder setAddressId(long value) {
                            Long boxedValue = value;
                            Objects.requireNonNull(boxedValue);
                            addressId = boxedValue;
                            return this;
                        }

                        @Override
                        public EditAddressListComponent.Builder setEditable(boolean value) {
                            Boolean boxedValue = value;
                            Objects.requireNonNull(boxedValue);
                            editable = boxedValue;
                            return this;
                        }

                        /**
                         * Example:
                         * setEditable(true).setAddressId(10).setAddresses(list).setCallback(cb).build()
                         * passes every check and yields a component whose providers return true,
                         * 10L, list and cb; dropping setEditable makes the first check throw,
                         * naming Boolean.
                         */
                        @Override
                        public EditAddressListComponent build() {
                            Preconditions.checkBuilderRequirement(editable, Boolean.class);
                            Preconditions.checkBuilderRequirement(addressId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressListCallback.class);
                            return new EditAddressListComponentImpl(new EditAddressListModule(), editable, addressId, addresses,
                                    callback);
                        }

                        @Override
                        public EditAddressListComponent.Builder setAddresses(ArrayList<WS_Address> value) {
                            Objects.requireNonNull(value);
                            addresses = value;
                            return this;
                        }

                        @Override
                        public EditAddressListComponent.Builder setCallback(EditAddressListInteractor.EditAddressListCallback callback) {
                            Objects.requireNonNull(callback);
                            this.callback = callback;
                            return this;
                        }
                    }

                    /**
                     * Copy of the order-details component kept under the menu scope; same inputs
                     * and same memoized interactor behaviour.
                     */
                    private final class MenuOrderDetailsComponentImpl implements OrderDetailsComponent {

                        private Provider<Long> orderIdProvider;

                        private Provider<OrderDetailsInteractor> interactorProvider;

                        private MenuOrderDetailsComponentImpl(OrderDetailsModule module, Long orderId) {
                            orderIdProvider = InstanceFactory.create(orderId);
                            interactorProvider = DoubleCheck.provider(new OrderDetailsInteractorFactory(module, orderIdProvider));
                        }

                        @Override
                        public Interactor getRib() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Same checks as OrderDetailsBuilder, but build() returns the menu-scoped
                     * implementation.
                     */
                    private final class MenuOrderDetailsBuilder implements OrderDetailsComponent.Builder {

                        private Long orderId;

                        private MenuOrderDetailsBuilder() {
                        }

                        @Override
                        public OrderDetailsComponent.Builder setId(long value) {
                            Long boxedValue = value;
                            Objects.requireNonNull(boxedValue);
                            orderId = boxedValue;
                            return this;
                        }

                        @Override
                        public OrderDetailsComponent build() {
                            Preconditions.checkBuilderRequirement(orderId, Long.class);
                            return new MenuOrderDetailsComponentImpl(new OrderDetailsModule(), orderId);
                        }
                    }

                    /**
                     * Dialog component under the menu; its interactor provider comes from a shared
                     * helper rather than a DoubleCheck built here.
                     */
                    private final class MenuDefaultDialogComponentImpl implements DefaultDialogComponent {

                        private Provider<DefaultDialogModel> dialogModelProvider;

                        private Provider<DefaultDialogInteractor> interactorProvider;

                        private MenuDefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                            dialogModelProvider = InstanceFactory.create(model);
                            // The cast is valid because InstanceFactory implements Factory;
                            // whether the interactor is cached depends on the provider that helper
                            // returns.
                            interactorProvider = ProviderOutlines.defaultDialogInteractorProvider(module, (Factory) dialogModelProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Same contract as DefaultDialogBuilder: a null model fails in setModel, a
                     * missing one fails in build().
                     */
                    private final class MenuDefaultDialogBuilder implements DefaultDialogComponent.Builder {

                        private DefaultDialogModel defaultDialogModel;

                        private MenuDefaultDialogBuilder() {
                        }

                        @Override
                        public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                            Objects.requireNonNull(model);
                            defaultDialogModel = model;
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(defaultDialogModel, DefaultDialogModel.class);
                            return new MenuDefaultDialogComponentImpl(new DefaultDialogModule(), defaultDialogModel);
                        }
                    }
                }

                /**
                 * Builder for the taximeter menu; the order id is its only input.
                 */
                private final class TaximeterMenuBuilder implements TaximeterMenuComponent.Builder {

                    private Long orderId;

                    private TaximeterMenuBuilder() {
                    }

                    @Override
                    public TaximeterMenuComponent.Builder setOrderId(long value) {
                        Long boxedValue = value;
                        Objects.requireNonNull(boxedValue);
                        orderId = boxedValue;
                        return this;
                    }

                    @Override
                    public TaximeterMenuComponent build() {
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        return new TaximeterMenuComponentImpl(new TaximeterMenuModule(), orderId);
                    }
                }

                /**
                 * Order-finish screen; its interactor combines the order id with app-wide
                 * providers, including the AppConfig one.
                 */
                private final class OrderFinishComponentImpl implements OrderFinishComponent {

                    private Provider<Long> orderIdProvider;

                    private Provider<OrderFinishInteractor> interactorProvider;

                    private OrderFinishComponentImpl(OrderFinishModule module, Long orderId) {
                        orderIdProvider = InstanceFactory.create(orderId);
                        // Memoized through DoubleCheck, so repeated getRib() calls share one
                        // finish interactor.
                        interactorProvider = DoubleCheck.provider(OrderFinishInteractorFactory.create(module, orderIdProvider,
                                AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                                AppComponent2.this.hiveBusProvider));
                    }

                    /**
                     * Fresh builder each time; the edit dialog it builds is nested in this finish
                     * component.
                     */
                    @Override
                    public EditDialogComponent.Builder editDialogBuilder() {
                        return new EditDialogBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return interactorProvider.get();
                    }

                    /**
                     * Edit dialog whose whole input is a single EditDialogArgs object.
                     */
                    private final class EditDialogComponentImpl implements EditDialogComponent {

                        private Provider<EditDialogArgs> argsProvider;

                        private Provider<EditDialogInteractor> interactorProvider;

                        private EditDialogComponentImpl(EditDialogModule module, EditDialogArgs args) {
                            argsProvider = InstanceFactory.create(args);
                            // As with the menu dialog, the provider comes from the
                            // ProviderOutlines helper, so its caching is decided there, not here.
                            interactorProvider = ProviderOutlines.editDialogInteractorProvider(module, (Factory) argsProvider);
                        }

                        @Override
                        public Interactor getRib() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * One required value; setArgs rejects null at once, build() rejects a missing
                     * one.
                     */
                    private final class EditDialogBuilder implements EditDialogComponent.Builder {

                        private EditDialogArgs args;

                        private EditDialogBuilder() {
                        }

                        @Override
                        public EditDialogComponent.Builder setArgs(EditDialogArgs value) {
                            Objects.requireNonNull(value);
                            args = value;
                            return this;
                        }

                        /**
                         * Throws IllegalStateException naming EditDialogArgs if setArgs was never
                         * called; otherwise creates a new module and component per call.
                         */
                        @Override
                        public EditDialogComponent build() {
                            Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                            return new EditDialogComponentImpl(new EditDialogModule(), args);
                        }
                    }
                }
            }
        }
    }
}
