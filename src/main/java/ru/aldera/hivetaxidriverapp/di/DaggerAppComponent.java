/*
 * Wires an object graph by hand in the style of Dagger generated code: the outer class holds
 * application-wide providers, and nested component classes build screen interactors from them.
 * Each child component is an inner class, so it reads the outer providers (HiveBus,
 * LocationMonitor, ApiProvider, DriverSettings, AppConfig) directly instead of receiving them. It
 * gets its own arguments from a builder whose setters must all be called before build(). The chain
 * runs from the main component through taximeter, address validation and address-list editing down
 * to map editing, and each level's builder is created by the level above it.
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
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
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
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressFactory;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressModule;

/**
 * Root component: the provider fields below are shared by every nested component, since inner
 * classes capture this instance and read them directly.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Context context;
  private Provider<Context> contextProvider;
  private Provider<HiveBus> hiveBusProvider;
  private Provider<DriverState> repositoryProvider;
  private Provider<LocationMonitor> locationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  /**
   * Despite its name, this supplies DriverSettings; it is passed to the map-editing interactor.
   */
  private Provider<DriverSettings> dataProvider;
  /**
   * Supplies AppConfig; the calls screen reads it.
   */
  private Provider<AppConfig> cacheProvider;

  /**
   * Main-level component; it holds builders for the chat, dialog, cars, calls and taximeter
   * children and inherits the root's providers.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class ChatBuilder implements ChatComponent.Builder {
      /**
       * Kept as a boxed Long so that null means "not set yet", which build() checks.
       */
      private Long chatId;

      private String chatName;

      private ChatBuilder() {}

      @Override
      public ChatComponent.Builder setChatId(long chatId) {
        // The long argument is autoboxed, so requireNonNull can never fail here; storing the box
        // is what marks the id as set.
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
        // checkBuilderRequirement throws IllegalStateException naming the class when the setter
        // was skipped, e.g. calling setChatId(7) but not setChatName makes the next line fail.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // Every build() creates a fresh ChatModule, so two chats built from the same builder do
        // not share module state.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    /**
     * Dialog component: wraps one DefaultDialogModel and exposes an interactor built from it.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {

      private Provider<DefaultDialogModel> modelProvider;

      private Provider<DefaultDialogInteractor> interactorProvider;

      private DefaultDialogComponentImpl(
          DefaultDialogModule defaultDialogModule, DefaultDialogModel model) {
        // InstanceFactory hands back the very model passed to the builder on every get().
        this.modelProvider = InstanceFactory.create(model);
        // The raw Factory cast holds because InstanceFactory implements Factory; this provider is
        // not wrapped in DoubleCheck, so whether repeated getInteractor calls share one interactor
        // is up to ComponentFactory.defaultDialogProvider.
        this.interactorProvider =
            ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory) modelProvider);
      }

      @Override
      public Interactor getInteractor() {
        return interactorProvider.get();
      }
    }

    private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {

      private DefaultDialogModel dialogArgs;

      private DefaultDialogBuilder() {}

      @Override
      public DefaultDialogComponent.Builder setModel(DefaultDialogModel args) {
        // A null model is rejected here at once with NullPointerException, before build() is
        // reached.
        this.dialogArgs = Objects.requireNonNull(args);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        // Throws IllegalStateException if setModel was never called.
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * The cars child takes no arguments, so build() can be called straight away.
     */
    private final class CarsBuilder implements CarsComponent.Builder {

      private CarsBuilder() {}

      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsSubcomponent implements CallsComponent {
      private Provider<CallsInteractor> callsPresenter;

      private CallsSubcomponent(CallsModule callsModule) {
        // The calls interactor draws on the root's AppConfig and HiveBus providers through this
        // inner class's access to the outer instance.
        this.callsPresenter =
            ComponentFactory.callsProvider(
                callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
      }

      @Override
      public Interactor getInteractor() {
        // Calls get() on the provider each time, so the scoping of the returned interactor is set
        // by ComponentFactory.callsProvider.
        return callsPresenter.get();
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {

      private CallsBuilder() {}

      @Override
      public CallsComponent build() {
        return new CallsSubcomponent(new CallsModule());
      }
    }

    private final class TaximeterComponentImpl implements TaximeterComponent {
      private Provider<Long> orderId;

      private Provider<TaximeterInteractor> taximeterProvider;

      /**
       * Validation child of the taximeter; it takes an order id, a validated flag and a success
       * listener, and it is the parent of the address-list editor.
       */
      private final class ValidateAddressComponentImpl implements ValidateAddressComponent {

        private Provider<Long> orderIdProvider;

        private Provider<Boolean> isValidatedProvider;

        private Provider<ValidateAddressInteractor.ValidateSuccessListener> listenerProvider;

        private Provider<ValidateAddressInteractor> interactorProvider;

        private ValidateAddressComponentImpl(
            ValidateAddressModule validateAddressModule,
            Long a1,
            Boolean a2,
            ValidateAddressInteractor.ValidateSuccessListener a3) {
          // Each builder argument is wrapped as a provider because the generated interactor
          // factory takes providers, not plain values.
          this.orderIdProvider = InstanceFactory.create(a1);
          this.isValidatedProvider = InstanceFactory.create(a2);
          this.listenerProvider = InstanceFactory.create(a3);
          // DoubleCheck memoizes: the interactor is created on the first getInteractor call and
          // reused for this component's lifetime, while a new component gets a new interactor.
          this.interactorProvider =
              DoubleCheck.provider(
                  ValidateAddressFactory.create(
                      validateAddressModule,
                      orderIdProvider,
                      isValidatedProvider,
                      listenerProvider,
                      hiveBusProvider));
        }

        @Override
        public EditAddressListComponent.EditAddressListComponentBuilder editAddressListBuilder() {
          // Returns a new empty builder on each call, so arguments set for one list editor never
          // carry over to the next.
          return new EditAddressListBuilder();
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }

        /**
         * List-editing child; its interactor combines the builder arguments with the root's
         * location monitor and bus.
         */
        private final class EditAddressListComponentImpl implements EditAddressListComponent {
          private Provider<Boolean> editableProvider;

          private Provider<Long> addressIdProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;

          private Provider<EditAddressListInteractor> interactorProvider;

          private EditAddressListComponentImpl(
              EditAddressListModule editAddressListModule,
              Boolean editable,
              Long addressId,
              ArrayList<WS_Address> addresses,
              EditAddressListInteractor.EditAddressListCallback callback) {
            // setEditable(false) was boxed to Boolean.FALSE, which is non-null, so false still
            // counts as set.
            this.editableProvider = InstanceFactory.create(editable);
            this.addressIdProvider = InstanceFactory.create(addressId);
            this.addressesProvider = InstanceFactory.create(addresses);
            this.callbackProvider = InstanceFactory.create(callback);
            // Memoized like the validation interactor, so one list interactor per component
            // instance.
            this.interactorProvider =
                DoubleCheck.provider(
                    EditAddressListInteractorFactory.create(
                        editAddressListModule,
                        editableProvider,
                        addressIdProvider,
                        addressesProvider,
                        callbackProvider,
                        locationMonitorProvider,
                        hiveBusProvider));
          }

          @Override
          public EditAddressMapComponent.Builder editAddressMapBuilder() {
            // Each call yields a fresh map builder with all three fields unset.
            return new EditAddressMapBuilder();
          }

          @Override
          public Interactor getInteractor() {
            return interactorProvider.get();
          }

          /**
           * Map-editing child, the deepest level; its interactor also needs DriverSettings and the
           * API provider.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapComponent {
            /**
             * This field shadows the enclosing list component's addressIdProvider, so inside this
             * class the name refers to the map's own id and not the list's.
             */
            private Provider<Long> addressIdProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;

            private Provider<EditAddressMapInteractor> interactorProvider;

            private EditAddressMapComponentImpl(
                EditAddressMapModule editAddressMapModule,
                Long id,
                ArrayList<WS_Address> addresses,
                EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.addressIdProvider = InstanceFactory.create(id);
              this.addressesProvider = InstanceFactory.create(addresses);
              this.callbackProvider = InstanceFactory.create(callback);
              // The argument order here must match EditAddressMapInteractorFactory.create; the bus
              // comes before the location monitor, which is the reverse of the list factory's
              // order.
              this.interactorProvider =
                  DoubleCheck.provider(
                      EditAddressMapInteractorFactory.create(
                          editAddressMapModule,
                          addressIdProvider,
                          addressesProvider,
                          callbackProvider,
                          hiveBusProvider,
                          locationMonitorProvider,
                          dataProvider,
                          apiProviderProvider));
            }

            @Override
            public Interactor getInteractor() {
              return interactorProvider.get();
            }
          }

          private final class EditAddressMapBuilder implements EditAddressMapComponent.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapInteractor.EditAddressMapCallback callback;

            private EditAddressMapBuilder() {}

            @Override
            public EditAddressMapComponent.Builder setId(long id) {
              // Autoboxing means this never throws; an id of 0 is still a valid, set value.
              this.id = Objects.requireNonNull(id);
              return this;
            }

            @Override
            public EditAddressMapComponent.Builder setEditedAddresses(
                ArrayList<WS_Address> addresses) {
              // A null list fails here with NullPointerException; an empty list passes and is
              // handed to the interactor as is.
              this.addresses = Objects.requireNonNull(addresses);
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
              // All three checks run in order, so the first unset field named in the exception is
              // the id, then the addresses, then the callback.
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(
                  callback, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(
                  new EditAddressMapModule(), id, addresses, callback);
            }
          }
        }

        /**
         * Collects the four arguments for a list editor; every setter must be called before
         * build().
         */
        private final class EditAddressListBuilder
            implements EditAddressListComponent.EditAddressListComponentBuilder {
          /**
           * Boxed so null can mean "not set"; primitive false could not be told apart from a
           * missing value.
           */
          private Boolean editable;

          private Long addressId;

          private ArrayList<WS_Address> addresses;

          private EditAddressListInteractor.EditAddressListCallback callback;

          private EditAddressListBuilder() {}

          @Override
          public EditAddressListComponent.EditAddressListComponentBuilder setEditable(
              boolean editable) {
            // Autoboxing of the boolean argument means this check cannot fail.
            this.editable = Objects.requireNonNull(editable);
            return this;
          }

          @Override
          public EditAddressListComponent.EditAddressListComponentBuilder setAddressId(
              long addressId) {
            this.addressId = Objects.requireNonNull(addressId);
            return this;
          }

          @Override
          public EditAddressListComponent.EditAddressListComponentBuilder setAddresses(
              ArrayList<WS_Address> addresses) {
            // Only null is rejected; an empty list is accepted.
            this.addresses = Objects.requireNonNull(addresses);
            return this;
          }

          @Override
          public EditAddressListComponent.EditAddressListComponentBuilder setCallback(
              EditAddressListInteractor.EditAddressListCallback callback) {
            this.callback = Objects.requireNonNull(callback);
            return this;
          }

          @Override
          public EditAddressListComponent build() {
            // Each missing argument stops construction with IllegalStateException before any
            // provider is built.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(addressId, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(
                callback, EditAddressListInteractor.EditAddressListCallback.class);
            return new EditAddressListComponentImpl(
                new EditAddressListModule(), editable, addressId, addresses, callback);
          }
        }
      }

      /**
       * Builds the validation child; the isValidated flag is stored through setCaseOne.
       */
      private final class ValidateAddressBuilder implements ValidateAddressComponent.Builder {
        private Long orderId;

        private Boolean isValidated;

        private ValidateAddressInteractor.ValidateSuccessListener listener;

        private ValidateAddressBuilder() {}

        @Override
        public ValidateAddressComponent.Builder setOrderId(long orderId) {
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public ValidateAddressComponent.Builder setCaseOne(boolean isValidated) {
          // setCaseOne(false) stores Boolean.FALSE, which satisfies the check in build().
          this.isValidated = Objects.requireNonNull(isValidated);
          return this;
        }

        @Override
        public ValidateAddressComponent.Builder setListener(
            ValidateAddressInteractor.ValidateSuccessListener listener) {
          // Unlike the other setters, no null check here: a null listener is stored, and build()
          // then rejects it with IllegalStateException instead of NullPointerException.
          this.listener = listener;
          return this;
        }

        @Override
        public ValidateAddressComponent build() {
          // The order id, validated flag and listener must all be set, or construction stops here.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          Preconditions.checkBuilderRequirement(isValidated, Boolean.class);
          Preconditions.checkBuilderRequirement(
              listener, ValidateAddressInteractor.ValidateSuccessListener.class);
          // Every build() creates a new ValidateAddressModule and therefore a new component with
          // its own memoized interactor.
          return new ValidateAddressComponentImpl(
              new ValidateAddressModule(), orderId, isValidated, listener);
        }
      }
    }
  }
}
