/*
 * Wires the driver app's screens together by hand, in the style of Dagger components. The nested
 * inner classes mirror the screen tree, so a builder can only be reached from the component that
 * encloses it: the address map from the address list, the address list from free ride, and free
 * ride from home. Each builder stores its setter arguments, checks in build() that every required
 * one was set, and constructs a fresh subcomponent. That subcomponent wraps the arguments as
 * constant providers and combines them with the app-wide providers held in the outermost class to
 * make one interactor. getInteractor() is the single exit point, and where DoubleCheck wraps the
 * factory it returns the same interactor for that subcomponent's lifetime, while a new build()
 * yields a new one.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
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
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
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
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreePresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideComponent;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideModule;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsFactory;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsModule;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsComponent;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushFactory;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushViewModel;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

// Dependency wiring for the app's screens: each builder collects its arguments and creates the
// matching subcomponent, which provides the screen's interactor.
public final class AppComponent2 implements AppComponent {
    private final Context context;
    /**
     * App-wide providers shared by every nested component. Inner classes read these fields at the
     * moment a subcomponent is constructed, so a subcomponent keeps whatever provider the field
     * held then, and reassigning a field later does not reach subcomponents already built.
     */
    private Provider<Context> contextProvider;
    /**
     * Supplies HiveBus to the free-ride, address-list, address-map and stands wiring.
     */
    private Provider<HiveBus> hiveBusProvider;
    /**
     * Supplies LocationMonitor, read by both the address-list and address-map interactor
     * factories.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    /**
     * Supplies ApiProvider, read only by the address-map interactor factory among the shown
     * wiring.
     */
    private Provider<ApiProvider> apiProviderProvider;
    /**
     * Supplies DriverState, passed only to the address-map interactor factory.
     */
    private Provider<DriverState> dataProvider;
    private Provider<AppConfig> appConfigProvider;
    /**
     * Supplies DriverSettings to both cars wirings and to the stands wiring.
     */
    private Provider<DriverSettings> repositoryProvider;
    /**
     * Supplies SoundPlayer, read only by the free-ride interactor factory.
     */
    private Provider<SoundPlayer> utilsProvider;

    /**
     * Top of the screen tree: it holds builders for chat, the default dialog, cars and calls, plus
     * the home component that owns the free-ride branch.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainProvider;

        // Builder for ChatComponent
        private final class ChatBuilder implements ChatComponent.Builder {
            private Long chatId;
            private String chatName;

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // setChatId takes a primitive, so autoboxing always yields a non-null Long and
                // this check cannot throw; its effect is to store the boxed value that build()
                // tests for having been set.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatComponent build() {
                // checkBuilderRequirement throws IllegalStateException naming the missing type
                // when a setter was never called, so build() fails at once instead of passing null
                // further down.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Each build() creates a new ChatModule, so every chat component gets its own
                // module together with the id and name.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogModelProvider;
            private Provider<DefaultDialogInteractor> defaultDialogProvider;

            /**
             * Each subcomponent instance is tied to the one model given to its builder; a
             * different model needs a new build().
             */
            DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleArg, DefaultDialogModel defaultDialogModel) {
                // InstanceFactory gives a provider that returns this exact model on every get().
                // The cast on the next line holds because InstanceFactory implements Factory.
                this.defaultDialogModelProvider = InstanceFactory.create(defaultDialogModel);
                // ComponentFactory.defaultDialogProvider combines the module and the model
                // provider into the dialog interactor provider. Whether repeat get() calls share
                // one interactor depends on that helper, since no DoubleCheck is applied here.
                this.defaultDialogProvider = ComponentFactory.defaultDialogProvider(defaultDialogModuleArg,
                        (Factory<DefaultDialogModel>) this.defaultDialogModelProvider);
            }

            @Override
            public Interactor getInteractor() {
                return this.defaultDialogProvider.get();
            }
        }

        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel defaultDialogModel;

            @Override
            public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel defaultDialogModel2) {
                // The model passed as the listener is stored as-is. build() requires it to be set.
                this.defaultDialogModel = Objects.requireNonNull(defaultDialogModel2);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // This is the dialog's only requirement; without setListener, build() throws
                // before any component is created.
                Preconditions.checkBuilderRequirement(defaultDialogModel, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), defaultDialogModel);
            }
        }

        /**
         * Cars screen reached from the main component. CarsSubcomponentHome further down wires
         * cars the same way for the home branch, so a change to cars wiring has to be made in both
         * places.
         */
        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsView> carsProvider;

            CarsComponentImpl(CarsModule carsModuleArg) {
                // Reads the outer repositoryProvider as it stands when this component is
                // constructed.
                carsProvider = ComponentFactory.carsProvider(carsModuleArg, repositoryProvider);
            }

            @Override
            public Interactor getInteractor() {
                return carsProvider.get();
            }
        }

        private final class CarsBuilder implements CarsComponent.Builder {

            @Override
            public CarsComponent build() {
                // The cars component takes no arguments, so there are no requirement checks and
                // build() always returns a new component.
                return new CarsComponentImpl(new CarsModule());
            }
        }

        private final class CallsBuilder implements CallsComponent.Builder {

            @Override
            public CallsComponent build() {
                // Calls also collects no arguments; each build() passes only a fresh CallsModule.
                return new CallsSubcomponent(new CallsModule());
            }
        }

        /**
         * Home branch: it owns the builders for free ride, push, stands and a second cars wiring.
         */
        private final class HomeComponentImpl implements HomeComponent {
            private Provider<HomeInteractor> homeProvider;

            private final class FreeRideSubcomponent implements FreeRideComponent {
                private Provider<FreeRideInteractor> interactorProvider;

                FreeRideSubcomponent(FreeRideModule freeRideModuleArg) {
                    // DoubleCheck memoizes the factory. The first getInteractor() creates the
                    // free-ride interactor, and later calls on this subcomponent return that same
                    // instance.
                    interactorProvider = DoubleCheck.provider(new FreePresenterFactory(freeRideModuleArg, hiveBusProvider, utilsProvider));
                }

                @Override
                public EditAddressListComponent.EditAddressListComponentBuilder editAddressListBuilder() {
                    // Returns a new builder on every call, so values set on one builder never
                    // carry over into another.
                    return new EditAddressListBuilder();
                }

                @Override
                public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder freeRideTariffsBuilder() {
                    return new FreeRideTariffsBuilder();
                }

                @Override
                public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder freeRideOptionsBuilder() {
                    return new FreeRideOptionsBuilder();
                }

                @Override
                public Interactor getInteractor() {
                    return interactorProvider.get();
                }

                /**
                 * Nested inside FreeRideSubcomponent, so address-list editing is only reachable
                 * from a free-ride subcomponent. This class is in turn the only way to reach the
                 * address-map builder.
                 */
                private final class EditAddressListSubcomponent implements EditAddressListComponent {
                    private Provider<Boolean> inputAllowedProvider;

                    private Provider<Long> addressIdProvider;

                    private Provider<ArrayList<WS_Address>> addressesProvider;

                    private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;

                    private Provider<EditAddressListInteractor> interactorProvider;

                    EditAddressListSubcomponent(EditAddressListModule editAddressListModuleArg, Boolean inputAllowed, Long addressId, ArrayList<WS_Address> addresses, EditAddressListInteractor.EditAddressListCallback callback) {
                        // Each builder argument becomes a constant provider, so the interactor
                        // factory receives it in the same Provider form as the app-wide
                        // dependencies.
                        this.inputAllowedProvider = InstanceFactory.create(inputAllowed);
                        this.addressIdProvider = InstanceFactory.create(addressId);
                        this.addressesProvider = InstanceFactory.create(addresses);
                        this.callbackProvider = InstanceFactory.create(callback);
                        // The order follows EditAddressListInteractorFactory.create: module,
                        // inputAllowed, addressId, addresses, callback, location monitor, then
                        // bus. All six providers have distinct type arguments, so a swapped
                        // argument fails to compile. DoubleCheck keeps one interactor per list
                        // subcomponent.
                        this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(editAddressListModuleArg, inputAllowedProvider, addressIdProvider, addressesProvider, callbackProvider, locationMonitorProvider, hiveBusProvider));
                    }

                    @Override
                    public EditAddressMapComponent.Builder editAddressMapBuilder() {
                        // Each call returns a fresh map builder bound to this list subcomponent,
                        // which gives it access to the outer providers.
                        return new EditAddressMapBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return interactorProvider.get();
                    }

                    /**
                     * Uses its own addressId, addresses and callback from its builder; it does not
                     * reuse the values held by the enclosing list subcomponent.
                     */
                    private final class EditAddressMapSubcomponent implements EditAddressMapComponent {
                        private Provider<Long> addressIdProvider;

                        private Provider<ArrayList<WS_Address>> addressesProvider;

                        private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;

                        private Provider<EditAddressMapInteractor> interactorProvider;

                        EditAddressMapSubcomponent(EditAddressMapModule editAddressListModuleArg, Long addressId, ArrayList<WS_Address> addresses, EditAddressMapInteractor.EditAddressMapCallback callback) {
                            this.addressIdProvider = InstanceFactory.create(addressId);
                            this.addressesProvider = InstanceFactory.create(addresses);
                            this.callbackProvider = InstanceFactory.create(callback);
                            // Unlike the list, the map interactor also takes dataProvider and
                            // apiProviderProvider. The argument order is fixed by
                            // EditAddressMapInteractorFactory.create, and the seven providers have
                            // distinct types. DoubleCheck caches the result.
                            this.interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(editAddressListModuleArg, addressIdProvider, addressesProvider, callbackProvider, hiveBusProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    // Builder for EditAddressMapComponent
                    private final class EditAddressMapBuilder implements EditAddressMapComponent.Builder {
                        /**
                         * All three fields stay null until their setters run, and build() rejects
                         * any that are still null.
                         */
                        private Long addressId;
                        private ArrayList<WS_Address> addresses;
                        private EditAddressMapInteractor.EditAddressMapCallback callback;

                        @Override
                        public EditAddressMapComponent.Builder setId(long addressId) {
                            // The primitive long is boxed, so this check never throws; it stores
                            // the Long that build() requires.
                            this.addressId = Objects.requireNonNull(addressId);
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent.Builder setCallback(EditAddressMapInteractor.EditAddressMapCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }

                        @Override
                        public EditAddressMapComponent build() {
                            // All three values are required. setAddresses sits after build() in
                            // this class but is just as mandatory: skipping it makes build()
                            // throw.
                            Preconditions.checkBuilderRequirement(addressId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.EditAddressMapCallback.class);
                            return new EditAddressMapSubcomponent(new EditAddressMapModule(), addressId, addresses, callback);
                        }

                        @Override
                        public EditAddressMapComponent.Builder setAddresses(ArrayList<WS_Address> addresses) {
                            // A null list is rejected here with NullPointerException, before
                            // build() is ever reached.
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }
                    }
                }

                // Builder for EditAddressListComponent
                private final class EditAddressListBuilder implements EditAddressListComponent.EditAddressListComponentBuilder {

                    /**
                     * The four required inputs for the list subcomponent, each null until its
                     * setter is called.
                     */
                    private Boolean inputAllowed;
                    private Long addressId;
                    private ArrayList<WS_Address> addresses;
                    private EditAddressListInteractor.EditAddressListCallback callback;

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setAddressId(long addressId) {
                        // Boxing a primitive long means this check never throws; it only fills the
                        // field that build() tests.
                        this.addressId = Objects.requireNonNull(addressId);
                        return this;
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setEditable(boolean editable) {
                        // The boolean editable is boxed into inputAllowed, so the value is never
                        // null, and false counts as set just like true.
                        this.inputAllowed = Objects.requireNonNull(editable);
                        return this;
                    }

                    @Override
                    public EditAddressListComponent build() {
                        // The checks run in field order and the first missing value throws. If
                        // several setters were skipped, only the first one is reported per call.
                        Preconditions.checkBuilderRequirement(inputAllowed, Boolean.class);
                        Preconditions.checkBuilderRequirement(addressId, Long.class);
                        Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                        Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressListCallback.class);
                        // A fresh EditAddressListModule is created on every build(), together with
                        // the four checked values.
                        return new EditAddressListSubcomponent(new EditAddressListModule(), inputAllowed, addressId, addresses, callback);
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder setAddresses(ArrayList<WS_Address> addresses) {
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
                 * Tariff picker opened from free ride. It gets a fresh tariffs list and listener
                 * on every build().
                 */
                private final class FreeRideTariffsSubcomponent implements FreeRideTariffsComponent {

                    private Provider<List<WS_ClientTariff>> tariffsProvider;

                    private Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider;

                    private Provider<FreeRideTariffsInteractor> interactorProvider;

                    FreeRideTariffsSubcomponent(FreeRideTariffsModule freeRideTariffsModuleArg, List<WS_ClientTariff> tariffs, FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
                        this.tariffsProvider = InstanceFactory.create(tariffs);
                        this.listenerProvider = InstanceFactory.create(listener);
                        // FreeRideTariffsFactory is constructed directly with the module and both
                        // constant providers. DoubleCheck makes repeat getInteractor() calls on
                        // this subcomponent return one interactor.
                        this.interactorProvider = DoubleCheck.provider(new FreeRideTariffsFactory(freeRideTariffsModuleArg, tariffsProvider, listenerProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return interactorProvider.get();
                    }
                }

                // Builder for FreeRideTariffsComponent
                private final class FreeRideTariffsBuilder implements FreeRideTariffsComponent.FreeRideTariffsComponentBuilder {
                    private List<WS_ClientTariff> tariffs;
                    private FreeRideTariffsInteractor.FreeRideTariffsListener listener;

                    @Override
                    public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder setTariffs(List<WS_ClientTariff> tariffs) {
                        // Unlike the address builders, this setter does no null check. A null list
                        // is accepted here and only rejected when build() runs
                        // checkBuilderRequirement.
                        this.tariffs = tariffs;
                        return this;
                    }

                    @Override
                    public FreeRideTariffsComponent.FreeRideTariffsComponentBuilder setListener(FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
                        // A null listener is likewise accepted here and only caught by build().
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public FreeRideTariffsComponent build() {
                        // Both values must have been set to non-null values; otherwise an
                        // IllegalStateException is thrown and no subcomponent is created.
                        Preconditions.checkBuilderRequirement(tariffs, List.class);
                        Preconditions.checkBuilderRequirement(listener, FreeRideTariffsInteractor.FreeRideTariffsListener.class);
                        return new FreeRideTariffsSubcomponent(new FreeRideTariffsModule(), tariffs, listener);
                    }
                }

                private final class FreeRideOptionsSubcomponent implements FreeRideOptionsComponent {

                    private Provider<List<WS_ClientTariffOption>> optionsProvider;
                    private Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider;
                    private Provider<FreeRideOptionsInteractor> interactorProvider;

                    /**
                     * The constructor takes the listener before the options, the reverse of the
                     * provider fields. FreeRideOptionsBuilder.build() passes them in this order,
                     * so a reordering must change both places together.
                     */
                    FreeRideOptionsSubcomponent(FreeRideOptionsModule freeRideOptionsModuleArg, FreeRideOptionsInteractor.FreeRideOptionsListener listener, List<WS_ClientTariffOption> options) {
                        this.optionsProvider = InstanceFactory.create(options);
                        this.listenerProvider = InstanceFactory.create(listener);
                        // The factory itself receives options before the listener, in the field
                        // order, and DoubleCheck keeps one options interactor per subcomponent.
                        this.interactorProvider = DoubleCheck.provider(new FreeRideOptionsFactory(freeRideOptionsModuleArg, optionsProvider, listenerProvider));
                    }

                    @Override
                    public Interactor getInteractor() {
                        return interactorProvider.get();
                    }
                }

                // Builder for FreeRideOptionsComponent
                private final class FreeRideOptionsBuilder implements FreeRideOptionsComponent.FreeRideOptionsComponentBuilder {

                    private FreeRideOptionsInteractor.FreeRideOptionsListener listener;

                    private List<WS_ClientTariffOption> options;

                    @Override
                    public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder setListener(FreeRideOptionsInteractor.FreeRideOptionsListener listener) {
                        // No null check here either, so a null listener only fails later in
                        // build().
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public FreeRideOptionsComponent.FreeRideOptionsComponentBuilder setOptionsList(List<WS_ClientTariffOption> options) {
                        // A null options list is stored without complaint until build() checks it.
                        this.options = options;
                        return this;
                    }

                    @Override
                    public FreeRideOptionsComponent build() {
                        // The listener is checked first. If both values are missing, the exception
                        // names the listener type.
                        Preconditions.checkBuilderRequirement(listener, FreeRideOptionsInteractor.FreeRideOptionsListener.class);
                        Preconditions.checkBuilderRequirement(options, List.class);
                        return new FreeRideOptionsSubcomponent(new FreeRideOptionsModule(), listener, options);
                    }
                }
            }

            private final class FreeRideBuilder implements FreeRideComponent.Builder {

                @Override
                public FreeRideComponent build() {
                    // Free ride needs no arguments: build() always succeeds and yields a new
                    // subcomponent with a fresh module, and so a fresh cached interactor.
                    return new FreeRideSubcomponent(new FreeRideModule());
                }
            }

            /**
             * The value it provides is a PushViewModel, returned through the Interactor-typed
             * getInteractor().
             */
            private final class PushSubcomponent implements PushComponent {
                private Provider<Integer> modeProvider;

                private Provider<PushViewModel> viewmodelProvider;

                PushSubcomponent(PushModule pushModuleArg, Integer mode) {
                    this.modeProvider = InstanceFactory.create(mode);
                    // The mode reaches PushFactory as a constant provider. DoubleCheck keeps one
                    // view model for the life of this push subcomponent.
                    this.viewmodelProvider = DoubleCheck.provider(new PushFactory(pushModuleArg, modeProvider));
                }

                @Override
                public Interactor getInteractor() {
                    return viewmodelProvider.get();
                }
            }

            private final class PushBuilder implements PushComponent.Builder {

                /**
                 * Holds the mode given to setMode and stays null until that call, which build()
                 * checks.
                 */
                private Integer str;

                @Override
                public PushComponent.Builder setMode(int str) {
                    // The int is boxed, so this check never throws; for example setMode(0) stores
                    // Integer 0 and counts as set.
                    this.str = Objects.requireNonNull(str);
                    return this;
                }

                @Override
                public PushComponent build() {
                    Preconditions.checkBuilderRequirement(this.str, Integer.class);
                    return new PushSubcomponent(new PushModule(), this.str);
                }
            }

            private final class StandsSubcomponent implements StandsComponent {
                private Provider<StandsInteractor> interactorProvider;

                StandsSubcomponent(StandsModule standsModuleArg) {
                    // No DoubleCheck is applied here, so whether repeated getInteractor() calls
                    // share one stands interactor is decided inside
                    // ComponentFactory.standsProvider.
                    interactorProvider = ComponentFactory.standsProvider(standsModuleArg, repositoryProvider, hiveBusProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return interactorProvider.get();
                }
            }

            private final class StandsBuilder implements StandsComponent.Builder {

                @Override
                public StandsComponent build() {
                    return new StandsSubcomponent(new StandsModule());
                }
            }

            /**
             * Same wiring as CarsComponentImpl, reached from the home branch instead of the main
             * component; each build() creates a new provider from ComponentFactory.carsProvider.
             */
            private final class CarsSubcomponentHome implements CarsComponent {
                private Provider<CarsView> carsProvider;

                CarsSubcomponentHome(CarsModule carsModuleArg) {
                    carsProvider = ComponentFactory.carsProvider(carsModuleArg, repositoryProvider);
                }

                @Override
                public Interactor getInteractor() {
                    return carsProvider.get();
                }
            }

            private final class CarsBuilderHome implements CarsComponent.Builder {

                @Override
                public CarsComponent build() {
                    // Like the main-level cars builder, it has no requirements and always builds a
                    // new component from a fresh CarsModule.
                    return new CarsSubcomponentHome(new CarsModule());
                }
            }
        }
    }
}
