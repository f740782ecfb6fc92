/*
 * Assembles the app's dependency graph by hand, building each screen's interactor from values
 * passed in at run time plus providers held by the outermost object. Every feature follows the
 * same path: a builder's setters collect per-screen values, build() rejects any value still unset,
 * and the component constructor wraps those values as fixed providers. The constructor then joins
 * them with the outer providers into one memoized interactor provider that getInteractor()
 * returns. Nested components are inner classes, so each one reads the outer provider fields when
 * it is constructed, and all required setters must be called before build().
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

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
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;

/**
 * Root of the graph; every nested component and builder is an inner class that belongs to one
 * instance of this class, and they all share its provider fields.
 */
public final class AppComponent2 implements AppComponent {
    private final Context context;

    private Provider<Context> contextProvider;
    /**
     * The bus, location, settings and API providers below are read by the address components when
     * they are constructed; whatever these fields hold at that moment is what the interactor
     * factories receive.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<DriverSettings> dataProvider;
    private Provider<AppConfig> cacheProvider;

    /**
     * Takes no run-time values, so build() needs no checks and always succeeds.
     */
    private final class MainBuilder implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
        MainBuilder() {}

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
            // Each call creates a new component with its own placeholder, so two build() calls
            // never share state through this builder.
            return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder());
        }
    }

    /**
     * Groups the offer and dialog builders; each builder it hands out is an inner instance bound
     * to this component.
     */
    private final class DriverServiceComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor> driverServiceProvider;

        /**
         * Collects the one value an offer component needs and hands it to the component on
         * build().
         */
        private final class OfferComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder {
            /**
             * Boxed on purpose: null means "not set yet", which is the only state build() can
             * reject.
             */
            private Long offerId;

            OfferComponentBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder setOfferId(long offerId) {
                // The long argument is boxed before the call, and a boxed primitive is never null,
                // so this check cannot throw; the real effect is that offerId becomes non-null.
                this.offerId = Objects.requireNonNull(offerId);
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent build() {
                // Throws IllegalStateException naming Long if setOfferId was never called, which
                // is the only way offerId can still be null here.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                // A fresh OfferModule is created per build, so module state is never shared
                // between two offer components.
                return new OfferComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule(), offerId);
            }
        }

        /**
         * Turns one dialog model into a dialog interactor; the model is fixed for the life of the
         * component.
         */
        private final class DefaultDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel> defaultDialogStateProvider;
            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> defaultDialogRibProvider;

            DefaultDialogComponentImpl(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule defaultDialogModule,
                                       ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel defaultDialogState) {
                // Wraps the model as a provider that always returns that same instance; Dagger's
                // InstanceFactory rejects a null instance, which the builder already rules out.
                defaultDialogStateProvider = InstanceFactory.create(defaultDialogState);
                // The cast succeeds because InstanceFactory implements Factory; the helper
                // receives the module together with the model provider.
                defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory) defaultDialogStateProvider);
            }

            @Override
            public Interactor getInteractor() {
                // Delegates to the provider built in the constructor, so the dialog interactor
                // depends only on the model and module given at build time.
                return defaultDialogRibProvider.get();
            }
        }

        /**
         * Collects the dialog model; setModel must be called once before build().
         */
        private final class DefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
            private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model;

            DefaultDialogBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(
                    ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model) {
                // Unlike the long setters, this check can throw: a null model fails here with
                // NullPointerException, before build() is ever reached.
                this.model = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
                // Reached with a null model only when setModel was never called; then it throws
                // IllegalStateException naming DefaultDialogModel.
                Preconditions.checkBuilderRequirement(model, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), model);
            }
        }

        /**
         * Holds the chat, cars and taximeter builders; each one is created through an instance of
         * this class.
         */
        private final class MainSubcomponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor> mainProvider;

            /**
             * Both chatId and chatName are required; build() checks them in declaration order, so
             * a builder missing both reports the id first.
             */
            private final class ChatComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {
                private Long chatId;
                private String chatName;

                ChatComponentBuilder() {}

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                    // Boxing makes chatId non-null, so this call never throws; it simply marks the
                    // id as set.
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                    // A null chatName fails immediately with NullPointerException, while a name
                    // that is never set fails later in build().
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    // The module is new per build, and the id and name are passed positionally, so
                    // their order must match the ChatComponent constructor.
                    return new ChatComponent(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
                }
            }

            /**
             * Needs no run-time values, so build() cannot fail on missing input.
             */
            private final class CarsComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
                CarsComponentBuilder() {}

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
                    return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
                }
            }

            /**
             * Hosts the address-validation chain and a second, parallel edit-address list and map
             * chain that are built directly from the taximeter level.
             */
            private final class TaximeterHiveComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent {
                private Provider<Long> taximeterHiveIdProvider;
                private Provider<ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor> taximeterViewProvider;

                /**
                 * Validates one order's address; its interactor depends on the order id, the
                 * editable flag, a success listener and the shared bus.
                 */
                private final class ValidateAddressComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent {
                    private Provider<Long> orderIdProvider;
                    private Provider<Boolean> isEditableProvider;
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor.ValidateSuccessListener> validatePresenterProvider;
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor> validateRibProvider;

                    /**
                     * Called only from ValidateAddressComponentBuilder.build(), which has already
                     * rejected null for every argument.
                     */
                    ValidateAddressComponentImpl(ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressModule validateAddressModule,
                                                 Long orderId, Boolean caseOne,
                                                 ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor.ValidateSuccessListener listener) {
                        // Each run-time value becomes a provider that always returns the value
                        // captured here, so later changes to the caller's variables are not seen.
                        orderIdProvider = InstanceFactory.create(orderId);
                        isEditableProvider = InstanceFactory.create(caseOne);
                        validatePresenterProvider = InstanceFactory.create(listener);
                        // DoubleCheck memoizes the factory, so the first get() creates the
                        // interactor and every later get() on this component returns that same
                        // object; the provider arguments are positional and must follow the
                        // factory's parameter order.
                        validateRibProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressFactory.create(validateAddressModule,
                                orderIdProvider, isEditableProvider, validatePresenterProvider, AppComponent2.this.hiveBusProvider));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder getEditAddressListBuilder() {
                        // Returns a fresh builder on each call, so values set on one list builder
                        // never leak into another.
                        return new EditAddressListBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        // Repeated calls on the same component return the same memoized
                        // interactor; building a new component yields a new one.
                        return validateRibProvider.get();
                    }

                    /**
                     * List screen nested under validation; its interactor gets the editable flag,
                     * an address id, the address list, a callback, and the shared location and bus
                     * providers.
                     */
                    private final class EditAddressListComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent {
                        private Provider<Boolean> editableProvider;
                        private Provider<Long> addressIdProvider;
                        private Provider<ArrayList<WS_Address>> addressesProvider;
                        private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback> callbackProvider;
                        private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor> presenterProvider;

                        /**
                         * The constructor trusts its caller: EditAddressListBuilder.build() has
                         * already checked all four run-time values.
                         */
                        EditAddressListComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule editAddressListModule,
                                                     Boolean editable, Long addressId, ArrayList<WS_Address> addresses,
                                                     ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback) {
                            editableProvider = InstanceFactory.create(editable);
                            addressIdProvider = InstanceFactory.create(addressId);
                            addressesProvider = InstanceFactory.create(addresses);
                            callbackProvider = InstanceFactory.create(callback);
                            // Memoized like the validator, so one list component always exposes
                            // one interactor; location is passed before the bus, matching the
                            // factory's argument order.
                            presenterProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory.create(editAddressListModule,
                                    editableProvider, addressIdProvider, addressesProvider, callbackProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder getEditAddressMapBuilder() {
                            // Each call gives a new map builder, so a map screen opened twice gets
                            // separately configured components.
                            return new EditAddressMapBuilder();
                        }

                        @Override
                        public Interactor getInteractor() {
                            // Returns the interactor memoized in the constructor, so repeated
                            // calls give the same instance.
                            return presenterProvider.get();
                        }

                        /**
                         * Map screen nested under the list; its fields shadow the list's fields of
                         * the same name, so inside this class they refer only to the map's own
                         * providers.
                         */
                        private final class EditAddressMapComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent {
                            private Provider<Long> addressIdProvider;
                            private Provider<ArrayList<WS_Address>> addressesProvider;
                            private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;
                            private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor> presenterProvider;

                            EditAddressMapComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule editAddressMapModule,
                                                        Long id, ArrayList<WS_Address> addresses,
                                                        ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
                                // The id, address list and callback are frozen as fixed providers;
                                // the list is stored by reference, so the component sees any later
                                // change made to that same ArrayList.
                                addressIdProvider = InstanceFactory.create(id);
                                addressesProvider = InstanceFactory.create(addresses);
                                callbackProvider = InstanceFactory.create(callback);
                                // Besides the bus and location providers, the map interactor also
                                // receives the settings and API providers from the outer object,
                                // in that positional order.
                                presenterProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory.create(
                                        editAddressMapModule, addressIdProvider, addressesProvider, callbackProvider, AppComponent2.this.hiveBusProvider,
                                        AppComponent2.this.locationMonitorProvider, AppComponent2.this.dataProvider, AppComponent2.this.apiProviderProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return presenterProvider.get();
                            }
                        }

                        /**
                         * Needs an id, the edited address list and a callback; all three are
                         * checked in build().
                         */
                        private final class EditAddressMapBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder {
                            private Long id;
                            private ArrayList<WS_Address> addresses;
                            private ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback;

                            EditAddressMapBuilder() {}

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setId(long id) {
                                // Boxing means this never throws; it only moves id from null
                                // (unset) to a value.
                                this.id = Objects.requireNonNull(id);
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
                                this.callback = Objects.requireNonNull(callback);
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent build() {
                                // Checks run in order id, addresses, callback; example: with only
                                // setCallback called, this first check throws
                                // IllegalStateException naming Long.
                                Preconditions.checkBuilderRequirement(id, Long.class);
                                Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                                Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback.class);
                                return new EditAddressMapComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule(), id, addresses, callback);
                            }

                            /**
                             * Declared after build() but still required; skipping it makes the
                             * check on addresses in build() throw.
                             */
                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setEditedAddresses(ArrayList<WS_Address> addresses) {
                                // A null list fails here with NullPointerException; an empty list
                                // passes, since only null is rejected.
                                this.addresses = Objects.requireNonNull(addresses);
                                return this;
                            }
                        }
                    }

                    /**
                     * Collects the four values the list component needs; every setter returns
                     * this, so calls can be chained in any order before build().
                     */
                    private final class EditAddressListBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder {
                        private Boolean editable;
                        private Long addressId;
                        private ArrayList<WS_Address> addresses;
                        private ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback;

                        EditAddressListBuilder() {}

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setAddressId(long addressId) {
                            // Boxing makes the argument non-null, so this never throws.
                            this.addressId = Objects.requireNonNull(addressId);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setEditable(boolean editable) {
                            // Same boxing as the id setter: a primitive boolean can never be null,
                            // so this only marks editable as set.
                            this.editable = Objects.requireNonNull(editable);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent build() {
                            // Example: a builder given only setAddressId(7) fails here on editable
                            // first, so the message names Boolean, not the missing list or
                            // callback.
                            Preconditions.checkBuilderRequirement(editable, Boolean.class);
                            Preconditions.checkBuilderRequirement(addressId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback.class);
                            return new EditAddressListComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule(), editable, addressId, addresses, callback);
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setAddresses(ArrayList<WS_Address> addresses) {
                            // Rejects a null list at once; an empty list is accepted and reaches
                            // the interactor unchanged.
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }
                    }
                }

                /**
                 * Collects the order id, the flag that becomes the editable provider, and the
                 * success listener for ValidateAddressComponentImpl.
                 */
                private final class ValidateAddressComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent.ValidateAddressBuilder {
                    private Long orderId;
                    private Boolean caseOne;
                    private ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor.ValidateSuccessListener listener;

                    ValidateAddressComponentBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent.ValidateAddressBuilder setOrderId(long orderId) {
                        // Boxing makes this check unable to throw; orderId only becomes non-null.
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent.ValidateAddressBuilder setCaseOne(boolean caseOne) {
                        // Stored as Boolean so build() can tell an unset flag from false.
                        this.caseOne = Objects.requireNonNull(caseOne);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent build() {
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        Preconditions.checkBuilderRequirement(caseOne, Boolean.class);
                        Preconditions.checkBuilderRequirement(listener, ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor.ValidateSuccessListener.class);
                        return new ValidateAddressComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressModule(), orderId, caseOne, listener);
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent.ValidateAddressBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor.ValidateSuccessListener listener) {
                        // Unlike the other setters, a null listener is stored as given; it is
                        // caught only when build() checks the listener.
                        this.listener = listener;
                        return this;
                    }
                }

                /**
                 * Mirrors the list component under validation but is built directly from the
                 * taximeter level, with its own map builder chain; it reads the same outer bus and
                 * location providers.
                 */
                private final class TaximeterEditAddressListComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent {
                    private Provider<Boolean> editableProvider;
                    private Provider<Long> addressIdProvider;
                    private Provider<ArrayList<WS_Address>> addressesProvider;
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback> callbackProvider;
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor> presenterProvider;

                    TaximeterEditAddressListComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule editAddressListModule,
                                                          Boolean editable, Long addressId, ArrayList<WS_Address> addresses,
                                                          ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback) {
                        editableProvider = InstanceFactory.create(editable);
                        addressIdProvider = InstanceFactory.create(addressId);
                        addressesProvider = InstanceFactory.create(addresses);
                        callbackProvider = InstanceFactory.create(callback);
                        // Memoized, so every getInteractor() call on this component returns the
                        // first interactor created.
                        presenterProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory.create(editAddressListModule,
                                editableProvider, addressIdProvider, addressesProvider, callbackProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder getEditAddressMapBuilder() {
                        // Returns the taximeter-level map builder, so map components opened from
                        // here are TaximeterEditAddressMapComponentImpl instances.
                        return new TaximeterEditAddressMapBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        return presenterProvider.get();
                    }

                    /**
                     * Same inputs and provider wiring as the nested map component, but owned by
                     * the taximeter-level list component.
                     */
                    private final class TaximeterEditAddressMapComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent {
                        private Provider<Long> addressIdProvider;
                        private Provider<ArrayList<WS_Address>> addressesProvider;
                        private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;
                        private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor> presenterProvider;

                        TaximeterEditAddressMapComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule editAddressMapModule,
                                                             Long id, ArrayList<WS_Address> addresses,
                                                             ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
                            addressIdProvider = InstanceFactory.create(id);
                            addressesProvider = InstanceFactory.create(addresses);
                            callbackProvider = InstanceFactory.create(callback);
                            // The factory receives the providers in the order bus, location,
                            // settings, API, matching the nested map component's call.
                            presenterProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory.create(
                                    editAddressMapModule, addressIdProvider, addressesProvider, callbackProvider, AppComponent2.this.hiveBusProvider,
                                    AppComponent2.this.locationMonitorProvider, AppComponent2.this.dataProvider, AppComponent2.this.apiProviderProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return presenterProvider.get();
                        }
                    }

                    /**
                     * Requires an id, edited addresses and a callback before build(); leaving any
                     * one unset makes build() throw.
                     */
                    private final class TaximeterEditAddressMapBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder {
                        private Long id;
                        private ArrayList<WS_Address> addresses;
                        private ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback;

                        TaximeterEditAddressMapBuilder() {}

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setId(long id) {
                            // Cannot throw because the long is boxed; this only records that an id
                            // was given.
                            this.id = Objects.requireNonNull(id);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent build() {
                            // Reports the first missing value in the order id, addresses,
                            // callback.
                            Preconditions.checkBuilderRequirement(id, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback.class);
                            return new TaximeterEditAddressMapComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule(), id, addresses, callback);
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapComponent.Builder setEditedAddresses(ArrayList<WS_Address> addresses) {
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }
                    }
                }

                /**
                 * Same contract as the nested list builder, but its build() creates the
                 * taximeter-level list component.
                 */
                private final class TaximeterEditAddressListBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder {
                    private Boolean editable;
                    private Long addressId;
                    private ArrayList<WS_Address> addresses;
                    private ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback;

                    TaximeterEditAddressListBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setAddressId(long addressId) {
                        // Boxing keeps addressId non-null, so the check never fails here.
                        this.addressId = Objects.requireNonNull(addressId);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setEditable(boolean editable) {
                        this.editable = Objects.requireNonNull(editable);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent build() {
                        Preconditions.checkBuilderRequirement(editable, Boolean.class);
                        Preconditions.checkBuilderRequirement(addressId, Long.class);
                        Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                        Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback.class);
                        return new TaximeterEditAddressListComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule(), editable, addressId, addresses, callback);
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setAddresses(ArrayList<WS_Address> addresses) {
                        this.addresses = Objects.requireNonNull(addresses);
                        return this;
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent.EditAddressListComponentBuilder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressListCallback callback) {
                        this.callback = Objects.requireNonNull(callback);
                        return this;
                    }
                }
            }
        }
    }
}
