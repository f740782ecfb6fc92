/*
 * Wires the driver app's screen tree by hand in the form Dagger uses: application-wide providers
 * sit in AppComponent2's fields, and nested non-static component classes reach them through their
 * enclosing instances. Each child screen has a Builder that stores its required values, checks
 * them in build() and constructs a component. That component's constructor turns the values into
 * providers and passes them, with the shared ones, to a factory. Control runs parent accessor →
 * new Builder → setters → build() → constructor → getRouter(), which yields the Interactor for
 * that screen. Interactors made through DoubleCheck are created once per component instance; a new
 * component gives a new interactor.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import app.ui.helpers.ComponentFactory;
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
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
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
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteBuilder;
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

// Dagger wiring of the main screen's RIB tree: the application-level providers and the
// nested builders and components for the main screen and its sub-RIBs.
public final class AppComponent2 implements AppComponent {

  private final Context context;

  // Shared application-level dependencies.
  private Provider<Context> contextProvider;
  private Provider<HiveBus> hiveBusProvider;
  private Provider<LocationMonitor> locationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  /**
   * Despite its name, this supplies DriverSettings; only the orders interactor and the order route
   * factory receive it here.
   */
  private Provider<DriverSettings> dataProvider;
  /**
   * Despite its name, this supplies AppConfig; it goes to the calls, orders, order info and order
   * route factories.
   */
  private Provider<AppConfig> cacheProvider;
  /**
   * Despite its name, this supplies DriverState, the most shared dependency: filters, filter
   * editor, stands, both cars components, calls, orders, order info and order route all receive
   * it.
   */
  private Provider<DriverState> repositoryProvider;
  /**
   * Despite its name, this supplies GpsDbHelper; in this file only the news interactor factory
   * takes it.
   */
  private Provider<GpsDbHelper> preferencesProvider;
  private Provider<WeakHandler> weakHandlerProvider;
  private Provider<OrderTracker> clockProvider;

  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * Builder for the chat component; both the id and the name must be set before build(), or
     * build() fails.
     */
    private final class ChatBuilderImpl implements ChatComponent.Builder {
      /**
       * Boxed so that null means "not set yet", which is what build() tests.
       */
      private Long chatId;

      private String chatName;

      @Override
      public ChatComponent.Builder setChatId(long chatId) {
        // The primitive long is boxed here, so requireNonNull cannot fail; the call only marks the
        // id as set.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatComponent.Builder setChatName(String chatName) {
        // Unlike the id, a null name is possible and throws NullPointerException right here,
        // before build() is reached.
        this.chatName = Objects.requireNonNull(chatName);
        return this;
      }

      @Override
      public ChatComponent build() {
        // Dagger's checkBuilderRequirement throws IllegalStateException when a setter was skipped,
        // so build() fails before it constructs anything.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // A fresh ChatModule is made on every build(), so no module state is shared between two
        // chat components.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    /**
     * Dialog component reachable from the main screen; its interactor comes from the model given
     * to the builder.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> dialogModelProvider;

      private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

      private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam,
          DefaultDialogModel dialogModel) {
        // Wraps the caller's model as a provider that always returns that same instance.
        this.dialogModelProvider = InstanceFactory.create(dialogModel);
        // The cast holds because InstanceFactory.create returns an InstanceFactory, which is a
        // Factory; defaultDialogProvider takes a Factory rather than a plain Provider.
        this.defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(
            defaultDialogModuleParam, (Factory<DefaultDialogModel>) dialogModelProvider);
      }

      /**
       * Whether repeated calls return the same interactor depends on what defaultDialogProvider
       * returns; unlike DoubleCheck-wrapped providers, this class adds no caching.
       */
      @Override
      public Interactor getRouter() {
        return defaultDialogInteractorProvider.get();
      }
    }

    /**
     * Builder whose only required input is the dialog model; a new builder instance carries no
     * earlier model.
     */
    private final class DefaultDialogBuilderImpl implements DefaultDialogComponent.Builder {
      private DefaultDialogModel dialogModel;

      @Override
      public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
        this.dialogModel = Objects.requireNonNull(model);
        return this;
      }

      /**
       * Without setModel() first, this throws IllegalStateException instead of building a dialog
       * with no model.
       */
      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogModel);
      }
    }

    // News sub-RIB.
    private final class NewsComponentImpl implements NewsComponent {
      /**
       * Memoized by DoubleCheck, so every getRouter() on one news component returns the same
       * NewsInteractor.
       */
      private Provider<NewsInteractor> newsInteractorProvider;

      private NewsComponentImpl(NewsModule newsModuleParam) {
        // The outer preferencesProvider reference is captured now; if that field changed later,
        // this component would keep the old provider.
        this.newsInteractorProvider = DoubleCheck.provider(
            new NewsInteractorFactory(newsModuleParam, AppComponent2.this.preferencesProvider));
      }

      @Override
      public Interactor getRouter() {
        return newsInteractorProvider.get();
      }
    }

    /**
     * The news screen needs no input, so build() can be called directly.
     */
    private final class NewsBuilderImpl implements NewsComponent.Builder {
      @Override
      public NewsComponent build() {
        return new NewsComponentImpl(new NewsModule());
      }
    }

    private final class HomeComponentImpl implements HomeComponent {
      private Provider<HomeInteractor> homeProvider;

      // Orders RIB: hosts the filters, cars, stands, calls and order info sub-RIBs.
      private final class OrdersComponentImpl implements OrdersComponent {
        /**
         * Holds the tab index that was passed at construction, for the orders interactor factory.
         */
        private Provider<Integer> tabIndexProvider;

        private Provider<OrdersInteractor> ordersInteractorProvider;

        /**
         * The tab index is boxed; InstanceFactory.create needs a non-null instance, so a null
         * Integer would fail here.
         */
        private OrdersComponentImpl(OrdersModule ordersModuleParam, Integer tabIndex) {
          this.tabIndexProvider = InstanceFactory.create(tabIndex);
          // DoubleCheck keeps one OrdersInteractor per orders component: two getRouter() calls on
          // it return the same object, while a second component built with tab index 1 gets its
          // own. The factory receives the tab index plus seven shared providers, in the order the
          // factory's create method declares.
          this.ordersInteractorProvider = DoubleCheck.provider(OrdersInteractorFactory.create(ordersModuleParam,
              tabIndexProvider, repositoryProvider, hiveBusProvider, dataProvider, cacheProvider,
              apiProviderProvider, locationMonitorProvider));
        }

        /**
         * Each accessor below returns a new builder, so values set for one child never leak into
         * the next build.
         */
        @Override
        public FiltersComponent.FiltersComponentBuilder filtersBuilder() {
          return new FiltersBuilderImpl();
        }

        @Override
        public CarsBuilder.Builder carsBuilder() {
          return new CarsBuilderImpl();
        }

        @Override
        public StandsComponent.StandsComponentBuilder standsBuilder() {
          return new StandsBuilderImpl();
        }

        @Override
        public CallsComponent.Builder callsBuilder() {
          return new CallsBuilderImpl();
        }

        @Override
        public OrderInfoBuilder.Builder orderInfoBuilder() {
          return new OrderInfoBuilderImpl();
        }

        /**
         * Returns the memoized orders interactor that parents the sub-screens built through the
         * accessors above.
         */
        @Override
        public Interactor getRouter() {
          return ordersInteractorProvider.get();
        }

        // Filters sub-RIB: opens the filter editor and the filters dialog.
        private final class FiltersComponentImpl implements FiltersComponent {
          /**
           * Wraps the listener passed to the builder, so the filters interactor can call back to
           * the caller.
           */
          private Provider<FiltersInteractor.FiltersListener> filtersListenerProvider;

          private Provider<FiltersInteractor> filtersInteractorProvider;

          private FiltersComponentImpl(FiltersModule filtersModuleParam,
              FiltersInteractor.FiltersListener filters) {
            this.filtersListenerProvider = InstanceFactory.create(filters);
            // Filters gets DriverState and the listener; whether its interactor is cached is up to
            // filtersProvider, since no DoubleCheck is added here.
            this.filtersInteractorProvider = ComponentFactory.filtersProvider(
                filtersModuleParam,
                AppComponent2.this.repositoryProvider,
                filtersListenerProvider);
          }

          @Override
          public FilterEditorComponent.Builder filterEditorBuilder() {
            return new FilterEditorBuilderImpl();
          }

          @Override
          public DefaultDialogComponent.Builder filtersDialogBuilder() {
            return new FilterDefaultDialogBuilderImpl();
          }

          @Override
          public Interactor getRouter() {
            return filtersInteractorProvider.get();
          }

          /**
           * Filter editor nested under filters; it needs a filter index and a callback, and it can
           * open an edit dialog in turn.
           */
          private final class FilterEditorComponentImpl implements FilterEditorComponent {
            private Provider<Integer> filterIdProvider;

            private Provider<FilterEditorInteractor.FilterEditorCallback> filterProvider;

            private Provider<FilterEditorInteractor> filterEditorInteractorProvider;

            private FilterEditorComponentImpl(FilterEditorModule filterEditorModuleParam,
                Integer filterId, FilterEditorInteractor.FilterEditorCallback filter) {
              // The index is boxed from the int the builder received, so it is never null at this
              // point.
              this.filterIdProvider = InstanceFactory.create(filterId);
              this.filterProvider = InstanceFactory.create(filter);
              // Argument order must match filterEditorProvider: module, index, DriverState,
              // callback.
              this.filterEditorInteractorProvider = ComponentFactory.filterEditorProvider(
                  filterEditorModuleParam,
                  filterIdProvider,
                  AppComponent2.this.repositoryProvider,
                  filterProvider);
            }

            @Override
            public EditDialogComponent.Builder editDialogBuilder() {
              return new EditDialogBuilderImpl();
            }

            @Override
            public Interactor getRouter() {
              return filterEditorInteractorProvider.get();
            }

            /**
             * Innermost component: an edit dialog driven only by the EditDialogArgs given to its
             * builder.
             */
            private final class EditDialogComponentImpl implements EditDialogComponent {
              private Provider<EditDialogArgs> editDialogArgsProvider;

              private Provider<EditDialogInteractor> editDialogInteractorProvider;

              private EditDialogComponentImpl(EditDialogModule editDialogModuleParam,
                  EditDialogArgs editDialogArgs) {
                this.editDialogArgsProvider = InstanceFactory.create(editDialogArgs);
                // Same cast pattern as the default dialog: the InstanceFactory from create() is
                // passed where a Factory is required.
                this.editDialogInteractorProvider = ComponentFactory.editDialogProvider(
                    editDialogModuleParam, (Factory<EditDialogArgs>) editDialogArgsProvider);
              }

              @Override
              public Interactor getRouter() {
                return editDialogInteractorProvider.get();
              }
            }

            /**
             * The args are required; build() throws IllegalStateException if
             * setEditDialogDependency() was never called.
             */
            private final class EditDialogBuilderImpl implements EditDialogComponent.Builder {
              private EditDialogArgs editDialogDependency;

              @Override
              public EditDialogComponent.Builder setEditDialogDependency(EditDialogArgs editDialogDependency) {
                this.editDialogDependency = Objects.requireNonNull(editDialogDependency);
                return this;
              }

              @Override
              public EditDialogComponent build() {
                Preconditions.checkBuilderRequirement(editDialogDependency, EditDialogArgs.class);
                return new EditDialogComponentImpl(new EditDialogModule(), editDialogDependency);
              }
            }
          }

          /**
           * Both the filter index and the callback must be set before build().
           */
          private final class FilterEditorBuilderImpl implements FilterEditorComponent.Builder {
            private Integer filterIndex;

            private FilterEditorInteractor.FilterEditorCallback filterEditorDependency;

            @Override
            public FilterEditorComponent.Builder setFilterIndex(int filterIndex) {
              // The int is autoboxed, so this null check always passes; it only records that the
              // index was set.
              this.filterIndex = Objects.requireNonNull(filterIndex);
              return this;
            }

            @Override
            public FilterEditorComponent.Builder setFilterEditorDependency(
                FilterEditorInteractor.FilterEditorCallback filterEditorDependency) {
              this.filterEditorDependency = Objects.requireNonNull(filterEditorDependency);
              return this;
            }

            @Override
            public FilterEditorComponent build() {
              // Both requirements are checked in order, so a builder missing both reports the
              // index first.
              Preconditions.checkBuilderRequirement(filterIndex, Integer.class);
              Preconditions.checkBuilderRequirement(filterEditorDependency,
                  FilterEditorInteractor.FilterEditorCallback.class);
              return new FilterEditorComponentImpl(new FilterEditorModule(), filterIndex, filterEditorDependency);
            }
          }

          /**
           * Dialog component opened from filters; it is wired the same way as the main screen's
           * dialog but as a separate class, so the two never share a provider.
           */
          private final class FilterDefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogModelProvider;

            private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

            private FilterDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam,
                DefaultDialogModel defaultDialogModel) {
              this.defaultDialogModelProvider = InstanceFactory.create(defaultDialogModel);
              this.defaultDialogInteractorProvider = ComponentFactory.defaultDialogProvider(
                  defaultDialogModuleParam, (Factory<DefaultDialogModel>) defaultDialogModelProvider);
            }

            @Override
            public Interactor getRouter() {
              return defaultDialogInteractorProvider.get();
            }
          }

          /**
           * Builder for the filters dialog; each call to filtersDialogBuilder() returns a fresh
           * one with no model.
           */
          private final class FilterDefaultDialogBuilderImpl implements DefaultDialogComponent.Builder {
            private DefaultDialogModel dialogDependency;

            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel dialogDependency) {
              this.dialogDependency = Objects.requireNonNull(dialogDependency);
              return this;
            }

            @Override
            public DefaultDialogComponent build() {
              Preconditions.checkBuilderRequirement(dialogDependency, DefaultDialogModel.class);
              return new FilterDefaultDialogComponentImpl(new DefaultDialogModule(), dialogDependency);
            }
          }
        }

        /**
         * Builder for filters; the listener is the only input and it is required.
         */
        private final class FiltersBuilderImpl
            implements FiltersComponent.FiltersComponentBuilder {

          private FiltersInteractor.FiltersListener filtersDependency;

          @Override
          public FiltersComponent.FiltersComponentBuilder setFiltersDependency(
              FiltersInteractor.FiltersListener filtersDependency) {
            this.filtersDependency = Objects.requireNonNull(filtersDependency);
            return this;
          }

          @Override
          public FiltersComponent build() {
            // A missing listener throws IllegalStateException here rather than reaching the
            // filters interactor as null.
            Preconditions.checkBuilderRequirement(filtersDependency, FiltersInteractor.FiltersListener.class);
            return new FiltersComponentImpl(new FiltersModule(), filtersDependency);
          }
        }

        // Stands sub-RIB.
        private final class StandsComponentImpl implements StandsComponent {
          /**
           * Built from DriverState and HiveBus only; it takes no per-instance input.
           */
          private Provider<StandsInteractor> standsInteractorProvider;

          private StandsComponentImpl(StandsModule standsModuleParam) {
            // No DoubleCheck wrapper, so caching of the stands interactor depends entirely on
            // standsProvider.
            this.standsInteractorProvider = ComponentFactory.standsProvider(
                standsModuleParam,
                AppComponent2.this.repositoryProvider,
                AppComponent2.this.hiveBusProvider);
          }

          @Override
          public Interactor getRouter() {
            return standsInteractorProvider.get();
          }
        }

        private final class StandsBuilderImpl implements StandsComponent.StandsComponentBuilder {
          @Override
          public StandsComponent build() {
            return new StandsComponentImpl(new StandsModule());
          }
        }

        // Cars sub-RIB.
        private final class CarsComponentImpl implements CarsBuilder {
          /**
           * The provider yields a CarsView, and getRouter() returns it as an Interactor, so
           * CarsView must be an Interactor subtype for this to compile.
           */
          private Provider<CarsView> carsViewProvider;

          private CarsComponentImpl(CarsModule carsModuleParam) {
            this.carsViewProvider = ComponentFactory.carsProvider(
                carsModuleParam,
                AppComponent2.this.repositoryProvider);
          }

          @Override
          public Interactor getRouter() {
            // The cars view itself serves as this component's router.
            return carsViewProvider.get();
          }
        }

        /**
         * Cars needs no input; each build() makes a new component with its own provider.
         */
        private final class CarsBuilderImpl implements CarsBuilder.Builder {
          @Override
          public CarsBuilder build() {
            return new CarsComponentImpl(new CarsModule());
          }
        }

        // Calls sub-RIB.
        private final class CallsComponentImpl implements CallsComponent {
          /**
           * The calls interactor receives DriverState, AppConfig and HiveBus.
           */
          private Provider<CallsInteractor> callsInteractorProvider;

          private CallsComponentImpl(CallsModule callsModuleParam) {
            // Outer providers are read when the component is constructed, so a calls component
            // sees whatever those fields held at that moment.
            this.callsInteractorProvider = ComponentFactory.callsProvider(
                callsModuleParam,
                AppComponent2.this.repositoryProvider,
                AppComponent2.this.cacheProvider,
                AppComponent2.this.hiveBusProvider);
          }

          @Override
          public Interactor getRouter() {
            return callsInteractorProvider.get();
          }
        }

        private final class CallsBuilderImpl implements CallsComponent.Builder {
          @Override
          public CallsComponent build() {
            return new CallsComponentImpl(new CallsModule());
          }
        }

        // Order info sub-RIB: nests the order route and the cars sub-RIB.
        private final class OrderInfoComponentImpl implements OrderInfoBuilder {
          /**
           * Holds the order id the builder received; the boxed Long is never null here because the
           * setter takes a primitive.
           */
          private Provider<Long> orderInfoIdProvider;

          private Provider<OrderInfoInteractor> orderInfoInteractorProvider;

          private OrderInfoComponentImpl(OrderInfoModule orderInfoModule, Long id) {
            this.orderInfoIdProvider = InstanceFactory.create(id);
            // DoubleCheck gives one OrderInfoInteractor per order info component; building another
            // for a different order id makes a new interactor.
            this.orderInfoInteractorProvider = DoubleCheck.provider(OrderInfoInteractorFactory.create(orderInfoModule,
                orderInfoIdProvider, repositoryProvider, locationMonitorProvider, cacheProvider, hiveBusProvider));
          }

          /**
           * Order route and cars are child screens of order info; each accessor returns a fresh
           * builder.
           */
          @Override
          public OrderRouteBuilder.Builder orderRouteBuilder() {
            return new OrderRouteBuilderImpl();
          }

          /**
           * This cars builder is distinct from the one under orders, so the cars screen opened
           * from order info has its own component and provider.
           */
          @Override
          public CarsBuilder.Builder orderInfoCarsBuilder() {
            return new OrderInfoCarsBuilderImpl();
          }

          @Override
          public Interactor getRouter() {
            return orderInfoInteractorProvider.get();
          }

          /**
           * Route component for one order; it needs the order id and eight providers in total.
           */
          private final class OrderRouteComponentImpl implements OrderRouteBuilder {
            private Provider<Long> orderRouteIdProvider;

            private Provider<OrderRouteView> orderRouteViewProvider;

            private OrderRouteComponentImpl(OrderRouteModule orderRoute, Long orderId) {
              this.orderRouteIdProvider = InstanceFactory.create(orderId);
              // The route view is memoized per route component, so repeated getRouter() calls
              // return the same OrderRouteView.
              this.orderRouteViewProvider = DoubleCheck.provider(OrderRouteInteractorFactory.create(orderRoute,
                  orderRouteIdProvider, hiveBusProvider, repositoryProvider, cacheProvider,
                  locationMonitorProvider, dataProvider, apiProviderProvider));
            }

            @Override
            public Interactor getRouter() {
              // OrderRouteView is returned as the router, so it must be an Interactor subtype.
              return orderRouteViewProvider.get();
            }
          }

          private final class OrderRouteBuilderImpl implements OrderRouteBuilder.Builder {
            private Long orderRouteId;

            @Override
            public OrderRouteBuilder.Builder setOrderRouteId(long orderId) {
              // Autoboxing makes the null check a no-op; the boxed field only tells build() that
              // an id was given.
              this.orderRouteId = Objects.requireNonNull(orderId);
              return this;
            }

            @Override
            public OrderRouteBuilder build() {
              Preconditions.checkBuilderRequirement(orderRouteId, Long.class);
              return new OrderRouteComponentImpl(new OrderRouteModule(), orderRouteId);
            }
          }

          /**
           * Same wiring as the cars component under orders, but kept separate so the two screens
           * never share a provider instance.
           */
          private final class OrderInfoCarsComponentImpl implements CarsBuilder {
            private Provider<CarsView> carsViewProvider;

            private OrderInfoCarsComponentImpl(CarsModule carsModuleParam) {
              this.carsViewProvider = ComponentFactory.carsProvider(
                  carsModuleParam,
                  AppComponent2.this.repositoryProvider);
            }

            @Override
            public Interactor getRouter() {
              return carsViewProvider.get();
            }
          }

          private final class OrderInfoCarsBuilderImpl implements CarsBuilder.Builder {
            @Override
            public CarsBuilder build() {
              return new OrderInfoCarsComponentImpl(new CarsModule());
            }
          }
        }

        /**
         * The order id must be set first; build() throws IllegalStateException otherwise.
         */
        private final class OrderInfoBuilderImpl implements OrderInfoBuilder.Builder {
          private Long orderInfoId;

          @Override
          public OrderInfoBuilder.Builder setOrderInfoId(long orderId) {
            // Boxing the primitive id turns "set" into "non-null", which is the condition build()
            // checks.
            this.orderInfoId = Objects.requireNonNull(orderId);
            return this;
          }

          @Override
          public OrderInfoBuilder build() {
            // For example, setOrderInfoId(42) then build() gives a component whose id provider
            // always returns 42, while build() without the setter fails here.
            Preconditions.checkBuilderRequirement(orderInfoId, Long.class);
            return new OrderInfoComponentImpl(new OrderInfoModule(), orderInfoId);
          }
        }
      }
    }
  }
}
