/*
 * Wires the main screen's dependency graph in the style of Dagger-generated code. Each builder
 * collects its arguments and checks them in build(). It then constructs a component that wraps
 * each argument in an InstanceFactory and passes those, together with app-wide providers held by
 * the outer class, to an interactor factory. The nested classes are inner (non-static), so every
 * subcomponent reads hiveBusProvider, locationMonitorProvider, dataProvider, apiProviderProvider
 * and cacheProvider from the enclosing AppComponent2 instance. Flows nest: a validate-address
 * component hands out an edit-address-list builder, whose component in turn hands out an
 * edit-address-map builder.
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
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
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
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderIdFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressFactory;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressModule;
import shared.outline.di.helpers.ProviderOutlines;

// Generated application component: builders and sub-components of the main screen's ribs.
public final class AppComponent2 implements AppComponent {
  private final Context context;

  /**
   * These app-wide providers are shared by every nested component below. Component constructors
   * capture the Provider references at the moment they run rather than re-reading the fields
   * later, so the fields must hold their providers before any subcomponent is built.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<LocationMonitor> locationMonitorProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<DriverSettings> dataProvider;

  private Provider<AppConfig> cacheProvider;

  /**
   * Scope for the main screen: it holds builders for chat, dialog, cars and calls, and the
   * taximeter component that nests the address-editing flows.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class ChatBuilder implements ChatComponent.Builder {
      /**
       * Boxed Long rather than long, so that "never set" is represented by null, which build() can
       * detect.
       */
      private Long chatId;

      private String chatName;

      ChatBuilder() {}

      @Override
      public ChatComponent.Builder setChatId(long chatId) {
        // The long is autoboxed before requireNonNull sees it, so this can never throw; any value,
        // including 0 or a negative id, is accepted.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatComponent.Builder setChatName(String name) {
        this.chatName = Objects.requireNonNull(name);
        return this;
      }

      @Override
      public ChatComponent build() {
        // checkBuilderRequirement throws IllegalStateException naming the missing type; for
        // example, calling build() after only setChatId(5) fails on the String requirement for
        // chatName.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // A fresh ChatModule is created on every build, so two chat components never share a
        // module instance.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam,
          DefaultDialogModel dialogArgs) {
        // The model must be wrapped before the next line runs, because the dialog provider is
        // handed this provider object rather than the raw model.
        dialogArgsProvider = InstanceFactory.create(dialogArgs);
        // InstanceFactory implements Dagger's Factory, so this cast succeeds. Unlike the address
        // components below, no DoubleCheck wrapper is applied here, so whether repeated
        // getInteractor() calls return the same interactor depends on the provider
        // ProviderOutlines returns.
        dialogPresenterProvider = ProviderOutlines.defaultDialogProvider(defaultDialogModuleParam, (Factory) dialogArgsProvider);
      }

      private Provider<DefaultDialogModel> dialogArgsProvider;

      private Provider<DefaultDialogInteractor> dialogPresenterProvider;

      @Override
      public Interactor getInteractor() {
        return dialogPresenterProvider.get();
      }
    }

    private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
      private DefaultDialogModel dialogArgs;

      DefaultDialogBuilder() {}

      @Override
      public DefaultDialogComponent.Builder setModel(DefaultDialogModel args) {
        // A null model is rejected immediately with NullPointerException, so the build() check
        // only fires when setModel was never called at all.
        this.dialogArgs = Objects.requireNonNull(args);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    private final class CarsBuilder implements CarsComponent.Builder {
      CarsBuilder() {}

      @Override
      public CarsComponent build() {
        // No inputs are required, so this build() has no checks that can fail; each call yields a
        // new component with its own CarsModule.
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsSubcomponent implements CallsComponent {
      private Provider<CallsInteractor> callsPresenter;

      CallsSubcomponent(CallsModule callsModuleParam) {
        // Each CallsSubcomponent gets its own CallsModule but draws on the outer graph's shared
        // repository, cache and bus providers, so several calls components share those
        // dependencies.
        this.callsPresenter = ProviderOutlines.callsProvider(callsModuleParam, repositoryProvider, cacheProvider, hiveBusProvider);
      }

      @Override
      public Interactor getInteractor() {
        // No DoubleCheck wraps this provider, so caching across calls is whatever the
        // ProviderOutlines provider does.
        return callsPresenter.get();
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {
      CallsBuilder() {}

      @Override
      public CallsComponent build() {
        // Calls need no arguments, so building always succeeds and yields an independent
        // subcomponent.
        return new CallsSubcomponent(new CallsModule());
      }
    }

    private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {
      private Provider<Long> taximeterIdProvider;

      private Provider<TaximeterHiveInteractor> taximeterRibProvider;

      private final class ValidateAddressBuilder implements ValidateAddressComponent.Builder {
        /**
         * All three fields start as null; build() checks them in the order orderId, editable,
         * presenter, so the first one left unset is the one reported.
         */
        private Long orderId;

        private Boolean editable;

        private ValidateAddressInteractor.ValidateSuccessListener presenter;

        ValidateAddressBuilder() {}

        @Override
        public ValidateAddressComponent.Builder setOrderId(long orderId) {
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public ValidateAddressComponent.Builder setEditable(
            boolean editable) {
          // Autoboxing again: both true and false are kept, and only a field that was never set
          // stays null.
          this.editable = Objects.requireNonNull(editable);
          return this;
        }

        @Override
        public ValidateAddressComponent build() {
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          Preconditions.checkBuilderRequirement(editable, Boolean.class);
          Preconditions.checkBuilderRequirement(presenter, ValidateAddressInteractor.ValidateSuccessListener.class);
          // The argument order must match the ValidateAddressImpl constructor. orderId and
          // editable have different boxed types, so swapping them would fail to compile rather
          // than mix them up silently.
          return new ValidateAddressImpl(new ValidateAddressModule(), orderId, editable, presenter);
        }

        @Override
        public ValidateAddressComponent.Builder setPresenter(
            ValidateAddressInteractor.ValidateSuccessListener presenter) {
          // Unlike the other setters, this one stores null without complaint. build() then rejects
          // a null listener with IllegalStateException, so the listener is still mandatory in
          // practice.
          this.presenter = presenter;
          return this;
        }
      }

      private final class ValidateAddressImpl implements ValidateAddressComponent {
        private Provider<Long> orderIdProvider;

        private Provider<Boolean> isEditableProvider;

        private Provider<ValidateAddressInteractor.ValidateSuccessListener> validatePresenterProvider;

        private Provider<ValidateAddressInteractor> validateRibProvider;

        ValidateAddressImpl(ValidateAddressModule validateAddressModuleParam, Long orderId,
            Boolean editable, ValidateAddressInteractor.ValidateSuccessListener presenter) {
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.isEditableProvider = InstanceFactory.create(editable);
          this.validatePresenterProvider = InstanceFactory.create(presenter);
          // DoubleCheck memoizes: the first get() creates the interactor, and every later
          // getInteractor() on this component returns that same object, while a new
          // ValidateAddressImpl gets a new one.
          this.validateRibProvider = DoubleCheck.provider(ValidateAddressFactory.create(validateAddressModuleParam, orderIdProvider, isEditableProvider, validatePresenterProvider, hiveBusProvider));
        }

        @Override
        public EditAddressListComponent.Builder getEditAddressListBuilder() {
          // A new builder is returned on each call. Being an inner class, the component it builds
          // can reach this validate component's state as well as the app-wide providers.
          return new EditAddressListBuilder();
        }

        @Override
        public Interactor getInteractor() {
          return validateRibProvider.get();
        }

        private final class EditAddressListBuilder implements EditAddressListComponent.Builder {
          private Boolean editable;

          private Long orderId;

          private ArrayList<WS_Address> addresses;

          private EditAddressListInteractor.EditAddressListCallback callback;

          EditAddressListBuilder() {}

          @Override
          public EditAddressListComponent.Builder setOrderId(long orderId) {
            // Same boxing pattern as the other builders: every long is accepted, and only an unset
            // id stays null for build() to catch.
            this.orderId = Objects.requireNonNull(orderId);
            return this;
          }

          @Override
          public EditAddressListComponent.Builder setEditable(boolean editable) {
            this.editable = Objects.requireNonNull(editable);
            return this;
          }

          @Override
          public EditAddressListComponent build() {
            // Four requirements are checked in order (editable, orderId, addresses, callback), so
            // a builder with nothing set reports the editable flag first.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressListCallback.class);
            // The constructor takes editable before orderId, unlike the setter order; the argument
            // list must follow the constructor.
            return new EditAddressListImpl(new EditAddressListModule(), editable, orderId, addresses, callback);
          }

          @Override
          public EditAddressListComponent.Builder setAddresses(ArrayList addresses) {
            // The raw ArrayList parameter means element types are not checked here. The builder
            // keeps the caller's list reference without copying it, so the component receives that
            // same list object.
            this.addresses = Objects.requireNonNull(addresses);
            return this;
          }

          @Override
          public EditAddressListComponent.Builder setCallback(
              EditAddressListInteractor.EditAddressListCallback callback) {
            this.callback = Objects.requireNonNull(callback);
            return this;
          }
        }

        /**
         * Address-list component reached through a validate-address component. Its constructor
         * wraps the four arguments and combines them with the shared location monitor and bus.
         */
        private final class EditAddressListImpl implements EditAddressListComponent {
          private Provider<Boolean> editableProvider;

          private Provider<Long> orderIdProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;

          private Provider<EditAddressListInteractor> interactorProvider;

          EditAddressListImpl(EditAddressListModule editAddressListModuleParam, Boolean editable,
              Long orderId, ArrayList<WS_Address> addresses,
              EditAddressListInteractor.EditAddressListCallback callback) {
            this.editableProvider = InstanceFactory.create(editable);
            this.orderIdProvider = InstanceFactory.create(orderId);
            this.addressesProvider = InstanceFactory.create(addresses);
            this.callbackProvider = InstanceFactory.create(callback);
            // In this factory call the location monitor comes before the bus, while the map
            // factory takes the bus first. Each call must follow its own factory's parameter
            // order, and both generics are Provider types, so a swap may still compile.
            this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(editAddressListModuleParam, editableProvider, orderIdProvider, addressesProvider, callbackProvider, locationMonitorProvider, hiveBusProvider));
          }

          @Override
          public EditAddressMapComponent.Builder getEditAddressMapBuilder() {
            // Every call gives a fresh map builder whose component can also see this list
            // component's fields.
            return new EditAddressMapBuilder();
          }

          @Override
          public Interactor getInteractor() {
            return interactorProvider.get();
          }

          /**
           * Map editing takes no editable flag. Unlike the list, it also pulls driver settings and
           * the API provider from the outer graph.
           */
          private final class EditAddressMapImpl implements EditAddressMapComponent {
            private Provider<Long> orderIdProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackProvider;

            private Provider<EditAddressMapInteractor> interactorProvider;

            EditAddressMapImpl(EditAddressMapModule editAddressMapModuleParam, Long orderId,
                ArrayList<WS_Address> addresses,
                EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.orderIdProvider = InstanceFactory.create(orderId);
              this.addressesProvider = InstanceFactory.create(addresses);
              this.callbackProvider = InstanceFactory.create(callback);
              // Memoized like the list interactor, so one EditAddressMapImpl yields a single map
              // interactor for its whole lifetime.
              this.interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(editAddressMapModuleParam, orderIdProvider, addressesProvider, callbackProvider, hiveBusProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
            }

            @Override
            public Interactor getInteractor() {
              return interactorProvider.get();
            }
          }

          private final class EditAddressMapBuilder implements EditAddressMapComponent.Builder {
            private Long orderId;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapInteractor.EditAddressMapCallback callback;

            EditAddressMapBuilder() {}

            @Override
            public EditAddressMapComponent.Builder setId(long orderId) {
              // The setter is named setId but fills orderId, which build() requires together with
              // addresses and callback.
              this.orderId = Objects.requireNonNull(orderId);
              return this;
            }

            @Override
            public EditAddressMapComponent build() {
              Preconditions.checkBuilderRequirement(orderId, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapImpl(new EditAddressMapModule(), orderId, addresses, callback);
            }

            @Override
            public EditAddressMapComponent.Builder setCallback(
                EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.callback = Objects.requireNonNull(callback);
              return this;
            }

            @Override
            public EditAddressMapComponent.Builder setEditedAddresses(
                ArrayList addresses) {
              // Stores the caller's raw list reference unchanged; element types are not verified
              // at this point.
              this.addresses = Objects.requireNonNull(addresses);
              return this;
            }
          }
        }
      }

      /**
       * Wired exactly like EditAddressListImpl, but it lives at the taximeter level and is built
       * by EditAddressListSubBuilder, so it does not depend on any ValidateAddressImpl instance.
       */
      private final class EditAddressListComponentImpl implements EditAddressListComponent {
        private Provider<Boolean> editableProvider;

        private Provider<Long> orderIdProvider;

        private Provider<ArrayList<WS_Address>> addressesProvider;

        private Provider<EditAddressListInteractor.EditAddressListCallback> callbackProvider;

        private Provider<EditAddressListInteractor> interactorProvider;

        EditAddressListComponentImpl(EditAddressListModule editAddressListModuleParam,
            Boolean editable, Long orderId, ArrayList<WS_Address> addresses,
            EditAddressListInteractor.EditAddressListCallback callback) {
          this.editableProvider = InstanceFactory.create(editable);
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.addressesProvider = InstanceFactory.create(addresses);
          this.callbackProvider = InstanceFactory.create(callback);
          // The same argument order and DoubleCheck memoization as the nested list component, so
          // both variants produce interactors configured identically from equal inputs.
          this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(editAddressListModuleParam, editableProvider, orderIdProvider, addressesProvider, callbackProvider, locationMonitorProvider, hiveBusProvider));
        }

        @Override
        public EditAddressMapComponent.Builder getEditAddressMapBuilder() {
          // Returns the taximeter-level map builder, so maps opened from here are independent of
          // the nested validate-address chain.
          return new EditAddressMapSubBuilder();
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }

        /**
         * Same wiring as EditAddressMapImpl. Here argsProvider holds the callback, not the other
         * arguments.
         */
        private final class EditAddressMapComponentImpl implements EditAddressMapComponent {
          private Provider<Long> idProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressMapInteractor.EditAddressMapCallback> argsProvider;

          private Provider<EditAddressMapInteractor> interactorProvider;

          EditAddressMapComponentImpl(EditAddressMapModule editAddressMapModuleParam, Long orderId,
              ArrayList<WS_Address> addresses,
              EditAddressMapInteractor.EditAddressMapCallback callback) {
            this.idProvider = InstanceFactory.create(orderId);
            this.addressesProvider = InstanceFactory.create(addresses);
            this.argsProvider = InstanceFactory.create(callback);
            // Each component instance creates at most one map interactor, on the first
            // getInteractor() call.
            this.interactorProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(editAddressMapModuleParam, idProvider, addressesProvider, argsProvider, hiveBusProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
          }

          @Override
          public Interactor getInteractor() {
            return interactorProvider.get();
          }
        }

        private final class EditAddressMapSubBuilder implements EditAddressMapComponent.Builder {
          private Long orderId;

          private ArrayList<WS_Address> addresses;

          private EditAddressMapInteractor.EditAddressMapCallback callback;

          EditAddressMapSubBuilder() {}

          @Override
          public EditAddressMapComponent.Builder setId(long orderId) {
            this.orderId = Objects.requireNonNull(orderId);
            return this;
          }

          @Override
          public EditAddressMapComponent build() {
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.EditAddressMapCallback.class);
            // Builds the taximeter-level map component; a fresh EditAddressMapModule on each call
            // keeps separate builds independent.
            return new EditAddressMapComponentImpl(new EditAddressMapModule(), orderId, addresses, callback);
          }

          @Override
          public EditAddressMapComponent.Builder setCallback(
              EditAddressMapInteractor.EditAddressMapCallback callback) {
            this.callback = Objects.requireNonNull(callback);
            return this;
          }

          @Override
          public EditAddressMapComponent.Builder setEditedAddresses(ArrayList addresses) {
            this.addresses = Objects.requireNonNull(addresses);
            return this;
          }
        }
      }

      /**
       * Builder for the taximeter-level list component; it enforces the same four requirements as
       * EditAddressListBuilder.
       */
      private final class EditAddressListSubBuilder implements
          EditAddressListComponent.Builder {
        private Boolean editable;

        private Long orderId;

        private ArrayList<WS_Address> addresses;

        private EditAddressListInteractor.EditAddressListCallback callback;

        EditAddressListSubBuilder() {}

        @Override
        public EditAddressListComponent.Builder setOrderId(long orderId) {
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public EditAddressListComponent.Builder setEditable(boolean editable) {
          this.editable = Objects.requireNonNull(editable);
          return this;
        }

        @Override
        public EditAddressListComponent build() {
          Preconditions.checkBuilderRequirement(editable, Boolean.class);
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
          Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressListCallback.class);
          // Argument order follows the EditAddressListComponentImpl constructor (editable,
          // orderId, addresses, callback), not the order in which the setters appear.
          return new EditAddressListComponentImpl(new EditAddressListModule(), editable, orderId, addresses, callback);
        }

        @Override
        public EditAddressListComponent.Builder setAddresses(ArrayList addresses) {
          this.addresses = Objects.requireNonNull(addresses);
          return this;
        }

        @Override
        public EditAddressListComponent.Builder setCallback(
            EditAddressListInteractor.EditAddressListCallback callback) {
          this.callback = Objects.requireNonNull(callback);
          return this;
        }
      }

      /**
       * Order-details component that needs only an order id; it has no other arguments and no
       * child builders.
       */
      private final class OrderDetailsComponentImpl implements OrderDetailsComponent {
        private Provider<Long> orderIdProvider;

        private Provider<OrderDetailsInteractor> interactorProvider;

        OrderDetailsComponentImpl(OrderDetailsModule orderDetailsModuleParam, Long orderId) {
          this.orderIdProvider = InstanceFactory.create(orderId);
          // OrderIdFactory is constructed directly instead of through a static create method.
          // DoubleCheck then memoizes it, so one order-details interactor exists per component
          // instance.
          this.interactorProvider = DoubleCheck.provider(new OrderIdFactory(orderDetailsModuleParam, orderIdProvider));
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }
      }
    }
  }
}
