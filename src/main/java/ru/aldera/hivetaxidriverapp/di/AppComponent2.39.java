/*
 * Builds the app's dependency graph as nested component classes. AppComponent2 holds the app-wide
 * providers for the event bus, location monitor, API, driver repository, config and sound player.
 * Inner components reach those providers through Java's access to enclosing instances. Each screen
 * component comes from a builder that collects its per-screen arguments and checks in build() that
 * every required one was set. The component wraps each argument in a fixed-instance provider and
 * joins it with the shared providers in an interactor factory. Most interactor providers are
 * wrapped in DoubleCheck, so one component instance hands out a single interactor, while a
 * component built again gets a new one.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Provider;

import app.common.di.outline.ProviderOutlines;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverRepository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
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
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideComponent;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideModule;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsModule;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsComponent;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushViewModel;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Root component; every nested class below is non-static, so each instance is tied to one
 * AppComponent2 and reads these provider fields directly instead of receiving them as arguments.
 */
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    /**
     * Shared event bus provider; it is passed into the free ride, edit-address list, edit-address
     * map and stands interactors, so all of them get it from this one source.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * Location monitor provider used by both edit-address factories, each at its own argument
     * position.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * API provider, passed only to the edit-address map factory, as its last argument.
     */
    private Provider<ApiProvider> provideApiProvider$app_releaseProvider;
    /**
     * Driver repository provider, passed only to the edit-address map factory, just before the API
     * provider.
     */
    private Provider<DriverRepository> provideDriverRepository$app_releaseProvider;
    private Provider<AppConfig> appConfigProvider;
    /**
     * Supplies SoundPlayer; FreeRideInteractorFactory receives it right after hiveBusProvider.
     */
    private Provider<SoundPlayer> utilsProvider;

    /**
     * Builder with no inputs: every build() creates a new MainModule and MainComponentImpl, so two
     * calls give two independent components.
     */
    private final class MainBuilder implements MainComponent.Builder {
        MainBuilder() {}

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Driver service level of the graph; its inner builders and components see both its own fields
     * and the AppComponent2 providers.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        private Provider<DriverServiceInteractor> driverServiceProvider;

        /**
         * Collects the one required value, the offer id, before an OfferComponentImpl can be made.
         */
        private final class OfferBuilder implements OfferComponent.OfferBuilder {
            private Long offerId;

            OfferBuilder() {}

            /**
             * The setter is named setAddressId but fills offerId, and build() reads that field.
             * The primitive long is boxed before requireNonNull, so this check always passes. A
             * missing id is caught only by build().
             */
            @Override
            public OfferComponent.OfferBuilder setAddressId(long addressId) {
                this.offerId = Objects.requireNonNull(addressId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException naming Long when setAddressId was never called;
                // once any value is set, for example 0, the check passes.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Dialog component built around one caller-supplied DefaultDialogModel.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogStateProvider;
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

            DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel defaultDialogModel) {
                // Wraps the model in a provider that returns the same instance on every get(), so
                // the dialog interactor reads the model handed to the builder.
                this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);
                // The cast to the raw Factory type lets the field, declared as a plain Provider,
                // be passed where ProviderOutlines.defaultDialogProvider expects a Factory;
                // InstanceFactory implements Factory, so the cast holds at runtime.
                this.defaultDialogRibProvider =
                        ProviderOutlines.defaultDialogProvider(defaultDialogModule, (Factory) defaultDialogStateProvider);
            }

            /**
             * Delegates every call to defaultDialogRibProvider; this class adds no caching of its
             * own.
             */
            @Override
            public Interactor getInteractor() {
                return defaultDialogRibProvider.get();
            }
        }

        /**
         * Requires a model before build(); without setModel, build() fails.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
                // Unlike the primitive setters, this check can fail: setModel(null) throws
                // NullPointerException at once rather than waiting for build().
                this.dialogArgs = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException naming DefaultDialogModel if setModel was never
                // called.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Main component variant nested in the driver service component; the chat, cars and home
         * classes inside it depend on its enclosing instances for the shared providers.
         */
        private final class DriverServiceMainComponentImpl implements MainComponent {
            private Provider<MainInteractor> mainProvider;

            /**
             * Chat needs both an id and a display name; build() refuses to run until both are set.
             */
            private final class ChatBuilder implements ChatComponent.ChatRibBuilder {
                private Long chatId;
                private String chatName;

                ChatBuilder() {}

                /**
                 * The long is boxed before requireNonNull, so this null check always passes; the
                 * real presence check is in build().
                 */
                @Override
                public ChatComponent.ChatRibBuilder setChatId(long chatId) {
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                /**
                 * A null name fails here with NullPointerException, before build() is reached.
                 */
                @Override
                public ChatComponent.ChatRibBuilder setChatName(String chatName) {
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // The id is checked before the name, so a builder with neither set reports
                    // Long as the missing type.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            /**
             * Cars builder with no inputs; each build() returns a new CarsComponentImpl with a
             * fresh CarsModule.
             */
            private final class CarsBuilder implements CarsComponent.Builder {
                CarsBuilder() {}

                @Override
                public CarsComponent build() {
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            /**
             * Home level; the free ride, push, stands and cars components below are inner classes
             * of it, so each needs a home instance to exist.
             */
            private final class HomeComponentImpl implements HomeComponent {
                private Provider<HomeInteractor> homeProvider;

                /**
                 * Free ride component; besides its own interactor it creates the builders for the
                 * address list, tariffs and options child screens.
                 */
                private final class FreeRideComponentImpl implements FreeRideComponent {
                    private Provider<FreeRideInteractor> interactorProvider;

                    FreeRideComponentImpl(FreeRideModule freeRideModule) {
                        // DoubleCheck caches the first interactor, so repeated getInteractor()
                        // calls on one FreeRideComponentImpl return the same object; the factory
                        // receives the module, bus and sound player in that order.
                        this.interactorProvider = DoubleCheck.provider(
                                new FreeRideInteractorFactory(freeRideModule, hiveBusProvider, utilsProvider));
                    }

                    /**
                     * Returns a new empty builder on each call, so arguments set on one builder
                     * never carry over to the next.
                     */
                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder editAddressListBuilder() {
                        return new EditAddressListComponentBuilder();
                    }

                    @Override
                    public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder freeRideTariffsBuilder() {
                        return new FreeRideTariffsComponentBuilder();
                    }

                    @Override
                    public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder freeRideOptionsBuilder() {
                        return new FreeRideOptionsComponentBuilder();
                    }

                    /**
                     * Returns the cached FreeRideInteractor; the first call runs the factory.
                     */
                    @Override
                    public Interactor getInteractor() {
                        return interactorProvider.get();
                    }

                    /**
                     * Address list child of free ride; it holds four per-screen values plus the
                     * interactor built from them.
                     */
                    private final class EditAddressListComponentImpl implements EditAddressListComponent {
                        private Provider<Boolean> editableProvider;
                        private Provider<Long> addressIdProvider;
                        private Provider<ArrayList<WS_Address>> addressesProvider;
                        private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;
                        private Provider<EditAddressListInteractor> interactorProvider;

                        /**
                         * The builder has already checked that editableIn, id, addresses and
                         * callback are present, so the fixed providers below always receive those
                         * objects.
                         */
                        EditAddressListComponentImpl(EditAddressListModule editAddressListModule, Boolean editableIn,
                                Long id, ArrayList addresses, EditAddressListInteractor.EditAddressListCallback callback) {
                            // Each argument becomes a fixed provider so the interactor factory can
                            // take it in the same Provider form as the app-wide dependencies.
                            this.editableProvider = InstanceFactory.create(editableIn);
                            this.addressIdProvider = InstanceFactory.create(id);
                            this.addressesProvider = InstanceFactory.create(addresses);
                            this.callbackProvider = InstanceFactory.create(callback);
                            // Arguments go in this order: module, editable, addressId, addresses,
                            // callback, locationMonitor, hiveBus. It has to match
                            // EditAddressListInteractorFactory.create. DoubleCheck then keeps one
                            // interactor per list component.
                            this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(
                                    editAddressListModule,
                                    editableProvider,
                                    addressIdProvider,
                                    addressesProvider,
                                    callbackProvider,
                                    locationMonitorProvider,
                                    hiveBusProvider));
                        }

                        /**
                         * The map builder is an inner class of this list component, so each map
                         * component is tied to the list instance that created it.
                         */
                        @Override
                        public EditAddressMapComponent.Builder editAddressMapBuilder() {
                            return new EditAddressMapComponentBuilder();
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }

                        /**
                         * Address map child of the address list; it carries an id, an edited
                         * address list and a callback, plus app-wide services.
                         */
                        private final class EditAddressMapComponentImpl implements EditAddressMapComponent {
                            private Provider<Long> idProvider;
                            private Provider<ArrayList<WS_Address>> addressesProvider;
                            private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;
                            private Provider<EditAddressMapInteractor> interactorProvider;

                            EditAddressMapComponentImpl(EditAddressMapModule editAddressMapModule, Long id,
                                    ArrayList addresses, EditAddressMapInteractor.EditAddressMapCallback callback) {
                                // Per-screen inputs are wrapped as fixed providers, as in the list
                                // component.
                                this.idProvider = InstanceFactory.create(id);
                                this.addressesProvider = InstanceFactory.create(addresses);
                                this.callbackProvider = InstanceFactory.create(callback);
                                // Here the bus comes before the location monitor, the reverse of
                                // the list factory, and the repository and API providers follow;
                                // the order must match EditAddressMapInteractorFactory.create.
                                this.interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(
                                        editAddressMapModule,
                                        idProvider,
                                        addressesProvider,
                                        callbackProvider,
                                        hiveBusProvider,
                                        locationMonitorProvider,
                                        provideDriverRepository$app_releaseProvider,
                                        provideApiProvider$app_releaseProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Needs three values before build(): an id, the edited addresses and a
                         * callback.
                         */
                        private final class EditAddressMapComponentBuilder implements EditAddressMapComponent.Builder {
                            private Long id;
                            private ArrayList<WS_Address> addresses;
                            private EditAddressMapInteractor.EditAddressMapCallback callback;

                            EditAddressMapComponentBuilder() {}

                            /**
                             * Boxing the long means requireNonNull always passes here; only
                             * build() detects a missing id.
                             */
                            @Override
                            public EditAddressMapComponent.Builder setId(long id) {
                                this.id = Objects.requireNonNull(id);
                                return this;
                            }

                            /**
                             * A null callback fails here with NullPointerException.
                             */
                            @Override
                            public EditAddressMapComponent.Builder setCallback(EditAddressMapInteractor.EditAddressMapCallback callback) {
                                this.callback = Objects.requireNonNull(callback);
                                return this;
                            }

                            @Override
                            public EditAddressMapComponent build() {
                                // Checks run in order id, addresses, callback, and the first
                                // missing one throws IllegalStateException. For example, after
                                // setId(7) and setCallback(cb) only, build() fails on ArrayList.
                                Preconditions.checkBuilderRequirement(id, Long.class);
                                Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                                Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.EditAddressMapCallback.class);
                                return new EditAddressMapComponentImpl(new EditAddressMapModule(), id, addresses, callback);
                            }

                            /**
                             * A null list fails here. An empty list is accepted, because build()
                             * checks only for null.
                             */
                            @Override
                            public EditAddressMapComponent.Builder setEditedAddresses(ArrayList addresses) {
                                this.addresses = Objects.requireNonNull(addresses);
                                return this;
                            }
                        }
                    }

                    /**
                     * Needs four values: editable, address id, addresses and callback.
                     */
                    private final class EditAddressListComponentBuilder implements EditAddressListComponent.EditAddressListComponentBuilder {
                        private Boolean editable;
                        private Long addressId;
                        private ArrayList<WS_Address> addresses;
                        private EditAddressListInteractor.EditAddressListCallback callback;

                        EditAddressListComponentBuilder() {}

                        /**
                         * The long is boxed, so this null check always passes; presence is
                         * enforced in build().
                         */
                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setAddressId(long id) {
                            this.addressId = Objects.requireNonNull(id);
                            return this;
                        }

                        /**
                         * Boxed like the id, so false still counts as set and passes the build()
                         * check.
                         */
                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setEditable(boolean editable) {
                            this.editable = Objects.requireNonNull(editable);
                            return this;
                        }

                        @Override
                        public EditAddressListComponent build() {
                            // Checks run in the order editable, addressId, addresses, callback. A
                            // builder given only setEditable(true) and setAddressId(5) fails on
                            // ArrayList.
                            Preconditions.checkBuilderRequirement(editable, Boolean.class);
                            Preconditions.checkBuilderRequirement(addressId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressListCallback.class);
                            return new EditAddressListComponentImpl(new EditAddressListModule(), editable, addressId, addresses,
                                    callback);
                        }

                        /**
                         * A null list throws here; an empty list passes both this and build().
                         */
                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setAddresses(ArrayList addresses) {
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }

                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setCallback(EditAddressListInteractor.EditAddressListCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }
                    }

                    /**
                     * Tariffs child of free ride; it carries the tariff list and a listener into
                     * its interactor.
                     */
                    private final class FreeRideTariffsComponentImpl implements FreeRideTariffsComponent {
                        private Provider<List<WS_ClientTariff>> tariffsProvider;
                        private Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider;
                        private Provider<FreeRideTariffsInteractor> interactorProvider;

                        FreeRideTariffsComponentImpl(FreeRideTariffsModule freeRideTariffsModule, List tariffs,
                                FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
                            // Fixed providers for the list and listener, so the factory receives
                            // them the same way as any other dependency.
                            this.tariffsProvider = InstanceFactory.create(tariffs);
                            this.listenerProvider = InstanceFactory.create(listener);
                            // DoubleCheck keeps one FreeRideTariffsInteractor per component
                            // instance.
                            this.interactorProvider = DoubleCheck.provider(
                                    new FreeRideTariffsInteractorFactory(freeRideTariffsModule, tariffsProvider, listenerProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects tariffs and listener; neither setter checks for null.
                     */
                    private final class FreeRideTariffsComponentBuilder implements FreeRideTariffsComponent.FreeRideTariffsComponentBuilder {
                        private List<WS_ClientTariff> tariffs;
                        private FreeRideTariffsInteractor.FreeRideTariffsListener listener;

                        FreeRideTariffsComponentBuilder() {}

                        /**
                         * Stores the list as given, null included; a null list is caught only when
                         * build() throws IllegalStateException.
                         */
                        @Override
                        public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder setTariffs(List tariffs) {
                            this.tariffs = tariffs;
                            return this;
                        }

                        /**
                         * No null check here; a missing or null listener is reported by build().
                         */
                        @Override
                        public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder setListener(FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public FreeRideTariffsComponent build() {
                            // Only null fails these checks, so an empty tariff list builds
                            // normally.
                            Preconditions.checkBuilderRequirement(tariffs, List.class);
                            Preconditions.checkBuilderRequirement(listener, FreeRideTariffsInteractor.FreeRideTariffsListener.class);
                            return new FreeRideTariffsComponentImpl(new FreeRideTariffsModule(), tariffs, listener);
                        }
                    }

                    /**
                     * Options child of free ride; it mirrors the tariffs component with an options
                     * list and listener.
                     */
                    private final class FreeRideOptionsComponentImpl implements FreeRideOptionsComponent {
                        private Provider<List<WS_ClientTariffOption>> optionsListProvider;
                        private Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider;
                        private Provider<FreeRideOptionsInteractor> interactorProvider;

                        /**
                         * Takes the listener before the options list; the builder passes them in
                         * that order.
                         */
                        FreeRideOptionsComponentImpl(FreeRideOptionsModule freeRideOptionsModule,
                                FreeRideOptionsInteractor.FreeRideOptionsListener listener, List optionsList) {
                            this.optionsListProvider = InstanceFactory.create(optionsList);
                            this.listenerProvider = InstanceFactory.create(listener);
                            // DoubleCheck keeps one FreeRideOptionsInteractor per component
                            // instance.
                            this.interactorProvider = DoubleCheck.provider(
                                    new FreeRideOptionsInteractorFactory(freeRideOptionsModule, optionsListProvider, listenerProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects listener and options list; neither setter checks for null.
                     */
                    private final class FreeRideOptionsComponentBuilder implements FreeRideOptionsComponent.FreeRideOptionsComponentBuilder {
                        private FreeRideOptionsInteractor.FreeRideOptionsListener listener;
                        private List<WS_ClientTariffOption> optionsList;

                        FreeRideOptionsComponentBuilder() {}

                        @Override
                        public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder setListener(FreeRideOptionsInteractor.FreeRideOptionsListener listener) {
                            this.listener = listener;
                            return this;
                        }

                        /**
                         * Stores the list as given; an empty list passes build(), a null one fails
                         * there.
                         */
                        @Override
                        public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder setOptionsList(List list) {
                            this.optionsList = list;
                            return this;
                        }

                        @Override
                        public FreeRideOptionsComponent build() {
                            // The listener is checked first, so a builder with neither value set
                            // reports the listener type as missing.
                            Preconditions.checkBuilderRequirement(listener, FreeRideOptionsInteractor.FreeRideOptionsListener.class);
                            Preconditions.checkBuilderRequirement(optionsList, List.class);
                            return new FreeRideOptionsComponentImpl(new FreeRideOptionsModule(), listener, optionsList);
                        }
                    }
                }

                /**
                 * Free ride builder with no inputs; each build() gives a new
                 * FreeRideComponentImpl, and so a new cached interactor.
                 */
                private final class FreeRideBuilder implements FreeRideComponent.Builder {
                    FreeRideBuilder() {}

                    @Override
                    public FreeRideComponent build() {
                        return new FreeRideComponentImpl(new FreeRideModule());
                    }
                }

                /**
                 * Push component; its provider yields a PushViewModel, which getInteractor()
                 * returns as an Interactor.
                 */
                private final class PushComponentImpl implements PushComponent {
                    private Provider<Integer> modeProvider;
                    private Provider<PushViewModel> viewModelProvider;

                    /**
                     * The mode arrives boxed and already checked by the builder.
                     */
                    PushComponentImpl(PushModule pushModule, Integer mode) {
                        this.modeProvider = InstanceFactory.create(mode);
                        // The mode becomes a fixed provider, and DoubleCheck keeps one view model
                        // per push component.
                        this.viewModelProvider = DoubleCheck.provider(new PushInteractorFactory(pushModule, modeProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return viewModelProvider.get();
                    }
                }

                private final class PushBuilder implements PushComponent.Builder {
                    private Integer mode;

                    PushBuilder() {}

                    /**
                     * The int is boxed, so requireNonNull always passes; build() catches a mode
                     * that was never set. Zero counts as set.
                     */
                    @Override
                    public PushComponent.Builder setMode(int mode) {
                        this.mode = Objects.requireNonNull(mode);
                        return this;
                    }

                    @Override
                    public PushComponent build() {
                        // Throws IllegalStateException naming Integer if setMode was never called.
                        Preconditions.checkBuilderRequirement(mode, Integer.class);
                        return new PushComponentImpl(new PushModule(), mode);
                    }
                }

                /**
                 * Stands component whose interactor comes from ProviderOutlines.standsProvider.
                 */
                private final class StandsComponentImpl implements StandsComponent {
                    private Provider<StandsInteractor> interactorProvider;

                    StandsComponentImpl(StandsModule standsModule) {
                        // The helper gets the module, then repositoryProvider, then the bus; any
                        // caching of the interactor is left to what that helper returns.
                        this.interactorProvider =
                                ProviderOutlines.standsProvider(standsModule, repositoryProvider, hiveBusProvider);
                    }

                    /**
                     * Delegates every call to the outlined provider without caching here.
                     */
                    @Override
                    public Interactor getInteractor() {
                        return interactorProvider.get();
                    }
                }

                /**
                 * Stands builder with no inputs; each build() makes a new StandsModule and
                 * component.
                 */
                private final class StandsBuilder implements StandsComponent.Builder {
                    StandsBuilder() {}

                    @Override
                    public StandsComponent build() {
                        return new StandsComponentImpl(new StandsModule());
                    }
                }

                /**
                 * Cars component reached from home. Unlike CarsBuilder in the main component, it
                 * gets its CarsView from ProviderOutlines.carsProvider and returns it as an
                 * Interactor.
                 */
                private final class HomeCarsComponentImpl implements CarsComponent {
                    private Provider<CarsView> carsProvider;

                    HomeCarsComponentImpl(CarsModule carsModule) {
                        // The provider is built from the module and repositoryProvider only.
                        this.carsProvider = ProviderOutlines.carsProvider(carsModule, repositoryProvider);
                    }

                    @Override
                    public Interactor getInteractor() {
                        return carsProvider.get();
                    }
                }

                /**
                 * Home's cars builder; each build() pairs a fresh CarsModule with a new
                 * HomeCarsComponentImpl.
                 */
                private final class HomeCarsBuilder implements CarsComponent.Builder {
                    HomeCarsBuilder() {}

                    @Override
                    public CarsComponent build() {
                        return new HomeCarsComponentImpl(new CarsModule());
                    }
                }
            }
        }
    }
}
