/*
 * Builds the driver app's tree of screen components. Each nested builder collects the arguments
 * its screen needs and refuses to build while any is unset. Each component implementation wraps
 * those arguments in constant providers and passes them, together with shared providers held by
 * the outer class, to a factory for that screen's interactor. All nested classes are inner
 * (non-static), so every child keeps a reference to its enclosing component and reads the outer
 * providers through AppComponent2.this at construction. Most interactors are wrapped in
 * DoubleCheck, so repeated getRib() calls on one component return one instance, while each new
 * builder call yields a fresh component.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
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
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallListComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallListModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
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
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderIdFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinish;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishDependencies;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuModule;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;

/**
 * Root of the component tree; its provider fields are the only state the nested components share,
 * and they share them by reference rather than each holding its own.
 */
public final class AppComponent2 implements AppComponent {

    private final Context context;

    private Provider<WeakHandler> weakHandlerProvider;

    /**
     * Read by the address list and address map component constructors at the moment they run, so
     * it must be assigned before either child is built; otherwise the factories receive null.
     */
    private Provider<LocationMonitor> locationMonitorProvider;

    /**
     * Supplies ApiProvider; among the shown components only the address map interactor receives
     * it.
     */
    private Provider<ApiProvider> apiProviderProvider;

    /**
     * Despite the field name, supplies AppConfig; the order finish interactor factory receives it
     * alongside the DriverState and HiveBus providers.
     */
    private Provider<AppConfig> cacheProvider;

    /**
     * Supplies DriverState, not a repository type; passed only to the order finish interactor
     * factory.
     */
    private Provider<DriverState> repositoryProvider;

    /**
     * Shared HiveBus provider; the address list, address map and order finish factories all
     * receive this same provider object.
     */
    private Provider<HiveBus> hiveBusProvider;

    private Provider<Context> contextProvider;

    /**
     * Supplies DriverSettings; passed only to the address map interactor factory.
     */
    private Provider<DriverSettings> dataProvider;

    private Provider<OrderTracker> clockProvider;

    /**
     * Takes no arguments, so build() can never fail a requirement check; each call returns a new
     * component with a new DriverServiceModule.
     */
    private final class DriverServiceBuilder implements DriverServiceComponent.Builder {

        DriverServiceBuilder() {
        }

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }

    }

    /**
     * Main-screen scope whose builders create the home, chat and call list children; the taximeter
     * screens and their own children live one level down in TaximeterHiveComponentImpl.
     */
    private final class MainComponentImpl implements MainComponent {

        private Provider<MainInteractor> mainPresenterProvider;

        /**
         * Taximeter scope with its own order details, chat, call list, taximeter menu and order
         * finish builders; anything built from here is bound to this taximeter instance, not to
         * the main component directly.
         */
        private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

            private Provider<Long> taximeterIdProvider;

            private Provider<TaximeterHiveInteractor> taximeterRibProvider;


            /**
             * Menu scope opened from a taximeter; it owns a single menu interactor and hands out
             * builders for address editing, order details and a default dialog.
             */
            private final class TaximeterMenuComponentImpl implements TaximeterMenuComponent {

                private Provider<Long> taximeterMenuIdProvider;

                private Provider<TaximeterMenuInteractor> taximeterMenuInteractorProvider;

                /**
                 * The id provider is created before the interactor provider because
                 * TaximeterMenuFactory receives the provider object itself; swapping the two lines
                 * would pass null. DoubleCheck defers creation of the interactor until the first
                 * getRib() and then returns that same instance on every later call.
                 */
                TaximeterMenuComponentImpl(TaximeterMenuModule module, Long id) {

                    this.taximeterMenuIdProvider = InstanceFactory.create(id);
                    this.taximeterMenuInteractorProvider = DoubleCheck.provider(
                            new TaximeterMenuFactory(module, this.taximeterMenuIdProvider));
                }

                /**
                 * Every call returns a new builder, so two address lists opened from one menu get
                 * independent arguments while both still reach this menu's enclosing instances.
                 */
                @Override
                public EditAddressListComponent.EditAddressListComponentBuilder editAddressListBuilder() {
                    return new EditAddressListBuilder();
                }

                @Override
                public OrderDetailsComponent.Builder orderDetailsBuilder() {
                    return new OrderDetailsBuilder();
                }

                @Override
                public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                    return new DefaultDialogBuilder();
                }

                /**
                 * Triggers the factory only on the first call; later calls return the cached
                 * interactor.
                 */
                @Override
                public Interactor getRib() {
                    return this.taximeterMenuInteractorProvider.get();
                }


                /**
                 * Same shape as the taximeter-scope details component, but instances built here
                 * are tied to this menu instance.
                 */
                private final class OrderDetailsComponentImpl implements OrderDetailsComponent {

                    private Provider<Long> orderDetailsIdProvider;

                    private Provider<OrderDetailsInteractor> orderDetailsInteractorProvider;


                    /**
                     * For example, setOrderId(42) then build() arrives here with Long 42; the
                     * constant provider always yields 42, and the first getRib() asks
                     * OrderIdFactory for the interactor, which DoubleCheck then caches.
                     */
                    OrderDetailsComponentImpl(OrderDetailsModule module, Long id) {

                        this.orderDetailsIdProvider = InstanceFactory.create(id);
                        this.orderDetailsInteractorProvider = DoubleCheck.provider(
                                new OrderIdFactory(module, this.orderDetailsIdProvider));
                    }

                    @Override
                    public Interactor getRib() {
                        return this.orderDetailsInteractorProvider.get();
                    }

                }

                private final class OrderDetailsBuilder implements OrderDetailsComponent.Builder {

                    /**
                     * Kept boxed so that null can mean never set, which build() relies on.
                     */
                    private Long orderId;

                    OrderDetailsBuilder() {
                    }

                    @Override
                    public OrderDetailsComponent.Builder setOrderId(long id) {
                        // The long argument is boxed before the check, so requireNonNull always
                        // passes here; its effect is to store a non-null Long that marks the id as
                        // set. A second call replaces the first id.
                        this.orderId = Objects.requireNonNull(id);
                        return this;
                    }

                    @Override
                    public OrderDetailsComponent build() {
                        // Throws if setOrderId was never called, so a details component never
                        // exists without an order id.
                        Preconditions.checkBuilderRequirement(this.orderId, Long.class);
                        return new OrderDetailsComponentImpl(
                                new OrderDetailsModule(),
                                this.orderId);
                    }
                }


                private final class DefaultDialogComponentImpl implements DefaultDialogComponent {

                    private Provider<DefaultDialogModel> dialogArgsProvider;

                    private Provider<DefaultDialogInteractor> dialogPresenterProvider;


                    @SuppressWarnings("unchecked")
                    DefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel dialogArgs) {

                        this.dialogArgsProvider = InstanceFactory.create(dialogArgs);
                        // The constant provider is cast to the raw Factory type that
                        // ComponentFactory.defaultDialogProvider takes, which is why the
                        // constructor suppresses unchecked warnings. Unlike most sibling
                        // components, the result is not wrapped in DoubleCheck here, so whether
                        // repeated getRib() calls share one interactor depends on what
                        // ComponentFactory returns.
                        this.dialogPresenterProvider = ComponentFactory.defaultDialogProvider(module,
                                (Factory) this.dialogArgsProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return this.dialogPresenterProvider.get();
                    }

                }

                private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {

                    private DefaultDialogModel dialogArgs;

                    DefaultDialogBuilder() {
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder setDialogArgs(DefaultDialogModel dialogArgs) {
                        // A null model fails here straight away with NullPointerException, before
                        // build() is ever reached.
                        this.dialogArgs = Objects.requireNonNull(dialogArgs);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        // Throws if setDialogArgs was never called; the module is always created
                        // fresh and needs no input.
                        Preconditions.checkBuilderRequirement(this.dialogArgs, DefaultDialogModel.class);
                        return new DefaultDialogComponentImpl(
                                new DefaultDialogModule(),
                                this.dialogArgs);
                    }
                }

                /**
                 * Collects four required inputs; the setters may be called in any order, and each
                 * returns this for chaining.
                 */
                private final class EditAddressListBuilder implements EditAddressListComponent.EditAddressListComponentBuilder {

                    /**
                     * Boxed so an unset flag stays null; setVisible(false) still counts as set
                     * because false boxes to a non-null Boolean.
                     */
                    private Boolean visible;

                    private Long id;

                    private ArrayList<WS_Address> addresses;

                    private EditAddressListInteractor.EditAddressListCallback inputArgs;

                    EditAddressListBuilder() {
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setId(long id) {
                        // Boxing makes this check always pass; it only records that the id was
                        // supplied.
                        this.id = Objects.requireNonNull(id);
                        return this;
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setVisible(boolean visible) {
                        this.visible = Objects.requireNonNull(visible);
                        return this;
                    }

                    @Override
                    public EditAddressListComponent build() {
                        // The checks run in this order, so with nothing set the error reports the
                        // Boolean first. A working chain is
                        // setVisible(true).setId(7).setAddresses(list).setInputArgs(callback).build(),
                        // which reaches the component constructor below.
                        Preconditions.checkBuilderRequirement(this.visible, Boolean.class);
                        Preconditions.checkBuilderRequirement(this.id, Long.class);
                        Preconditions.checkBuilderRequirement(this.addresses, ArrayList.class);
                        Preconditions.checkBuilderRequirement(this.inputArgs, EditAddressListInteractor.EditAddressListCallback.class);
                        return new EditAddressListComponentImpl(
                                new EditAddressListModule(),
                                visible, id, addresses, inputArgs);
                    }

                    /**
                     * Accepts a raw ArrayList and stores it in a list typed for WS_Address, so
                     * element types are not checked here; a mismatch would surface only where an
                     * element is later read as WS_Address.
                     */
                    @Override
                    @SuppressWarnings("unchecked")
                    public EditAddressListComponent.EditAddressListComponentBuilder setAddresses(ArrayList addresses) {
                        // Stores the reference it receives; a null list throws at once.
                        this.addresses = Objects.requireNonNull(addresses);
                        return this;
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setInputArgs(EditAddressListInteractor.EditAddressListCallback inputArgs) {
                        // A null callback throws here rather than at build().
                        this.inputArgs = Objects.requireNonNull(inputArgs);
                        return this;
                    }
                }

                /**
                 * Address list scope; it owns one interactor and can open an address map that
                 * captures this list instance.
                 */
                private final class EditAddressListComponentImpl implements EditAddressListComponent {

                    private Provider<Boolean> visibleProvider;

                    private Provider<Long> idProvider;

                    private Provider<ArrayList<WS_Address>> addressesProvider;

                    private Provider<EditAddressListInteractor.EditAddressListCallback> addressesInputProvider;

                    private Provider<EditAddressListInteractor> presenterProvider;

                    @SuppressWarnings("unchecked")
                    EditAddressListComponentImpl(EditAddressListModule module, Boolean visible, Long id, ArrayList addresses,
                            EditAddressListInteractor.EditAddressListCallback callback) {

                        // All four constant providers must exist before the factory call below,
                        // which receives the provider objects, not their values.
                        this.visibleProvider = InstanceFactory.create(visible);
                        this.idProvider = InstanceFactory.create(id);
                        this.addressesProvider = InstanceFactory.create(addresses);
                        this.addressesInputProvider = InstanceFactory.create(callback);
                        // Mixes this screen's own inputs with the root's LocationMonitor and
                        // HiveBus providers read at this moment, then caches the resulting
                        // interactor so getRib() always returns one instance for this component.
                        this.presenterProvider = DoubleCheck.provider(
                                EditAddressListInteractorFactory.create(module, this.visibleProvider, this.idProvider,
                                        this.addressesProvider, this.addressesInputProvider,
                                        AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
                    }

                    /**
                     * Returns a new builder per call; each map component it builds is an inner
                     * instance of this list component.
                     */
                    @Override
                    public EditAddressMapComponent.EditAddressMapComponentBuilder editAddressMapBuilder() {
                        return new EditAddressListComponentImpl.EditAddressMapBuilder();
                    }

                    @Override
                    public Interactor getRib() {
                        return this.presenterProvider.get();
                    }

                    /**
                     * Address map scope; unlike the list it takes no visibility flag and receives
                     * more root services.
                     */
                    private final class EditAddressMapComponentImpl implements EditAddressMapComponent {

                        private Provider<Long> idProvider;

                        private Provider<ArrayList<WS_Address>> addressesProvider;

                        private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;

                        private Provider<EditAddressMapInteractor> presenterProvider;

                        @SuppressWarnings("unchecked")
                        EditAddressMapComponentImpl(EditAddressMapModule module, Long id, ArrayList addresses,
                                EditAddressMapInteractor.EditAddressMapCallback callback) {

                            // Constant providers are created first because the factory call below
                            // consumes the provider objects.
                            this.idProvider = InstanceFactory.create(id);
                            this.addressesProvider = InstanceFactory.create(addresses);
                            this.callbackProvider = InstanceFactory.create(callback);
                            // Besides the three per-screen inputs, the interactor receives the
                            // root's HiveBus, LocationMonitor, DriverSettings and ApiProvider
                            // providers; DoubleCheck delays creation until the first getRib().
                            this.presenterProvider = DoubleCheck.provider(
                                    EditAddressMapInteractorFactory.create(module, this.idProvider, this.addressesProvider,
                                            this.callbackProvider, AppComponent2.this.hiveBusProvider,
                                            AppComponent2.this.locationMonitorProvider, AppComponent2.this.dataProvider,
                                            AppComponent2.this.apiProviderProvider));
                        }

                        @Override
                        public Interactor getRib() {
                            return this.presenterProvider.get();
                        }

                    }

                    /**
                     * Requires an id, an address list and a callback, in any setter order.
                     */
                    private final class EditAddressMapBuilder implements EditAddressMapComponent.EditAddressMapComponentBuilder {

                        private Long id;

                        private ArrayList<WS_Address> addresses;

                        private EditAddressMapInteractor.EditAddressMapCallback args;

                        EditAddressMapBuilder() {
                        }

                        @Override
                        public EditAddressMapComponent.EditAddressMapComponentBuilder setId(long id) {
                            // Boxing makes this check always pass; it marks the id as set.
                            this.id = Objects.requireNonNull(id);
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent.EditAddressMapComponentBuilder setArgs(EditAddressMapInteractor.EditAddressMapCallback args) {
                            this.args = Objects.requireNonNull(args);
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent build() {
                            // The first unset value in the order id, addresses, callback is the
                            // one reported when build() throws.
                            Preconditions.checkBuilderRequirement(this.id, Long.class);
                            Preconditions.checkBuilderRequirement(this.addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(this.args, EditAddressMapInteractor.EditAddressMapCallback.class);
                            return new EditAddressMapComponentImpl(
                                    new EditAddressMapModule(),
                                    this.id, this.addresses, this.args);
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public EditAddressMapComponent.EditAddressMapComponentBuilder setAddresses(ArrayList addresses) {
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }
                    }

                }
            }


            /**
             * Taximeter-scope details component; identical wiring to the menu-scope one, each
             * caching its interactor after the first getRib().
             */
            private final class OrderDetailsComponentImpl implements OrderDetailsComponent {

                private Provider<Long> orderDetailsIdProvider;

                private Provider<OrderDetailsInteractor> orderDetailsInteractorProvider;


                OrderDetailsComponentImpl(OrderDetailsModule module, Long id) {

                    this.orderDetailsIdProvider = InstanceFactory.create(id);
                    this.orderDetailsInteractorProvider = DoubleCheck.provider(
                            new OrderIdFactory(module, this.orderDetailsIdProvider));
                }


                @Override
                public Interactor getRib() {
                    return this.orderDetailsInteractorProvider.get();
                }

            }


            /**
             * Taximeter-scope details builder; build() throws unless setOrderId was called.
             */
            private final class OrderDetailsBuilder implements OrderDetailsComponent.Builder {

                private Long orderId;

                OrderDetailsBuilder() {
                }

                @Override
                public OrderDetailsComponent.Builder setOrderId(long id) {
                    this.orderId = Objects.requireNonNull(id);
                    return this;
                }

                @Override
                public OrderDetailsComponent build() {
                    Preconditions.checkBuilderRequirement(this.orderId, Long.class);
                    return new OrderDetailsComponentImpl(
                            new OrderDetailsModule(),
                            this.orderId);
                }
            }


            /**
             * Taximeter-scope chat builder; both an id and a name are required before build().
             */
            private final class ChatBuilder implements ChatComponent.ChatRibBuilder {

                private Long chatId;

                private String chatName;

                ChatBuilder() {
                }

                @Override
                public ChatComponent.ChatRibBuilder setChatId(long id) {
                    // The boxed id always passes this check; only the name setter can reject null.
                    this.chatId = Objects.requireNonNull(id);
                    return this;
                }

                @Override
                public ChatComponent.ChatRibBuilder setChatName(String name) {
                    // A null name fails here with NullPointerException rather than at build().
                    this.chatName = Objects.requireNonNull(name);
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // An unset id is reported before an unset name.
                    Preconditions.checkBuilderRequirement(this.chatId, Long.class);
                    Preconditions.checkBuilderRequirement(this.chatName, String.class);
                    return new ChatComponentImpl(
                            new ChatModule(),
                            this.chatId,
                            this.chatName);
                }
            }


            /**
             * Needs no arguments; each build() returns a new call list component with a new
             * module.
             */
            private final class CallsBuilder implements CallListComponent.Builder {

                CallsBuilder() {
                }

                @Override
                public CallListComponent build() {
                    return new CallListComponentImpl(new CallListModule());
                }

            }


            /**
             * Creates the menu component described above; the single required value becomes its
             * constant id provider.
             */
            private final class TaximeterMenuBuilder implements TaximeterMenuComponent.Builder {

                private Long taximeterMenuId;

                TaximeterMenuBuilder() {
                }

                @Override
                public TaximeterMenuComponent.Builder setTaximeterMenuId(long id) {
                    // Boxing means this check always passes; it marks the menu id as set.
                    this.taximeterMenuId = Objects.requireNonNull(id);
                    return this;
                }

                @Override
                public TaximeterMenuComponent build() {
                    // Throws if setTaximeterMenuId was never called.
                    Preconditions.checkBuilderRequirement(this.taximeterMenuId, Long.class);
                    return new TaximeterMenuComponentImpl(
                            new TaximeterMenuModule(),
                            this.taximeterMenuId);
                }
            }


            /**
             * Despite the name, this is the implementation of OrderFinish rather than a builder;
             * it owns the order finish interactor and opens edit dialogs.
             */
            private final class OrderFinishComponent implements OrderFinish {

                private Provider<Long> orderFinishIdProvider;

                private Provider<OrderFinishInteractor> orderFinishProvider;

                /**
                 * The interactor needs the order id plus the root's DriverState, AppConfig and
                 * HiveBus providers; DoubleCheck defers its creation to the first getRib() and
                 * caches it after that.
                 */
                OrderFinishComponent(OrderFinishDependencies module, Long id) {

                    this.orderFinishIdProvider = InstanceFactory.create(id);
                    this.orderFinishProvider = DoubleCheck.provider(
                            OrderFinishInteractorFactory.create(module, this.orderFinishIdProvider,
                                    AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                                    AppComponent2.this.hiveBusProvider));
                }

                /**
                 * Each call returns a new builder, so every edit dialog gets its own arguments.
                 */
                @Override
                public EditDialogComponent.Builder editDialogBuilder() {
                    return new EditDialogBuilder();
                }

                @Override
                public Interactor getRib() {
                    return this.orderFinishProvider.get();
                }

                /**
                 * Edit dialog scope, nested in the order finish component.
                 */
                private final class EditDialogComponentImpl implements EditDialogComponent {

                    private Provider<EditDialogArgs> editDialogInputProvider;

                    private Provider<EditDialogInteractor> editDialogProvider;

                    @SuppressWarnings("unchecked")
                    EditDialogComponentImpl(EditDialogModule module, EditDialogArgs editDialogInput) {

                        this.editDialogInputProvider = InstanceFactory.create(editDialogInput);
                        // The raw Factory cast matches the ComponentFactory.editDialogProvider
                        // parameter and is why the constructor suppresses unchecked warnings; no
                        // DoubleCheck is added here, so caching depends on what ComponentFactory
                        // returns.
                        this.editDialogProvider = ComponentFactory.editDialogProvider(module,
                                (Factory) this.editDialogInputProvider);
                    }

                    @Override
                    public Interactor getRib() {
                        return this.editDialogProvider.get();
                    }
                }

                private final class EditDialogBuilder implements EditDialogComponent.Builder {

                    private EditDialogArgs editDialogInput;

                    EditDialogBuilder() {
                    }

                    @Override
                    public EditDialogComponent.Builder setEditDialogInput(EditDialogArgs editDialogInput) {
                        // A null argument fails immediately instead of at build().
                        this.editDialogInput = Objects.requireNonNull(editDialogInput);
                        return this;
                    }

                    @Override
                    public EditDialogComponent build() {
                        // Throws if setEditDialogInput was never called.
                        Preconditions.checkBuilderRequirement(this.editDialogInput, EditDialogArgs.class);
                        return new EditDialogComponentImpl(
                                new EditDialogModule(),
                                this.editDialogInput);
                    }
                }

            }


            /**
             * Builds the order finish component from a required order id and a fresh
             * OrderFinishDependencies instance.
             */
            private final class OrderFinishBuilder implements OrderFinish.Builder {

                private Long orderId;

                OrderFinishBuilder() {
                }

                @Override
                public OrderFinish.Builder setOrderId(long id) {
                    // Boxing makes this check always pass; the effect is marking the id as set.
                    this.orderId = Objects.requireNonNull(id);
                    return this;
                }

                @Override
                public OrderFinish build() {
                    // Without setOrderId this throws, so no order finish component exists without
                    // an id.
                    Preconditions.checkBuilderRequirement(this.orderId, Long.class);
                    return new OrderFinishComponent(
                            new OrderFinishDependencies(),
                            this.orderId);
                }
            }

        }


        /**
         * Main-scope chat builder with the same rules as the taximeter one, but components built
         * here capture the main component as their enclosing instance.
         */
        private final class ChatBuilder implements ChatComponent.ChatRibBuilder {

            private Long chatId;

            private String chatName;

            ChatBuilder() {
            }

            @Override
            public ChatComponent.ChatRibBuilder setChatId(long id) {
                // The boxed id always passes; only the name can be rejected as null.
                this.chatId = Objects.requireNonNull(id);
                return this;
            }

            @Override
            public ChatComponent.ChatRibBuilder setChatName(String name) {
                this.chatName = Objects.requireNonNull(name);
                return this;
            }

            @Override
            public ChatComponent build() {
                // An unset id is reported before an unset name.
                Preconditions.checkBuilderRequirement(this.chatId, Long.class);
                Preconditions.checkBuilderRequirement(this.chatName, String.class);
                return new ChatComponentImpl(
                        new ChatModule(),
                        this.chatId,
                        this.chatName);
            }
        }


        /**
         * Main-scope call list builder; it takes no arguments and never fails its build.
         */
        private final class CallsBuilder implements CallListComponent.Builder {

            CallsBuilder() {
            }

            @Override
            public CallListComponent build() {
                return new CallListComponentImpl(new CallListModule());
            }

        }


        /**
         * Despite its name, builds the HomeComponent; it needs no arguments, and every build()
         * returns a new component with a new HomeModule.
         */
        private final class OrderWorkBuilder implements HomeComponent.Builder {

            OrderWorkBuilder() {
            }

            @Override
            public HomeComponent build() {
                return new HomeComponentImpl(new HomeModule());
            }

        }

    }
}
