/*
 * Builds the dependency graph for the app's RIB screens: the outer component holds long-lived
 * providers, and each screen has a builder that collects its arguments and a component class that
 * turns them into an interactor provider. Control always runs from builder setters to build() to
 * the component constructor and then to getInteractor(). All nested classes are inner
 * (non-static), so every level reads the outer provider fields directly, and a child component is
 * reachable only through its parent's builder method. Arguments are wrapped with InstanceFactory
 * so factories get them as providers; some interactors are memoized with DoubleCheck, while the
 * rest come from ComponentFactory.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import java.util.Objects;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;

// Dagger component: holds the shared providers and the nested builders and component
// implementations of the RIB screens.
@SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
public final class AppComponent2 implements AppComponent {

  private final Context context;

  // Nested component constructors copy the references held in these provider fields at the moment
  // they run, so each field must already hold its provider before any nested build() is called; a
  // later reassignment is not seen by components built earlier.
  private Provider<Context> contextProvider;

  // HiveBus provider, passed to the orders, stands, calls, order info and order route factories.
  private Provider<HiveBus> hiveBusProvider;

  // Passed to the orders, order info and order route factories.
  private Provider<LocationMonitor> locationMonitorProvider;

  // Passed to the orders and order route factories.
  private Provider<ApiProvider> apiProviderProvider;

  // Supplies DriverSettings; the orders and order route factories take it.
  private Provider<DriverSettings> dataProvider;

  // Supplies AppConfig; the orders, calls, order info and order route factories take it.
  private Provider<AppConfig> cacheProvider;

  // Supplies DriverState and is the most widely shared provider: every non-dialog screen below
  // receives it.
  private Provider<DriverState> repositoryProvider;

  private Provider<GpsDbHelper> preferencesProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  private Provider<OrderTracker> clockProvider;

  // Takes no arguments. Each build() makes a fresh MainPlaceholder and passes it to a new
  // MainComponentImpl, so two calls give two separate main components.
  private final class MainBuilder implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
    MainBuilder() {}

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
      return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder());
    }
  }

  // Driver service scope; its nested builders create offer, dialog and main-screen components that
  // all read the same outer providers through this instance.
  private final class DriverServiceComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {
    private Provider<ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor> driverServiceProvider;

    /**
     * Holds the id boxed, so that null can mean the setter has not been called yet.
     */
    private final class OfferBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder {
      private Long offerId;

      OfferBuilderImpl() {}

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder setOfferId(
          long offerId) {
        // The long argument is autoboxed, so requireNonNull cannot fail here; for example,
        // setOfferId(42) simply stores Long 42. A second call replaces the first value.
        this.offerId = Objects.requireNonNull(offerId);
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent build() {
        // If setOfferId was never called, offerId is still null and this throws
        // IllegalStateException naming Long, so build() fails here and does not pass null onward.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        // A new OfferModule is made on every build(), so components built one after another never
        // share a module instance.
        return new OfferComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule(), offerId);
      }
    }

    /**
     * Turns one dialog model into an interactor provider. The model is fixed at construction, so
     * changing it means building a new component.
     */
    private final class DefaultDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
      private Provider<DefaultDialogModel> defaultDialogStateProvider;

      private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> defaultDialogRibProvider;

      DefaultDialogComponentImpl(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule defaultDialogModule,
          DefaultDialogModel defaultDialogStateValue) {
        // Wraps the model as a provider that always returns this same object.
        // InstanceFactory.create rejects null, although the builder has already checked for it.
        this.defaultDialogStateProvider = InstanceFactory.create(defaultDialogStateValue);
        // The field is declared as Provider, but it holds the Factory returned by
        // InstanceFactory.create, so the cast back to Factory always succeeds at runtime.
        this.defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
        // Delegates to the provider. Whether repeated calls return the same interactor is decided
        // by what ComponentFactory.defaultDialogProvider returns, not by this class.
        return defaultDialogRibProvider.get();
      }
    }

    /**
     * setModel must be called before build(). Calling it twice keeps only the last model.
     */
    private final class DefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      DefaultDialogBuilder() {}

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(
          DefaultDialogModel model) {
        // A null model throws NullPointerException here, so the check in build() only catches a
        // setModel call that never happened.
        this.dialogArgs = Objects.requireNonNull(model);
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        // Each build() pairs a fresh DefaultDialogModule with the stored model.
        return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * Main-screen component inside the driver service scope. It hosts the chat builder and the
     * offer component, and the orders tree sits beneath that offer component.
     */
    private final class ServiceMainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor> mainProvider;

      /**
       * Both chatId and chatName must be set before build(). Each setter returns this so that
       * calls can be chained.
       */
      private final class ChatRibBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {
        private Long chatId;

        private String chatName;

        ChatRibBuilderImpl() {}

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatId(
            long chatId) {
          // Autoboxing means this check only stores the value; setChatId(7) stores Long 7.
          this.chatId = Objects.requireNonNull(chatId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatName(
            String chatName) {
          // A null name throws here, right away, and not later at build().
          this.chatName = Objects.requireNonNull(chatName);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
          // The checks run in this order, so when neither setter was called the
          // IllegalStateException names Long, not String.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          // The checked id and name go to the chat component together with a new ChatModule.
          return new ChatComponent(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
        }
      }

      private final class MainOfferComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent {
        private Provider<Long> idProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor> offerProvider;

        /**
         * Orders screen scope. It holds the order count and one memoized orders interactor, and it
         * is the parent of the filters, cars, stands, calls and order-info builders.
         */
        private final class OrdersImpl implements ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent {
          private Provider<Integer> orderCountProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor> ordersInteractorProvider;

          OrdersImpl(ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule ordersModule,
              Integer orderCountValue) {
            // Wraps the count so the factory can read it as a Provider<Integer>;
            // InstanceFactory.create rejects a null count.
            this.orderCountProvider = InstanceFactory.create(orderCountValue);
            // DoubleCheck memoizes the result: the first getInteractor() builds the
            // OrdersInteractor from these eight providers, and every later call on this OrdersImpl
            // returns that same object. The outer provider fields are read here, when the
            // constructor runs.
            this.ordersInteractorProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory.create(ordersModule, orderCountProvider, repositoryProvider, hiveBusProvider, dataProvider, cacheProvider, apiProviderProvider, locationMonitorProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder filtersBuilder() {
            // Returns a new builder on every call, so each filters component gets the listener
            // passed to its own builder.
            return new FiltersBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder carsBuilder() {
            return new CarsBuilderImpl();
          }

          /**
           * The stands, cars and calls builders take no arguments, so their build() can be called
           * at once.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent.Builder standsBuilder() {
            return new StandsBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder callsBuilder() {
            return new CallsBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder.Builder orderInfoBuilder() {
            // The returned builder needs setOrderId before build().
            return new OrderInfoBuilderImpl();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
            // Returns the same interactor on every call because of the DoubleCheck wrapper set up
            // in the constructor.
            return ordersInteractorProvider.get();
          }

          /**
           * Filters screen scope, reached only through FiltersBuilder with a listener. It is the
           * parent of the filter editor and of a default dialog of its own.
           */
          private final class FiltersImpl implements ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener> filtersListenerProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor> filtersInteractorProvider;

            FiltersImpl(ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule filtersModule,
                ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener listenerArgs) {
              this.filtersListenerProvider = InstanceFactory.create(listenerArgs);
              // Of the outer providers, only the DriverState provider reaches the filters
              // interactor; the listener is the other input.
              this.filtersInteractorProvider = ComponentFactory.filtersProvider(filtersModule, repositoryProvider, filtersListenerProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder filterEditorBuilder() {
              // A fresh builder per call. The caller must set both the id and the callback before
              // build().
              return new FilterEditorBuilder();
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder filtersDialogBuilder() {
              return new FiltersDefaultDialogBuilder();
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return filtersInteractorProvider.get();
            }

            /**
             * Holds the index of the filter being edited and the editor callback; both are fixed
             * when the component is constructed.
             */
            private final class FilterEditorImpl implements ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent {
              private Provider<Integer> filterIndexProvider;

              private Provider<ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor.RadarEditorCallback> callbackProvider;

              private Provider<ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor> filterEditorInteractorProvider;

              FilterEditorImpl(
                  ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule filterEditorModule,
                  Integer filterIndexValue,
                  ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor.RadarEditorCallback callbackValue) {
                this.filterIndexProvider = InstanceFactory.create(filterIndexValue);
                this.callbackProvider = InstanceFactory.create(callbackValue);
                // Both values are wrapped before this call because filterEditorProvider takes
                // providers. For example, setId(2) reaches the factory as a provider that always
                // returns 2.
                this.filterEditorInteractorProvider = ComponentFactory.filterEditorProvider(filterEditorModule, filterIndexProvider, repositoryProvider, callbackProvider);
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder editDialogBuilder() {
                // Edit dialogs can be opened only from a filter editor component, since this
                // builder lives inside it.
                return new EditDialogBuilder();
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
                return filterEditorInteractorProvider.get();
              }

              /**
               * Innermost level of the filters tree: a dialog configured only by its
               * EditDialogArgs and using no outer provider.
               */
              private final class EditDialogImpl implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent {
                private Provider<ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs> argsProvider;

                private Provider<ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor> interactorProvider;

                EditDialogImpl(
                    ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule editDialogModule,
                    ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs argsValue) {
                  this.argsProvider = InstanceFactory.create(argsValue);
                  // The same cast pattern as the default dialog: argsProvider holds the Factory
                  // from InstanceFactory.create, so the cast succeeds.
                  this.interactorProvider = ComponentFactory.editDialogProvider(editDialogModule, (Factory<ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs>) argsProvider);
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              private final class EditDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder {
                private ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs args;

                EditDialogBuilder() {}

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder setArgs(
                    ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs args) {
                  // A null args object throws here; otherwise the last value set wins.
                  this.args = Objects.requireNonNull(args);
                  return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent build() {
                  // Throws IllegalStateException if setArgs was never called.
                  Preconditions.checkBuilderRequirement(args, ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs.class);
                  return new EditDialogImpl(new ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule(), args);
                }
              }
            }

            /**
             * Both the id and the callback are required. The id comes in as an int and is stored
             * boxed, so null can mean it has not been set.
             */
            private final class FilterEditorBuilder implements ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder {
              private Integer filterIndex;

              private ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor.RadarEditorCallback callback;

              FilterEditorBuilder() {}

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder setId(
                  int id) {
                // setId(3) boxes to Integer 3 and stores it in filterIndex; an int cannot be null,
                // so this call only boxes the value.
                this.filterIndex = Objects.requireNonNull(id);
                return this;
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent.Builder setCallback(
                  ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor.RadarEditorCallback callback) {
                this.callback = Objects.requireNonNull(callback);
                return this;
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent build() {
                // The index is checked first, so when neither setter was called the error names
                // Integer, not the callback type.
                Preconditions.checkBuilderRequirement(filterIndex, Integer.class);
                Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor.RadarEditorCallback.class);
                return new FilterEditorImpl(new ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule(), filterIndex, callback);
              }
            }

            /**
             * Wired the same way as DefaultDialogComponentImpl, but it lives inside the filters
             * scope, so it is a separate class with a builder of its own.
             */
            private final class FiltersDefaultDialogImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
              private Provider<DefaultDialogModel> modelProvider;

              private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> interactorProvider;

              FiltersDefaultDialogImpl(
                  ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule defaultDialogModule,
                  DefaultDialogModel modelValue) {
                this.modelProvider = InstanceFactory.create(modelValue);
                // The cast succeeds because modelProvider holds the Factory created on the line
                // above.
                this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) modelProvider);
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
                return interactorProvider.get();
              }
            }

            private final class FiltersDefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
              private DefaultDialogModel model;

              FiltersDefaultDialogBuilder() {}

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(
                  DefaultDialogModel model) {
                // A null model throws here and is never stored.
                this.model = Objects.requireNonNull(model);
                return this;
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                // Each build() pairs a new DefaultDialogModule with the stored model.
                return new FiltersDefaultDialogImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), model);
              }
            }
          }

          /**
           * The listener must be set before build(); it is passed on into the filters interactor
           * through a provider.
           */
          private final class FiltersBuilder implements ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder {
            private ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener listener;

            FiltersBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent.FiltersComponentBuilder setListener(
                ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener filtersListener) {
              // A null listener throws at once. Calling this again replaces the earlier listener.
              this.listener = Objects.requireNonNull(filtersListener);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent build() {
              // Throws IllegalStateException if setListener was never called.
              Preconditions.checkBuilderRequirement(listener, ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener.class);
              return new FiltersImpl(new ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule(), listener);
            }
          }

          /**
           * Takes no arguments; its interactor depends only on the shared DriverState and HiveBus
           * providers.
           */
          private final class StandsImpl implements ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor> interactorProvider;

            StandsImpl(ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule standsModule) {
              this.interactorProvider = ComponentFactory.standsProvider(standsModule, repositoryProvider, hiveBusProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return interactorProvider.get();
            }
          }

          private final class StandsBuilder implements ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent.Builder {
            StandsBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent build() {
              // Each build() makes a new StandsModule and a new StandsImpl.
              return new StandsImpl(new ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule());
            }
          }

          /**
           * The component type here is CarsBuilder. Its provider yields a CarsView, which
           * getInteractor returns as the Interactor, so CarsView has to be an Interactor subtype
           * for this to compile.
           */
          private final class CarsImpl implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsView> carsViewProvider;

            CarsImpl(ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule carsModule) {
              // Only the DriverState provider goes to the cars factory.
              this.carsViewProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return carsViewProvider.get();
            }
          }

          private final class CarsBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
            CarsBuilderImpl() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
              // No arguments; each build() makes a new CarsModule and a new CarsImpl.
              return new CarsImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
            }
          }

          private final class CallsImpl implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor> interactorProvider;

            CallsImpl(ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule callsModule) {
              // The calls interactor gets the DriverState, AppConfig and HiveBus providers, in
              // that order.
              this.interactorProvider = ComponentFactory.callsProvider(callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return interactorProvider.get();
            }
          }

          private final class CallsBuilder implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
            CallsBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
              // Each build() makes a new CallsModule and a new CallsImpl.
              return new CallsImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule());
            }
          }

          /**
           * Order details scope, keyed by one order id. Its children, the order route and a cars
           * list, are built only through this instance.
           */
          private final class OrderInfoImpl implements ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder {
            private Provider<Long> orderIdProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor> interactorProvider;

            OrderInfoImpl(
                ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule orderInfoModule,
                Long orderIdValue) {
              // Wraps the order id so that the factory gets it as a Provider<Long>.
              this.orderIdProvider = InstanceFactory.create(orderIdValue);
              // DoubleCheck makes getInteractor() return one OrderInfoInteractor for the life of
              // this component.
              this.interactorProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory.create(orderInfoModule, orderIdProvider, repositoryProvider, locationMonitorProvider, cacheProvider, hiveBusProvider));
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder.Builder orderRouteBuilder() {
              // This component's order id is not passed to the route builder; the caller must give
              // withOrderId an id before build().
              return new OrderRouteBuilderImpl();
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder orderInfoCarsBuilder() {
              return new OrderInfoCarsBuilder();
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return interactorProvider.get();
            }

            /**
             * The orderIdProvider field here hides OrderInfoImpl's field of the same name, so
             * inside this class the name means the route's own id.
             */
            private final class OrderRouteImpl implements ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder {
              private Provider<Long> orderIdProvider;

              private Provider<ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView> viewProvider;

              OrderRouteImpl(
                  ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule orderRouteModule,
                  Long orderIdValue) {
                this.orderIdProvider = InstanceFactory.create(orderIdValue);
                // Memoized like the order info interactor: the first get() builds it from these
                // eight providers, and later calls return the same object.
                this.viewProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory.create(orderRouteModule, orderIdProvider, hiveBusProvider, repositoryProvider, cacheProvider, locationMonitorProvider, dataProvider, apiProviderProvider));
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
                return viewProvider.get();
              }
            }

            private final class OrderRouteBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder.Builder {
              private Long orderId;

              OrderRouteBuilderImpl() {}

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder.Builder withOrderId(
                  long orderId) {
                // Autoboxes the id; withOrderId(15) stores Long 15.
                this.orderId = Objects.requireNonNull(orderId);
                return this;
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder build() {
                // Throws IllegalStateException if withOrderId was never called.
                Preconditions.checkBuilderRequirement(orderId, Long.class);
                return new OrderRouteImpl(new ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule(), orderId);
              }
            }

            /**
             * Wired the same way as CarsImpl but reached from order info. Each instance builds its
             * own carsViewProvider, so it shares no provider with the orders-level cars component.
             */
            private final class OrderInfoCarsImpl implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder {
              private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsView> carsViewProvider;

              OrderInfoCarsImpl(ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule carsModule) {
                this.carsViewProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
              }

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
                return carsViewProvider.get();
              }
            }

            private final class OrderInfoCarsBuilder implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
              OrderInfoCarsBuilder() {}

              @Override
              public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
                // Each build() gets a new CarsModule.
                return new OrderInfoCarsImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
              }
            }
          }

          /**
           * The order id must be set before build(). It is stored boxed, so null means it has not
           * been set yet.
           */
          private final class OrderInfoBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder.Builder {
            private Long orderId;

            OrderInfoBuilderImpl() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder.Builder setOrderId(
                long orderId) {
              // setOrderId(15) autoboxes to Long 15; requireNonNull cannot fail on a boxed
              // primitive.
              this.orderId = Objects.requireNonNull(orderId);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder build() {
              // Throws IllegalStateException naming Long if setOrderId was never called.
              Preconditions.checkBuilderRequirement(orderId, Long.class);
              // The id travels on into OrderInfoImpl, where it is wrapped as a provider for the
              // interactor factory.
              return new OrderInfoImpl(new ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule(), orderId);
            }
          }
        }
      }
    }
  }
}
