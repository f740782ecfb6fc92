/*
 * Wires the app's object graph by hand with Dagger's internal helpers. The outer component holds
 * the providers shared by the whole app, and nested, non-static component and builder classes
 * create child scopes whose interactors draw on those providers. Each builder collects its inputs
 * through chained setters, and build checks that every required input was set before it constructs
 * the matching component. Each component wraps its inputs in InstanceFactory constants and, for
 * the address scopes, caches its interactor with DoubleCheck. Deeper scopes are reached only from
 * a parent that is already built: a validate-address component hands out an address-list builder,
 * whose component hands out an address-map builder.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

import app.shared.outline.util.Outlines;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.DataController;
import ru.aldera.hivetaxidriverapp.data.DataManager;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseInteractor;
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
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressFactory;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressModule;

/**
 * Root of the graph. The provider fields are not final, so each nested component keeps the
 * provider object that was present when it was constructed; later reassignment does not reach
 * components that are already built.
 */
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private Provider<Context> contextProvider;
    /**
     * The validate-address, address-list and address-map factories all receive this bus provider;
     * location goes only to the list and map factories, and data and API only to the map factory.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<DataManager> dataProvider;
    private Provider<DataController> dataControllerProvider;

    private final class MainBuilder implements MainComponent.Builder {
        MainBuilder() {}

        @Override
        public MainComponent build() {
            // Takes no inputs, so every build call returns a new component with its own new
            // MainPlaceholder.
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        private Provider<DriverServiceInteractor> driverServiceProvider;

        private final class OfferBuilder implements OfferComponent.OfferBuilder {
            private Long offerId;

            OfferBuilder() {}

            @Override
            public OfferComponent.OfferBuilder setOfferId(long offerId) {
                // The long is autoboxed, so requireNonNull cannot fail here and only stores the
                // value; the real guard is the requirement check in build. Calling the setter
                // again overwrites the earlier id.
                this.offerId = Objects.requireNonNull(offerId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException while offerId is still null, that is when
                // setOfferId was never called; setOfferId(42).build() passes 42 on, while a bare
                // build() fails here.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        /**
         * Unlike the address scopes, this interactor provider is not wrapped in DoubleCheck, so
         * whether repeated getInteractor calls return one object depends on what Outlines returns.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogStateProvider;
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

            DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule,
                    DefaultDialogModel defaultDialogModel) {
                // Wraps the model as a constant factory, so every get returns this same model
                // object.
                this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);
                // The cast only narrows the field type back: InstanceFactory.create produced a
                // Factory, and the field still holds that object.
                this.defaultDialogRibProvider = Outlines.defaultDialogInteractorProvider(defaultDialogModule,
                        (Factory<DefaultDialogModel>) this.defaultDialogStateProvider);
            }

            @Override
            public BaseInteractor getInteractor() {
                return defaultDialogRibProvider.get();
            }
        }

        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel dialogArgs) {
                // Unlike the boxed setters, this check can fail: a null model throws
                // NullPointerException at once, before build runs.
                this.dialogArgs = Objects.requireNonNull(dialogArgs);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Catches a builder on which setModel was never called. Each build makes a new
                // DefaultDialogModule, so two components built from one builder share the model
                // object but not the module.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Parent of the chat, cars and taximeter classes below; as inner classes, they keep a
         * reference to this instance and, through it, to the driver-service and root components.
         */
        private final class ServiceMainComponentImpl implements MainComponent {
            private Provider<MainInteractor> mainProvider;

            private final class ChatBuilder implements ChatComponent.Builder {
                private Long chatId;
                private String chatName;

                ChatBuilder() {}

                @Override
                public ChatComponent.Builder setChatId(long chatId) {
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String chatName) {
                    // The chat name is the only chat input that can actually be null, so a null
                    // name fails here rather than in build.
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // Checks run in order, so the first missing input is the one reported:
                    // setChatId(7).build() passes the id check and fails on chatName.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            private final class CarsBuilder implements CarsComponent.Builder {
                CarsBuilder() {}

                @Override
                public CarsComponent build() {
                    // No inputs, so build always succeeds with a new component and a new
                    // CarsModule.
                    return new CarsComponentImpl(new CarsModule());
                }
            }

            private final class TaximeterComponentImpl implements TaximeterComponent {
                private Provider<Long> idProvider;
                private Provider<TaximeterInteractor> taximeterPresenterProvider;

                /**
                 * Entry to address editing: its interactor is built from the order id, the caseOne
                 * flag, the listener and the shared bus, and it hands out builders for the
                 * address-list scope.
                 */
                private final class ValidateAddressComponentImpl implements ValidateAddressComponent {
                    private Provider<Long> orderIdProvider;
                    private Provider<Boolean> caseOneProvider;
                    private Provider<ValidateAddressInteractor.ValidateSuccessListener> listenerProvider;
                    private Provider<ValidateAddressInteractor> interactorProvider;

                    ValidateAddressComponentImpl(ValidateAddressModule module, Long orderId, Boolean caseOne,
                            ValidateAddressInteractor.ValidateSuccessListener listener) {
                        this.orderIdProvider = InstanceFactory.create(orderId);
                        this.caseOneProvider = InstanceFactory.create(caseOne);
                        this.listenerProvider = InstanceFactory.create(listener);
                        // DoubleCheck runs the factory at most once: the first getInteractor call
                        // creates the interactor, and every later call on this component returns
                        // that same instance. The bus is reached through AppComponent2.this
                        // because this class is nested several levels deep.
                        this.interactorProvider = DoubleCheck.provider(ValidateAddressFactory.create(
                                module,
                                orderIdProvider,
                                caseOneProvider,
                                listenerProvider,
                                AppComponent2.this.hiveBusProvider));
                    }

                    @Override
                    public EditAddressListComponent.EditAddressListComponentBuilder editAddressListBuilder() {
                        // Returns a new builder on each call, so several address lists can be
                        // opened from one validate-address component.
                        return new EditAddressListBuilder();
                    }

                    @Override
                    public BaseInteractor getInteractor() {
                        return interactorProvider.get();
                    }

                    /**
                     * Its field names repeat those of the enclosing validate-address class, so
                     * inside this class an unqualified interactorProvider means this list's own
                     * provider, not the validation one.
                     */
                    private final class EditAddressListComponentImpl implements EditAddressListComponent {
                        private Provider<Boolean> editableProvider;
                        private Provider<Long> addressIdProvider;
                        private Provider<ArrayList<WS_Address>> addressesProvider;
                        private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;
                        private Provider<EditAddressListInteractor> interactorProvider;

                        EditAddressListComponentImpl(EditAddressListModule module, Boolean editable, Long addressId,
                                ArrayList<WS_Address> addresses,
                                EditAddressListInteractor.EditAddressListCallback callback) {
                            this.editableProvider = InstanceFactory.create(editable);
                            this.addressIdProvider = InstanceFactory.create(addressId);
                            this.addressesProvider = InstanceFactory.create(addresses);
                            this.callbackProvider = InstanceFactory.create(callback);
                            // Arguments follow the factory's parameter order: location comes
                            // before bus here, while the map factory below takes bus first.
                            // DoubleCheck again caches one interactor per list component.
                            this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(
                                    module,
                                    editableProvider,
                                    addressIdProvider,
                                    addressesProvider,
                                    callbackProvider,
                                    AppComponent2.this.locationMonitorProvider,
                                    AppComponent2.this.hiveBusProvider));
                        }

                        @Override
                        public EditAddressMapComponent.Builder editAddressMapBuilder() {
                            // The map builder has its own fields and copies nothing from this
                            // list, so the caller must pass the id, addresses and callback again.
                            return new EditAddressMapBuilder();
                        }

                        @Override
                        public BaseInteractor getInteractor() {
                            return interactorProvider.get();
                        }

                        /**
                         * Deepest scope and the only one given data and API providers; its fields
                         * again hide the list's fields of the same name.
                         */
                        private final class EditAddressMapComponentImpl implements EditAddressMapComponent {
                            private Provider<Long> addressIdProvider;
                            private Provider<ArrayList<WS_Address>> addressesProvider;
                            private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;
                            private Provider<EditAddressMapInteractor> interactorProvider;

                            EditAddressMapComponentImpl(EditAddressMapModule module, Long addressId,
                                    ArrayList<WS_Address> addresses,
                                    EditAddressMapInteractor.EditAddressMapCallback callback) {
                                this.addressIdProvider = InstanceFactory.create(addressId);
                                this.addressesProvider = InstanceFactory.create(addresses);
                                this.callbackProvider = InstanceFactory.create(callback);
                                // The module and the three constant inputs come first, then the
                                // bus, location, data and API providers from the root, in that
                                // order.
                                this.interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(
                                        module,
                                        addressIdProvider,
                                        addressesProvider,
                                        callbackProvider,
                                        AppComponent2.this.hiveBusProvider,
                                        AppComponent2.this.locationMonitorProvider,
                                        AppComponent2.this.dataProvider,
                                        AppComponent2.this.apiProviderProvider));
                            }

                            @Override
                            public BaseInteractor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        private final class EditAddressMapBuilder implements EditAddressMapComponent.Builder {
                            private Long addressId;
                            private ArrayList<WS_Address> addresses;
                            private EditAddressMapInteractor.EditAddressMapCallback callback;

                            EditAddressMapBuilder() {}

                            @Override
                            public EditAddressMapComponent.Builder setId(long addressId) {
                                // Boxing means this check never fires; a missing id is caught in
                                // build instead.
                                this.addressId = Objects.requireNonNull(addressId);
                                return this;
                            }

                            @Override
                            public EditAddressMapComponent.Builder setCallback(
                                    EditAddressMapInteractor.EditAddressMapCallback callback) {
                                this.callback = Objects.requireNonNull(callback);
                                return this;
                            }

                            @Override
                            public EditAddressMapComponent build() {
                                // With the id and callback set but setEditedAddresses never
                                // called, build passes the first check and fails on the ArrayList
                                // check.
                                Preconditions.checkBuilderRequirement(addressId, Long.class);
                                Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                                Preconditions.checkBuilderRequirement(callback,
                                        EditAddressMapInteractor.EditAddressMapCallback.class);
                                return new EditAddressMapComponentImpl(new EditAddressMapModule(), addressId,
                                        addresses, callback);
                            }

                            @Override
                            public EditAddressMapComponent.Builder setEditedAddresses(ArrayList<WS_Address> addresses) {
                                // Stores the caller's list reference without copying it.
                                this.addresses = Objects.requireNonNull(addresses);
                                return this;
                            }
                        }
                    }

                    /**
                     * Lives inside the validate-address component, so every list it builds is tied
                     * to that component.
                     */
                    private final class EditAddressListBuilder
                            implements EditAddressListComponent.EditAddressListComponentBuilder {
                        private Boolean editable;
                        private Long addressId;
                        private ArrayList<WS_Address> addresses;
                        private EditAddressListInteractor.EditAddressListCallback callback;

                        EditAddressListBuilder() {}

                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setAddressId(long addressId) {
                            this.addressId = Objects.requireNonNull(addressId);
                            return this;
                        }

                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setEditable(boolean editable) {
                            // A boxed boolean cannot be null; an editable that was never set stays
                            // null until build rejects it.
                            this.editable = Objects.requireNonNull(editable);
                            return this;
                        }

                        @Override
                        public EditAddressListComponent build() {
                            // Checked in declaration order:
                            // setEditable(true).setAddressId(5).build() passes the first two
                            // checks and fails on addresses.
                            Preconditions.checkBuilderRequirement(editable, Boolean.class);
                            Preconditions.checkBuilderRequirement(addressId, Long.class);
                            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                            Preconditions.checkBuilderRequirement(callback,
                                    EditAddressListInteractor.EditAddressListCallback.class);
                            return new EditAddressListComponentImpl(new EditAddressListModule(), editable, addressId,
                                    addresses, callback);
                        }

                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setAddresses(
                                ArrayList<WS_Address> addresses) {
                            // A null list fails here with NullPointerException; a non-null list is
                            // stored as given.
                            this.addresses = Objects.requireNonNull(addresses);
                            return this;
                        }

                        @Override
                        public EditAddressListComponent.EditAddressListComponentBuilder setCallback(
                                EditAddressListInteractor.EditAddressListCallback callback) {
                            this.callback = Objects.requireNonNull(callback);
                            return this;
                        }
                    }
                }

                /**
                 * The component it builds is an inner object of the taximeter scope and reaches
                 * the root through it.
                 */
                private final class ValidateAddressBuilder implements ValidateAddressComponent.ValidateAddressBuilder {
                    private Long orderId;
                    private Boolean caseOne;
                    private ValidateAddressInteractor.ValidateSuccessListener listener;

                    ValidateAddressBuilder() {}

                    @Override
                    public ValidateAddressComponent.ValidateAddressBuilder setOrderId(long orderId) {
                        this.orderId = Objects.requireNonNull(orderId);
                        return this;
                    }

                    @Override
                    public ValidateAddressComponent.ValidateAddressBuilder setCaseOne(boolean caseOne) {
                        this.caseOne = Objects.requireNonNull(caseOne);
                        return this;
                    }

                    @Override
                    public ValidateAddressComponent build() {
                        // A missing orderId, caseOne or listener each makes build throw
                        // IllegalStateException, checked in that order.
                        Preconditions.checkBuilderRequirement(orderId, Long.class);
                        Preconditions.checkBuilderRequirement(caseOne, Boolean.class);
                        Preconditions.checkBuilderRequirement(listener,
                                ValidateAddressInteractor.ValidateSuccessListener.class);
                        return new ValidateAddressComponentImpl(new ValidateAddressModule(), orderId, caseOne,
                                listener);
                    }

                    @Override
                    public ValidateAddressComponent.ValidateAddressBuilder setListener(
                            ValidateAddressInteractor.ValidateSuccessListener listener) {
                        // The only setter without a null check: a null listener is accepted here
                        // and is rejected only when build checks its requirement.
                        this.listener = listener;
                        return this;
                    }
                }
            }
        }
    }
}
