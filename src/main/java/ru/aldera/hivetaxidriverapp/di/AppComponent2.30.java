/*
 * Builds a tree of dependency-injection components that hand out interactors for screens such as
 * the driver service, taximeter, order finishing, address editing, dialogs and chat. The outer
 * class keeps the app-wide providers as fields, and each nested component reads them through
 * AppComponent2.this. Each builder collects the arguments a child component needs and checks them
 * in build(). The child's constructor wraps those arguments as providers and composes the
 * interactor provider, usually memoized with DoubleCheck. The required order is setters, then
 * build(), then getInteractor(); a component made by another component's builder method stays an
 * inner instance of its parent.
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
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.Repository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditMapAddressComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.FilterEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderFilteredDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderIdFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinish;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishDependencies;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuModule;

// Dagger component wiring the app-wide providers into the nested rib components.
public final class AppComponent2 implements AppComponent {
  /**
   * Application context held for the component's lifetime; final, so it is fixed once the
   * component exists.
   */
  private final Context context;

  /**
   * App-wide providers shared by every nested component. Inner classes read them through
   * AppComponent2.this when their own constructors run, so a child passes along whatever provider
   * these fields hold at that moment.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<LocationMonitor> locationMonitorProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<DriverSettings> settingsProvider;

  private Provider<AppConfig> appConfigProvider;

  private Provider<Repository> repositoryProvider;

  private Provider<WeakHandler> driverServiceProvider;

  private Provider<OrderTracker> orderTrackerProvider;

  /**
   * Entry builder for the main component; it takes no arguments, so build() can never fail a
   * requirement check.
   */
  private final class MainComponentBuilder implements MainComponent.Builder {
    MainComponentBuilder() {
      super();
    }

    /**
     * Each call makes a fresh MainModule and a new component, so two build() calls give two
     * independent graphs with no shared memoized interactors.
     */
    @Override
    public MainComponent build() {
      return new RootMainComponentImpl(new MainModule());
    }
  }

  /**
   * Groups the component and builder classes used below the driver service; its inner classes can
   * reach both this instance and the outer AppComponent2.
   */
  private final class DriverServiceComponentImpl implements DriverServiceComponent {
    private Provider<DriverServiceInteractor> driverServicePresenterProvider;

    /**
     * Collects the single offer id required by the offer component.
     */
    private final class OfferBuilder implements OfferComponent.OfferBuilder {
      private Long offerId;

      OfferBuilder() {
        super();
      }

      /**
       * The primitive long is boxed to a Long here, which is how the field can later be checked
       * against null in build().
       */
      @Override
      public OfferComponent.OfferBuilder setOfferId(long value) {
        offerId = Objects.requireNonNull(value);
        return this;
      }

      /**
       * checkBuilderRequirement throws IllegalStateException when offerId was never set, so
       * build() before setOfferId fails before any component is made; for example setOfferId(7)
       * then build() yields a component created with 7.
       */
      @Override
      public OfferComponent build() {
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new OfferModule(), offerId);
      }
    }

    /**
     * Dialog component at driver-service level; its interactor comes from ComponentFactory rather
     * than a generated factory.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogArgs> argsProvider;

      private Provider<DefaultDialogInteractor> interactorProvider;

      /**
       * Wraps the already-checked args in an InstanceFactory so the dialog factory can read them
       * as a provider.
       */
      DefaultDialogComponentImpl(final DefaultDialogModule defaultDialogModuleArg,
          final DefaultDialogArgs argsArg) {
        this.argsProvider = InstanceFactory.create(argsArg);
        // No DoubleCheck wrapper is added here, so whether repeated getInteractor() calls return
        // one instance depends entirely on what ComponentFactory.defaultDialogProvider returns.
        this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModuleArg, (Factory) argsProvider);
      }

      @Override
      public BaseInteractor getInteractor() {
        return interactorProvider.get();
      }
    }

    /**
     * Builder for the driver-service-level dialog; args is its only requirement.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
      private DefaultDialogArgs args;

      DefaultDialogBuilder() {
        super();
      }

      @Override
      public DefaultDialogComponent.Builder setArgs(DefaultDialogArgs value) {
        args = Objects.requireNonNull(value);
        return this;
      }

      /**
       * Fails with IllegalStateException if setArgs was skipped; otherwise every build() makes a
       * new module and a new component around the same args.
       */
      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(args, DefaultDialogArgs.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), args);
      }
    }

    /**
     * Main-screen component; chat components built from it get the order id and title supplied
     * through ChatBuilder.
     */
    private final class MainComponentImpl implements MainComponent {
      private Provider<MainInteractor> mainPresenterProvider;

      /**
       * Collects the two values a chat needs; both must be set before build().
       */
      private final class ChatBuilder implements ChatComponent.Builder {
        private Long orderId;

        private String title;

        ChatBuilder() {
          super();
        }

        /**
         * Boxes the order id; storing it as a Long lets build() tell set from unset.
         */
        @Override
        public ChatComponent.Builder setOrderId(long value) {
          orderId = Objects.requireNonNull(value);
          return this;
        }

        @Override
        public ChatComponent.Builder setTitle(String value) {
          title = Objects.requireNonNull(value);
          return this;
        }

        /**
         * Checks run in order, so when both values are missing the error names Long first; with
         * orderId 12 and title "Trip" set, a component is created holding those two values.
         */
        @Override
        public ChatComponent build() {
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          Preconditions.checkBuilderRequirement(title, String.class);
          return new ChatComponentImpl(new ChatModule(), orderId, title);
        }
      }

      /**
       * Taximeter-level component; the menu, order-finish and chat classes nested inside it belong
       * to one taximeter instance.
       */
      private final class TaximeterComponentImpl implements TaximeterComponent {
        private Provider<Long> idProvider;

        private Provider<TaximeterInteractor> taximeterPresenterProvider;

        /**
         * Menu shown over the taximeter for one order. It creates builders for address-list
         * editing, order details and default dialogs, all nested so they share this menu instance.
         */
        private final class TaximeterMenuComponentImpl implements TaximeterMenuComponent {
          private Provider<Long> orderIdProvider;

          private Provider<TaximeterMenuInteractor> presenterProvider;

          /**
           * The order id becomes a constant provider, and the menu interactor factory reads it
           * from there.
           */
          TaximeterMenuComponentImpl(final TaximeterMenuModule taximeterMenuModuleArg,
              final Long orderIdArg) {
            this.orderIdProvider = InstanceFactory.create(orderIdArg);
            // DoubleCheck memoizes the factory, so the first getInteractor() builds the menu
            // interactor and later calls return that same object for the life of this component.
            this.presenterProvider = DoubleCheck.provider(new TaximeterMenuInteractorFactory(taximeterMenuModuleArg, orderIdProvider));
          }

          /**
           * Every call returns a new builder, so unfinished setter state is never shared between
           * callers.
           */
          @Override
          public EditAddressListComponent.Builder editAddressListBuilder() {
            return new EditAddressListBuilder();
          }

          @Override
          public OrderFilteredDetailsComponent.Builder orderDetailsBuilder() {
            return new OrderDetailsBuilder();
          }

          /**
           * Name lookup resolves to the DefaultDialogBuilder nested in this menu class, not the
           * driver-service one, so the dialog is built by the menu's own copy of the component.
           */
          @Override
          public DefaultDialogComponent.Builder defaultDialogBuilder() {
            return new DefaultDialogBuilder();
          }

          /**
           * Returns the memoized menu interactor; the BaseInteractor return type hides the
           * concrete TaximeterMenuInteractor.
           */
          @Override
          public BaseInteractor getInteractor() {
            return presenterProvider.get();
          }

          /**
           * Address-list editor. Its four arguments become constant providers, and its interactor
           * also draws on the app-wide location monitor and bus.
           */
          private final class EditAddressListComponentImpl implements EditAddressListComponent {
            private Provider<Boolean> editableProvider;

            private Provider<Long> addressIdProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressListInteractor.Callback> callbackProvider;

            private Provider<EditAddressListInteractor> interactorProvider;

            /**
             * The raw ArrayList parameter is stored in a provider typed for WS_Address lists;
             * element types are not checked at this point.
             */
            EditAddressListComponentImpl(
                final EditAddressListModule editAddressListModuleArg, final Boolean editableArg,
                final Long addressIdArg, final ArrayList addressesArg,
                final EditAddressListInteractor.Callback callbackArg) {
              this.editableProvider = InstanceFactory.create(editableArg);
              this.addressIdProvider = InstanceFactory.create(addressIdArg);
              this.addressesProvider = InstanceFactory.create(addressesArg);
              this.callbackProvider = InstanceFactory.create(callbackArg);
              // Arguments are passed to the factory by position: module, editable, address id,
              // addresses, callback, then location monitor and bus. DoubleCheck makes the editor
              // interactor a single instance per component.
              this.interactorProvider = DoubleCheck.provider(EditAddressListInteractorFactory.create(editAddressListModuleArg, editableProvider, addressIdProvider, addressesProvider, callbackProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
            }

            @Override
            public EditMapAddressComponent.Builder editAddressMapBuilder() {
              return new EditAddressMapBuilder();
            }

            @Override
            public BaseInteractor getInteractor() {
              return interactorProvider.get();
            }

            /**
             * Map-based editor reached from the address list; it adds the settings and API
             * providers on top of the bus and location monitor.
             */
            private final class EditMapAddressComponentImpl implements EditMapAddressComponent {
              private Provider<Long> idProvider;

              private Provider<ArrayList<WS_Address>> addressesProvider;

              private Provider<EditAddressMapInteractor.Callback> callbackProvider;

              private Provider<EditAddressMapInteractor> presenterProvider;

              /**
               * Receives values already checked by EditAddressMapBuilder.build(), so none of the
               * wrapped arguments are null.
               */
              EditMapAddressComponentImpl(
                  final EditAddressMapModule editAddressMapModuleArg, final Long idArg,
                  final ArrayList addressesArg,
                  final EditAddressMapInteractor.Callback callbackArg) {
                this.idProvider = InstanceFactory.create(idArg);
                this.addressesProvider = InstanceFactory.create(addressesArg);
                this.callbackProvider = InstanceFactory.create(callbackArg);
                // Memoized, so one map interactor serves every getInteractor() call on this
                // component; the outer providers are read once here, when the component is built.
                this.presenterProvider = DoubleCheck.provider(EditAddressMapInteractorFactory.create(editAddressMapModuleArg, idProvider, addressesProvider, callbackProvider, AppComponent2.this.hiveBusProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.settingsProvider, AppComponent2.this.apiProviderProvider));
              }

              @Override
              public BaseInteractor getInteractor() {
                return presenterProvider.get();
              }
            }

            /**
             * Collects id, edited addresses and callback; all three are required.
             */
            private final class EditAddressMapBuilder implements EditMapAddressComponent.Builder {
              private Long id;

              private ArrayList<WS_Address> addresses;

              private EditAddressMapInteractor.Callback callback;

              EditAddressMapBuilder() {
                super();
              }

              @Override
              public EditMapAddressComponent.Builder setId(long value2) {
                id = Objects.requireNonNull(value2);
                return this;
              }

              @Override
              public EditMapAddressComponent.Builder setCallback(EditAddressMapInteractor.Callback value) {
                callback = Objects.requireNonNull(value);
                return this;
              }

              /**
               * Checks go id, addresses, callback, so the first missing one is the one reported;
               * for example, calling only setId(3) fails on the ArrayList requirement.
               */
              @Override
              public EditMapAddressComponent build() {
                Preconditions.checkBuilderRequirement(id, Long.class);
                Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
                Preconditions.checkBuilderRequirement(callback, EditAddressMapInteractor.Callback.class);
                return new EditMapAddressComponentImpl(new EditAddressMapModule(), id, addresses, callback);
              }

              /**
               * The edited list is stored as given, so later changes made by the caller to that
               * list are seen by the component.
               */
              @Override
              public EditMapAddressComponent.Builder setEditedAddresses(ArrayList value1) {
                addresses = Objects.requireNonNull(value1);
                return this;
              }
            }
          }

          /**
           * Collects editable flag, address id, address list and callback for the list editor; all
           * four are required.
           */
          private final class EditAddressListBuilder implements EditAddressListComponent.Builder {
            private Boolean editable;

            private Long addressId;

            private ArrayList<WS_Address> addresses;

            private EditAddressListInteractor.Callback callback;

            EditAddressListBuilder() {
              super();
            }

            @Override
            public EditAddressListComponent.Builder setAddressId(long value3) {
              addressId = Objects.requireNonNull(value3);
              return this;
            }

            @Override
            public EditAddressListComponent.Builder setEditable(boolean value2) {
              editable = Objects.requireNonNull(value2);
              return this;
            }

            /**
             * Checks run editable, addressId, addresses, callback; a builder given only
             * setEditable(true) and setAddressId(5) fails on the ArrayList requirement and builds
             * nothing.
             */
            @Override
            public EditAddressListComponent build() {
              Preconditions.checkBuilderRequirement(editable, Boolean.class);
              Preconditions.checkBuilderRequirement(addressId, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.Callback.class);
              return new EditAddressListComponentImpl(new EditAddressListModule(), editable, addressId, addresses, callback);
            }

            @Override
            public EditAddressListComponent.Builder setAddresses(ArrayList value) {
              addresses = Objects.requireNonNull(value);
              return this;
            }

            @Override
            public EditAddressListComponent.Builder setCallback(EditAddressListInteractor.Callback value1) {
              callback = Objects.requireNonNull(value1);
              return this;
            }
          }

          /**
           * Order details opened from the menu; it needs only the order id.
           */
          private final class OrderDetailsComponentImpl implements OrderFilteredDetailsComponent {
            private Provider<Long> orderDetailsIdProvider;

            private Provider<OrderDetailsInteractor> orderDetailsProvider;

            OrderDetailsComponentImpl(final OrderDetailsModule orderDetailsModuleArg,
                final Long orderDetailsIdArg) {
              this.orderDetailsIdProvider = InstanceFactory.create(orderDetailsIdArg);
              // OrderIdFactory gets the module and the id provider, and DoubleCheck keeps the
              // details interactor single per component.
              this.orderDetailsProvider = DoubleCheck.provider(new OrderIdFactory(orderDetailsModuleArg, orderDetailsIdProvider));
            }

            @Override
            public BaseInteractor getInteractor() {
              return orderDetailsProvider.get();
            }
          }

          private final class OrderDetailsBuilder implements OrderFilteredDetailsComponent.Builder {
            private Long orderDetailsId;

            OrderDetailsBuilder() {
              super();
            }

            @Override
            public OrderFilteredDetailsComponent.Builder setId(long value1) {
              orderDetailsId = Objects.requireNonNull(value1);
              return this;
            }

            @Override
            public OrderFilteredDetailsComponent build() {
              Preconditions.checkBuilderRequirement(orderDetailsId, Long.class);
              return new OrderDetailsComponentImpl(new OrderDetailsModule(), orderDetailsId);
            }
          }

          /**
           * Menu-level copy of the dialog component; it behaves the same as the driver-service one
           * but is reached only from this menu.
           */
          private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogArgs> argsProvider;

            private Provider<DefaultDialogInteractor> interactorProvider;

            DefaultDialogComponentImpl(final DefaultDialogModule defaultDialogModuleArg,
                final DefaultDialogArgs argsArg) {
              this.argsProvider = InstanceFactory.create(argsArg);
              this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModuleArg, (Factory) argsProvider);
            }

            @Override
            public BaseInteractor getInteractor() {
              return interactorProvider.get();
            }
          }

          /**
           * Builder for the menu-level dialog; build() fails unless setArgs was called.
           */
          private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
            private DefaultDialogArgs args;

            DefaultDialogBuilder() {
              super();
            }

            @Override
            public DefaultDialogComponent.Builder setArgs(DefaultDialogArgs value2) {
              args = Objects.requireNonNull(value2);
              return this;
            }

            @Override
            public DefaultDialogComponent build() {
              Preconditions.checkBuilderRequirement(args, DefaultDialogArgs.class);
              return new DefaultDialogComponentImpl(new DefaultDialogModule(), args);
            }
          }
        }

        /**
         * Collects the order id for a taximeter menu; build() gives a menu that is an inner
         * instance of this taximeter component.
         */
        private final class TaximeterMenuBuilder implements TaximeterMenuComponent.Builder {
          private Long orderId;

          TaximeterMenuBuilder() {
            super();
          }

          @Override
          public TaximeterMenuComponent.Builder setOrderId(long value) {
            orderId = Objects.requireNonNull(value);
            return this;
          }

          @Override
          public TaximeterMenuComponent build() {
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            return new TaximeterMenuComponentImpl(new TaximeterMenuModule(), orderId);
          }
        }

        /**
         * Order-finishing component; OrderFinishDependencies acts as its module, and its
         * interactor also uses the repository, app config and bus.
         */
        private final class OrderFinishComponentImpl implements OrderFinish {
          private Provider<Long> orderIdProvider;

          private Provider<OrderFinishInteractor> orderFinishInteractorProvider;

          OrderFinishComponentImpl(final OrderFinishDependencies orderFinishDependenciesArg,
              final Long orderIdArg) {
            this.orderIdProvider = InstanceFactory.create(orderIdArg);
            // Positional factory arguments: dependencies, order id, repository, app config, bus.
            // DoubleCheck ensures a single finish interactor per component.
            this.orderFinishInteractorProvider = DoubleCheck.provider(OrderFinishInteractorFactory.create(orderFinishDependenciesArg, orderIdProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.appConfigProvider, AppComponent2.this.hiveBusProvider));
          }

          @Override
          public FilterEditorComponent.Builder editDialogBuilder() {
            return new EditDialogBuilder();
          }

          @Override
          public BaseInteractor getInteractor() {
            return orderFinishInteractorProvider.get();
          }

          /**
           * Edit dialog opened from order finishing, built from EditDialogArgs through
           * ComponentFactory.
           */
          private final class EditDialogComponentImpl implements FilterEditorComponent {
            private Provider<EditDialogArgs> argsProvider;

            private Provider<EditDialogInteractor> editDialogPresenterProvider;

            EditDialogComponentImpl(final EditDialogModule editDialogModuleArg,
                final EditDialogArgs argsArg) {
              this.argsProvider = InstanceFactory.create(argsArg);
              // As with the default dialog, no DoubleCheck is applied here, so reuse across
              // getInteractor() calls depends on the provider ComponentFactory returns.
              this.editDialogPresenterProvider = ComponentFactory.editDialogProvider(editDialogModuleArg, (Factory) argsProvider);
            }

            @Override
            public BaseInteractor getInteractor() {
              return editDialogPresenterProvider.get();
            }
          }

          /**
           * Requires setArgs before build(); a missing value raises IllegalStateException naming
           * EditDialogArgs.
           */
          private final class EditDialogBuilder implements FilterEditorComponent.Builder {
            private EditDialogArgs editDialogArgs;

            EditDialogBuilder() {
              super();
            }

            @Override
            public FilterEditorComponent.Builder setArgs(EditDialogArgs value) {
              editDialogArgs = Objects.requireNonNull(value);
              return this;
            }

            @Override
            public FilterEditorComponent build() {
              Preconditions.checkBuilderRequirement(editDialogArgs, EditDialogArgs.class);
              return new EditDialogComponentImpl(new EditDialogModule(), editDialogArgs);
            }
          }
        }

        /**
         * Collects the order id for finishing; each build() creates a fresh
         * OrderFinishDependencies.
         */
        private final class OrderFinishBuilder implements OrderFinish.Builder {
          private Long orderFinishId;

          OrderFinishBuilder() {
            super();
          }

          @Override
          public OrderFinish.Builder setOrderId(long value1) {
            orderFinishId = Objects.requireNonNull(value1);
            return this;
          }

          @Override
          public OrderFinish build() {
            Preconditions.checkBuilderRequirement(orderFinishId, Long.class);
            // For example setOrderId(99) then build() gives a component whose interactor factory
            // reads 99 from its constant provider.
            return new OrderFinishComponentImpl(new OrderFinishDependencies(), orderFinishId);
          }
        }

        /**
         * Chat attached to a taximeter; it combines the order id and title with a chat connector
         * and app-wide repository and bus.
         */
        private final class TaximeterChatComponentImpl implements ChatComponent {
          private Provider<Long> orderIdProvider;

          private Provider<String> titleProvider;

          private Provider<WsChatConnector> chatConnectorProvider;

          private Provider<ChatInteractor> interactorProvider;

          TaximeterChatComponentImpl(final ChatModule chatModuleArg, final Long orderIdArg,
              final String titleArg) {
            this.orderIdProvider = InstanceFactory.create(orderIdArg);
            this.titleProvider = InstanceFactory.create(titleArg);
            // The connector provider comes from the chat module through ComponentFactory, so each
            // chat component gets its own provider built from its own module.
            this.chatConnectorProvider = ComponentFactory.chatConnectorProvider(chatModuleArg);
            // Arguments go by position: module, order id, title, repository, connector, bus.
            // DoubleCheck means the connector provider is consulted only when the interactor is
            // first created.
            this.interactorProvider = DoubleCheck.provider(ChatInteractorFactory.create(chatModuleArg, orderIdProvider, titleProvider, AppComponent2.this.repositoryProvider, chatConnectorProvider, AppComponent2.this.hiveBusProvider));
          }

          @Override
          public BaseInteractor getInteractor() {
            return interactorProvider.get();
          }
        }
      }
    }
  }
}
