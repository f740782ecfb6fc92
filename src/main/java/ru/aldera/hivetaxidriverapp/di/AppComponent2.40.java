/*
 * Builds a tree of dependency-injection components, each of which turns a few caller-supplied
 * arguments plus the outer instance's shared providers into one screen interactor. A caller walks
 * down the tree: a parent component returns a fresh child builder, the caller sets the required
 * arguments, calls build(), then calls getInteractor() on the result. Every nested class reaches
 * the outer providers (repository, bus, cache, data, API and location) through AppComponent2.this,
 * so all interactors in the tree draw on the same provider objects. Interactors wrapped in
 * DoubleCheck are created once per component instance; the rest behave however the matching
 * ComponentFactory method decides.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import app.ui.helpers.ComponentFactory;
import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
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
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersComponent;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteView;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;

// Dependency graph: builders and nested components that wire the rib interactors
// to the application-wide providers below.
public final class AppComponent2 implements AppComponent {
  private final Context context;
  private Provider<Context> contextProvider;
  /**
   * Shared with the orders, stands, calls, order-info and order-route interactors through
   * AppComponent2.this.
   */
  private Provider<HiveBus> hiveBusProvider;
  private Provider<LocationMonitor> locationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  /**
   * Supplies DriverSettings; read by the orders and order-route interactor factories.
   */
  private Provider<DriverSettings> dataProvider;
  /**
   * Supplies AppConfig; read by the orders, calls, order-info and order-route interactors.
   */
  private Provider<AppConfig> cacheProvider;
  /**
   * Supplies DriverState; the most widely shared provider, passed to every interactor factory
   * below except the two dialog ones.
   */
  private Provider<DriverState> repositoryProvider;
  private Provider<GpsDbHelper> preferencesProvider;
  private Provider<WeakHandler> weakHandlerProvider;
  private Provider<OrderTracker> clockProvider;

  /**
   * Needs no arguments, so build() can be called straight away; every call makes a new
   * MainPlaceholder and a new component, so no state is shared between built components.
   */
  private final class MainBuilder implements MainComponent.Builder {
    MainBuilder() {
    }

    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  /**
   * Parent of the offer, default-dialog and service main components; the builders it holds are all
   * inner classes, so each built child keeps a reference back to this instance and to the outer
   * AppComponent2.
   */
  private final class DriverServiceComponentImpl implements DriverServiceComponent {
    private Provider<DriverServiceInteractor> driverServiceProvider;

    /**
     * Collects the one required offer id before an offer component can be built.
     */
    private final class OfferComponentBuilder implements OfferComponent.OfferBuilder {
      private Long offerId;

      OfferComponentBuilder() {
      }

      @Override
      public OfferComponent.OfferBuilder setOfferId(long id) {
        // Boxing a primitive long always gives a non-null Long, so this check never throws; the
        // real guard is the null check in build() for a setter that was never called.
        this.offerId = Objects.requireNonNull(Long.valueOf(id));
        return this;
      }

      @Override
      public OfferComponent build() {
        // Throws IllegalStateException when setOfferId was never called, because offerId then
        // stays null.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new OfferModule(), offerId);
      }
    }

    /**
     * Holds the dialog model for one dialog and exposes the interactor built from it; a new
     * component, and so a new model provider, is made on every build.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> defaultDialogStateProvider;

      private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

      DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule,
          DefaultDialogModel dialogArgs) {
        // Wraps the already non-null model so it can be handed on as a provider; every get()
        // returns this same model object.
        this.defaultDialogStateProvider = InstanceFactory.create(dialogArgs);
        // The cast holds because InstanceFactory.create returns a Factory; whether the interactor
        // is cached is decided inside ComponentFactory.defaultDialogProvider.
        this.defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule,
            (Factory<DefaultDialogModel>) defaultDialogStateProvider);
      }

      @Override
      public Interactor getInteractor() {
        return defaultDialogRibProvider.get();
      }
    }

    /**
     * Requires a DefaultDialogModel before build(); each builder instance keeps the last model set
     * on it.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      DefaultDialogBuilder() {
      }

      @Override
      public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel state) {
        // Rejects a null model at once with NullPointerException, so the error shows at the setter
        // rather than later in build().
        this.dialogArgs = Objects.requireNonNull(state);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        // Fails with IllegalStateException if setModel was never called.
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * A main component nested under the driver service that hands out the chat builder and holds
     * the home subtree.
     */
    private final class ServiceMainComponentImpl implements MainComponent {
      private Provider<MainInteractor> mainProvider;

      /**
       * Both chat id and chat name must be set before build(); setters may be called in any order
       * and a later call overwrites an earlier one.
       */
      private final class ChatBuilder implements ChatComponent.ChatRibBuilder {
        private Long chatId;

        private String chatName;

        ChatBuilder() {
        }

        @Override
        public ChatComponent.ChatRibBuilder setChatId(long id) {
          // The boxed id is never null, so only a missing call is caught, by the check in build().
          this.chatId = Objects.requireNonNull(Long.valueOf(id));
          return this;
        }

        @Override
        public ChatComponent.ChatRibBuilder setChatName(String name) {
          // A null name fails here with NullPointerException instead of reaching the chat
          // component.
          this.chatName = Objects.requireNonNull(name);
          return this;
        }

        @Override
        public ChatComponent build() {
          // Checks run in this order, so if both values are missing the error names Long, the id,
          // first.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new ChatComponentImpl(new ChatModule(), chatId, chatName);
        }
      }

      /**
       * Parent of the orders subtree; the orders component and everything under it are inner
       * classes of this instance.
       */
      private final class HomeComponentImpl implements HomeComponent {
        private Provider<HomeInteractor> homeProvider;

        /**
         * Hub for the orders screen: it owns one cached orders interactor and hands out builders
         * for filters, cars, stands, calls and order info, all wired to the same outer providers.
         */
        private final class OrdersComponentImpl implements OrdersComponent {
          private Provider<Integer> orderCountProvider;

          private Provider<OrdersInteractor> ordersInteractorProvider;

          /**
           * The order count is fixed when the component is built and cannot change for this
           * component's lifetime.
           */
          OrdersComponentImpl(OrdersModule ordersModule, Integer orderCount) {
            this.orderCountProvider = InstanceFactory.create(orderCount);
            // Arguments are positional, so their order must match OrdersInteractorFactory.create
            // exactly; DoubleCheck makes every later get() return the first interactor created.
            this.ordersInteractorProvider = DoubleCheck.provider(OrdersInteractorFactory.create(ordersModule,
                orderCountProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider,
                AppComponent2.this.dataProvider, AppComponent2.this.cacheProvider,
                AppComponent2.this.apiProviderProvider, AppComponent2.this.locationMonitorProvider));
          }

          /**
           * Each call returns a new builder, so two callers never share a half-filled listener.
           */
          @Override
          public FiltersComponent.FiltersComponentBuilder filtersBuilder() {
            return new FiltersBuilder();
          }

          /**
           * Returns the orders-level cars builder, distinct from the one offered under order info.
           */
          @Override
          public CarsComponent.Builder carsBuilder() {
            return new CarsComponentBuilder();
          }

          @Override
          public StandsComponent.Builder standsBuilder() {
            return new StandsComponentBuilder();
          }

          @Override
          public CallsComponent.Builder callsBuilder() {
            return new CallsComponentBuilder();
          }

          /**
           * A new builder per call; the order id it needs is given through setOrderId before
           * build().
           */
          @Override
          public OrderInfoComponent.Builder orderInfoBuilder() {
            return new OrderInfoComponentBuilder();
          }

          /**
           * Because of DoubleCheck, repeated calls on one component return the same orders
           * interactor.
           */
          @Override
          public Interactor getInteractor() {
            return ordersInteractorProvider.get();
          }

          /**
           * Wires the filters interactor from the repository and a caller-supplied listener, and
           * hands out filter-editor and dialog builders.
           */
          private final class FiltersComponentImpl implements FiltersComponent {
            private Provider<FiltersInteractor.FiltersListener> listenerProvider;

            private Provider<FiltersInteractor> filtersInteractorProvider;

            FiltersComponentImpl(FiltersModule filtersModule, FiltersInteractor.FiltersListener listener) {
              // The listener is fixed at build time; changing it needs a new filters component.
              this.listenerProvider = InstanceFactory.create(listener);
              // Only the repository is taken from the outer instance; whether the filters
              // interactor is cached is up to ComponentFactory.filtersProvider.
              this.filtersInteractorProvider = ComponentFactory.filtersProvider(filtersModule,
                  AppComponent2.this.repositoryProvider, listenerProvider);
            }

            /**
             * Each filter editor built from here is an inner instance of this filters component
             * and shares its listener-free repository wiring.
             */
            @Override
            public FilterEditorComponent.Builder filterEditorBuilder() {
              return new FilterEditorBuilder();
            }

            /**
             * Uses the filters-scoped dialog classes below, not the driver-service ones, though
             * the wiring is the same.
             */
            @Override
            public DefaultDialogComponent.ComponentBuilder filtersDialogBuilder() {
              return new FiltersDefaultDialogBuilder();
            }

            @Override
            public Interactor getInteractor() {
              return filtersInteractorProvider.get();
            }

            /**
             * Edits one filter chosen by its integer id and reports back through the callback
             * given at build time.
             */
            private final class FilterEditorComponentImpl implements FilterEditorComponent {
              private Provider<Integer> filterIdProvider;

              private Provider<FilterEditorInteractor.RadarEditorCallback> filterCallbackProvider;

              private Provider<FilterEditorInteractor> filterEditorProvider;

              FilterEditorComponentImpl(FilterEditorModule filterEditorModule, Integer id,
                  FilterEditorInteractor.RadarEditorCallback callback) {
                // Id and callback are each wrapped once, so every interactor get() sees the same
                // two values.
                this.filterIdProvider = InstanceFactory.create(id);
                this.filterCallbackProvider = InstanceFactory.create(callback);
                // Argument order (module, id, repository, callback) must match
                // ComponentFactory.filterEditorProvider.
                this.filterEditorProvider = ComponentFactory.filterEditorProvider(filterEditorModule,
                    filterIdProvider, AppComponent2.this.repositoryProvider, filterCallbackProvider);
              }

              /**
               * Returns a new edit-dialog builder nested under this editor on every call.
               */
              @Override
              public EditDialogComponent.Builder editDialogBuilder() {
                return new EditDialogBuilder();
              }

              @Override
              public Interactor getInteractor() {
                return filterEditorProvider.get();
              }

              /**
               * Wraps one EditDialogArgs value and builds the edit-dialog interactor from it.
               */
              private final class EditDialogComponentImpl implements EditDialogComponent {
                private Provider<EditDialogArgs> argsProvider;

                private Provider<EditDialogInteractor> interactorProvider;

                EditDialogComponentImpl(EditDialogModule editDialogModule, EditDialogArgs args) {
                  this.argsProvider = InstanceFactory.create(args);
                  // The cast is valid because InstanceFactory.create returns a Factory; caching is
                  // up to ComponentFactory.editDialogProvider.
                  this.interactorProvider = ComponentFactory.editDialogProvider(editDialogModule,
                      (Factory<EditDialogArgs>) argsProvider);
                }

                @Override
                public Interactor getInteractor() {
                  return interactorProvider.get();
                }
              }

              /**
               * Requires EditDialogArgs before build(); a null argument is rejected in setArgs.
               */
              private final class EditDialogBuilder implements EditDialogComponent.Builder {
                private EditDialogArgs args;

                EditDialogBuilder() {
                }

                @Override
                public EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                  this.args = Objects.requireNonNull(args);
                  return this;
                }

                @Override
                public EditDialogComponent build() {
                  // Throws IllegalStateException if setArgs was never called.
                  Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                  return new EditDialogComponentImpl(new EditDialogModule(), args);
                }
              }
            }

            /**
             * Needs both an id and a callback; missing either makes build() throw.
             */
            private final class FilterEditorBuilder implements FilterEditorComponent.Builder {
              private Integer id;

              private FilterEditorInteractor.RadarEditorCallback callback;

              FilterEditorBuilder() {
              }

              @Override
              public FilterEditorComponent.Builder setId(int id) {
                // The int is autoboxed to a non-null Integer, so this check never throws; for
                // example setId(0) stores Integer 0.
                this.id = Objects.requireNonNull(id);
                return this;
              }

              @Override
              public FilterEditorComponent.Builder setCallback(FilterEditorInteractor.RadarEditorCallback callback) {
                this.callback = Objects.requireNonNull(callback);
                return this;
              }

              @Override
              public FilterEditorComponent build() {
                // Id is checked before callback, so with both missing the error names Integer.
                Preconditions.checkBuilderRequirement(id, Integer.class);
                Preconditions.checkBuilderRequirement(callback, FilterEditorInteractor.RadarEditorCallback.class);
                return new FilterEditorComponentImpl(new FilterEditorModule(), id, callback);
              }
            }

            /**
             * Same wiring as DefaultDialogComponentImpl, but a separate class reached only from a
             * filters component.
             */
            private final class FiltersDefaultDialogComponentImpl implements DefaultDialogComponent {
              private Provider<DefaultDialogModel> dialogModelProvider;

              private Provider<DefaultDialogInteractor> dialogInteractorProvider;

              FiltersDefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                // The model is fixed for this component; a different dialog model needs a new
                // build.
                this.dialogModelProvider = InstanceFactory.create(model);
                this.dialogInteractorProvider = ComponentFactory.defaultDialogProvider(module,
                    (Factory<DefaultDialogModel>) dialogModelProvider);
              }

              @Override
              public Interactor getInteractor() {
                return dialogInteractorProvider.get();
              }
            }

            /**
             * Requires a model before build(); a null model fails at setModel with
             * NullPointerException.
             */
            private final class FiltersDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
              private DefaultDialogModel model;

              FiltersDefaultDialogBuilder() {
              }

              @Override
              public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel state) {
                this.model = Objects.requireNonNull(state);
                return this;
              }

              @Override
              public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new FiltersDefaultDialogComponentImpl(new DefaultDialogModule(), model);
              }
            }
          }

          /**
           * The only required value is the listener; build() throws IllegalStateException without
           * it.
           */
          private final class FiltersBuilder implements FiltersComponent.FiltersComponentBuilder {
            private FiltersInteractor.FiltersListener listener;

            FiltersBuilder() {
            }

            @Override
            public FiltersComponent.FiltersComponentBuilder setListener(FiltersInteractor.FiltersListener listener) {
              // Stored listener is later wrapped once in FiltersComponentImpl, so all get() calls
              // share it.
              this.listener = Objects.requireNonNull(listener);
              return this;
            }

            @Override
            public FiltersComponent build() {
              Preconditions.checkBuilderRequirement(listener, FiltersInteractor.FiltersListener.class);
              return new FiltersComponentImpl(new FiltersModule(), listener);
            }
          }

          /**
           * Builds the stands interactor from the repository and bus alone; it takes no caller
           * arguments.
           */
          private final class StandsComponentImpl implements StandsComponent {
            private Provider<StandsInteractor> standsInteractorProvider;

            StandsComponentImpl(StandsModule standsModule) {
              // Argument order (module, repository, bus) must match
              // ComponentFactory.standsProvider.
              this.standsInteractorProvider = ComponentFactory.standsProvider(standsModule,
                  AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider);
            }

            @Override
            public Interactor getInteractor() {
              return standsInteractorProvider.get();
            }
          }

          /**
           * Takes no arguments; each build() makes a new StandsModule and component.
           */
          private final class StandsComponentBuilder implements StandsComponent.Builder {
            StandsComponentBuilder() {
            }

            @Override
            public StandsComponent build() {
              return new StandsComponentImpl(new StandsModule());
            }
          }

          /**
           * The value returned from getInteractor is a CarsView, so CarsView must be an Interactor
           * subtype for this to compile.
           */
          private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsView> carsViewProvider;

            CarsComponentImpl(CarsModule carsModule) {
              // Only the repository is passed; any other state the cars view needs must come from
              // that.
              this.carsViewProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
            }

            @Override
            public Interactor getInteractor() {
              return carsViewProvider.get();
            }
          }

          /**
           * No arguments required; every build() gives an independent cars component.
           */
          private final class CarsComponentBuilder implements CarsComponent.Builder {
            CarsComponentBuilder() {
            }

            @Override
            public CarsComponent build() {
              return new CarsComponentImpl(new CarsModule());
            }
          }

          /**
           * Builds the calls interactor from the repository, the cache provider and the bus.
           */
          private final class CallsComponentImpl implements CallsComponent {
            private Provider<CallsInteractor> callsInteractorProvider;

            CallsComponentImpl(CallsModule callsModule) {
              // Argument order (module, repository, cache, bus) must match
              // ComponentFactory.callsProvider.
              this.callsInteractorProvider = ComponentFactory.callsProvider(callsModule,
                  AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                  AppComponent2.this.hiveBusProvider);
            }

            @Override
            public Interactor getInteractor() {
              return callsInteractorProvider.get();
            }
          }

          /**
           * No arguments required; build() never fails its own checks.
           */
          private final class CallsComponentBuilder implements CallsComponent.Builder {
            CallsComponentBuilder() {
            }

            @Override
            public CallsComponent build() {
              return new CallsComponentImpl(new CallsModule());
            }
          }

          /**
           * Owns one cached interactor for a single order, chosen by id at build time, and hands
           * out route and cars builders.
           */
          private final class OrderInfoComponentImpl implements OrderInfoComponent {
            private Provider<Long> orderIdProvider;

            private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

            OrderInfoComponentImpl(OrderInfoModule orderInfoModule, Long orderId) {
              this.orderIdProvider = InstanceFactory.create(orderId);
              // Arguments are positional and must match OrderInfoInteractorFactory.create;
              // DoubleCheck keeps one interactor per component.
              this.orderInfoInteractorProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(orderInfoModule,
                  orderIdProvider, AppComponent2.this.repositoryProvider, AppComponent2.this.locationMonitorProvider,
                  AppComponent2.this.cacheProvider, AppComponent2.this.hiveBusProvider));
            }

            /**
             * Route components built here take their own order id through withOrderId and do not
             * read this component's id.
             */
            @Override
            public OrderRouteComponent.Builder orderRouteBuilder() {
              return new OrderRouteBuilder();
            }

            @Override
            public CarsComponent.Builder orderInfoCarsBuilder() {
              return new OrderInfoCarsBuilder();
            }

            @Override
            public Interactor getInteractor() {
              return orderInfoInteractorProvider.get();
            }

            /**
             * Its orderIdProvider field hides the enclosing order-info field of the same name, so
             * the route and the info screen can be built for different ids.
             */
            private final class OrderRouteComponentImpl implements OrderRouteComponent {
              private Provider<Long> orderIdProvider;

              private Provider<OrderRouteView> orderRouteProvider;

              OrderRouteComponentImpl(OrderRouteModule orderRouteModule, Long orderId) {
                this.orderIdProvider = InstanceFactory.create(orderId);
                // Positional arguments must match OrderRouteInteractorFactory.create; DoubleCheck
                // caches the first OrderRouteView for this component.
                this.orderRouteProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(orderRouteModule,
                    orderIdProvider, AppComponent2.this.hiveBusProvider, AppComponent2.this.repositoryProvider,
                    AppComponent2.this.cacheProvider, AppComponent2.this.locationMonitorProvider,
                    AppComponent2.this.dataProvider, AppComponent2.this.apiProviderProvider));
              }

              /**
               * Returns an OrderRouteView, which therefore must be an Interactor subtype.
               */
              @Override
              public Interactor getInteractor() {
                return orderRouteProvider.get();
              }
            }

            /**
             * Requires an order id; without withOrderId, build() throws IllegalStateException.
             */
            private final class OrderRouteBuilder implements OrderRouteComponent.Builder {
              private Long orderId;

              OrderRouteBuilder() {
              }

              @Override
              public OrderRouteComponent.Builder withOrderId(long id) {
                // The boxed id is never null, so only the check in build() can fail.
                this.orderId = Objects.requireNonNull(Long.valueOf(id));
                return this;
              }

              @Override
              public OrderRouteComponent build() {
                Preconditions.checkBuilderRequirement(orderId, Long.class);
                return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
              }
            }

            /**
             * Same wiring as the orders-level CarsComponentImpl, but reached from an order-info
             * component.
             */
            private final class OrderInfoCarsComponentImpl implements CarsComponent {
              private Provider<CarsView> carsViewProvider;

              OrderInfoCarsComponentImpl(CarsModule carsModule) {
                this.carsViewProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
              }

              @Override
              public Interactor getInteractor() {
                return carsViewProvider.get();
              }
            }

            /**
             * Takes no arguments; each build() creates a new CarsModule and component.
             */
            private final class OrderInfoCarsBuilder implements CarsComponent.Builder {
              OrderInfoCarsBuilder() {
              }

              @Override
              public CarsComponent build() {
                return new OrderInfoCarsComponentImpl(new CarsModule());
              }
            }
          }

          /**
           * Collects the order id needed by OrderInfoComponentImpl.
           */
          private final class OrderInfoComponentBuilder implements OrderInfoComponent.Builder {
            private Long orderId;

            OrderInfoComponentBuilder() {
            }

            @Override
            public OrderInfoComponent.Builder setOrderId(long orderId) {
              // Boxing always gives a non-null Long; for example setOrderId(42) stores Long 42.
              this.orderId = Objects.requireNonNull(Long.valueOf(orderId));
              return this;
            }

            @Override
            public OrderInfoComponent build() {
              // Fails with IllegalStateException when setOrderId was never called, because orderId
              // stays null.
              Preconditions.checkBuilderRequirement(orderId, Long.class);
              return new OrderInfoComponentImpl(new OrderInfoModule(), orderId);
            }
          }
        }
      }
    }
  }
}
