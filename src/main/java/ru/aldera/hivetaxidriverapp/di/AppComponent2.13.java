/*
 * Builds the screen components of a driver app and hands each one the application-wide providers
 * it needs. The outer class holds the shared providers. MainComponentImpl owns one builder per
 * screen. Each builder collects its required values, checks them in build(), and constructs a
 * component. That component wraps those values and the shared providers into the factory for its
 * interactor, and getInteractor() hands the interactor out. Order and work screens repeat this
 * pattern one level down for their own children (chat, calls, dialogs, route, cars), so the
 * parent's state is read again for each child.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import generated.dagger.outline.providers.RibProviders;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.PlansDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.di.OrderInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalPresenterFactory;
import ru.aldera.hivetaxidriverapp.di.OrderRouteComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkPresenter;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Application component; wires the rib subcomponents to the shared providers.
 */
public final class AppComponent2 implements AppComponent {
  private final Context context;

  /**
   * Shared providers that every subcomponent constructor below passes into its factory. The field
   * is read when a subcomponent is constructed, so components already built keep the provider they
   * were given. Go by the type argument, not the name: for example, dataProvider yields
   * DriverSettings and repositoryProvider yields DriverState.
   */
  private Provider<Context> contextProvider;
  private Provider<HiveBus> hiveBusProvider;
  private Provider<LocationMonitor> msLocationMonitorProvider;
  private Provider<ApiProvider> apiProviderProvider;
  private Provider<DriverSettings> dataProvider;
  private Provider<AppConfig> cacheProvider;
  private Provider<DriverState> repositoryProvider;
  private Provider<WeakHandler> weakHandlerProvider;
  private Provider<SoundPlayer> utilsProvider;
  private Provider<OrderTracker> clockProvider;

  /**
   * Main screen component
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * Chat builder at the main level; both the chat id and the chat name must be set before
     * build(), or build() throws.
     */
    private final class ChatRibBuilderImpl implements ChatBuilder.ChatRibBuilder {
      private Long chatId;
      private String chatName;

      private ChatRibBuilderImpl() {}

      @Override
      public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
        // The primitive argument is boxed to a Long here, so this check always passes, and the
        // field is non-null once the setter has run; build() relies on that.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
        // A null name fails here with a NullPointerException, at the setter rather than later in
        // build().
        Objects.requireNonNull(chatName);
        this.chatName = chatName;
        return this;
      }

      @Override
      public ChatBuilder build() {
        // Dagger's checkBuilderRequirement throws IllegalStateException naming the class when the
        // value is still null. The id is checked first, so with neither setter called the error
        // names Long.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // Each build() creates a fresh ChatModule, so two builds yield two independent chat
        // components.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    /**
     * Dialog component at the main level: wraps the caller's model and derives the dialog
     * interactor from it.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> dialogModelProvider;
      private Provider<DefaultDialogInteractor> interactorProvider;

      private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel modelParam) {
        // InstanceFactory hands back the same model object on every get(). Dagger's
        // InstanceFactory.create also rejects null, which the builder has already ruled out.
        dialogModelProvider = InstanceFactory.create(modelParam);
        // The field is typed Provider but holds the Factory from InstanceFactory.create, so this
        // cast always succeeds. The result is not wrapped in DoubleCheck here, so any caching
        // depends on what RibProviders returns.
        interactorProvider = RibProviders.defaultDialogProvider(defaultDialogModuleParam,
            (Factory<DefaultDialogModel>) dialogModelProvider);
      }

      @Override
      public Interactor getInteractor() {
        return interactorProvider.get();
      }
    }

    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel model;

      private DefaultDialogBuilder() {}

      @Override
      public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
        Objects.requireNonNull(model);
        this.model = model;
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        // setModel is the only way to fill model; skipping it makes build() throw
        // IllegalStateException.
        Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
      }
    }

    /**
     * Builders with no required input, here and in the next three classes: each build() just pairs
     * a new module with a new component.
     */
    private final class NewsBuilder implements NewsComponent.Builder {
      private NewsBuilder() {}

      @Override
      public NewsComponent build() {
        return new NewsComponentImpl(new NewsModule());
      }
    }

    private final class StandsBuilder implements StandsComponent.Builder {
      private StandsBuilder() {}

      @Override
      public StandsComponent build() {
        return new StandsRibComponent(new StandsModule());
      }
    }

    private final class CarsComponentBuilder implements CarsComponent.Builder {
      private CarsComponentBuilder() {}

      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {
      private CallsBuilder() {}

      @Override
      public CallsComponent build() {
        return new CallsSubcomponent(new CallsModule());
      }
    }

    /**
     * Orders builder; the tab index is mandatory and is boxed from an int.
     */
    private final class OrdersBuilder implements OrdersComponent.Builder {
      private Integer tabIndex;

      private OrdersBuilder() {}

      @Override
      public OrdersComponent.Builder setTabIndex(int tabIndex) {
        // Boxing makes the stored value non-null, e.g. setTabIndex(2) stores Integer 2, which
        // build() then passes on.
        this.tabIndex = Objects.requireNonNull(tabIndex);
        return this;
      }

      @Override
      public OrdersComponent build() {
        // Guards against build() being called before setTabIndex; in that case it throws instead
        // of passing a null index.
        Preconditions.checkBuilderRequirement(tabIndex, Integer.class);
        return new OrdersComponentImpl(new OrdersModule(), tabIndex);
      }
    }

    /**
     * Order in progress screen with its chat, calls, late arrival and dialog children.
     */
    private final class OrderWorkComponentImpl implements OrderWorkComponent {
      /**
       * Order id of this work screen, exposed as a provider so the factory can read it alongside
       * the shared providers.
       */
      private Provider<Long> orderIdProvider;
      private Provider<OrderWorkPresenter> orderWorkProvider;

      private OrderWorkComponentImpl(OrderWorkModule orderWorkModuleParam, Long orderId) {
        orderIdProvider = InstanceFactory.create(orderId);
        // DoubleCheck caches the first presenter, so every getInteractor() on this component
        // returns the same instance. The arguments are positional, but each provider has a
        // distinct type, so a wrong order would not compile.
        orderWorkProvider = DoubleCheck.provider(OrderWorkFactory.create(orderWorkModuleParam,
            orderIdProvider,
            repositoryProvider,
            dataProvider,
            cacheProvider,
            msLocationMonitorProvider,
            apiProviderProvider,
            utilsProvider,
            hiveBusProvider));
      }

      /**
       * Every child-builder accessor returns a new builder, so values set for one child never leak
       * into another build.
       */
      @Override
      public ChatBuilder.ChatRibBuilder chatBuilder() {
        return new OrderWorkChatBuilder();
      }

      @Override
      public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder orderLateArrivalBuilder() {
        return new OrderLateArrivalBuilder();
      }

      @Override
      public DefaultDialogComponent.ComponentBuilder dialogBuilder() {
        return new OrderWorkDefaultDialogBuilder();
      }

      @Override
      public CallsComponent.Builder callsBuilder() {
        return new OrderWorkCallsBuilder();
      }

      @Override
      public Interactor getInteractor() {
        // The first call creates the presenter through the factory; later calls return the cached
        // one.
        return orderWorkProvider.get();
      }

      /**
       * Late-arrival child of the work screen. Its order id comes from its own builder, not from
       * the parent's orderIdProvider, so callers must pass the id again.
       */
      private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {
        private Provider<Long> orderLateArrivalIdProvider;
        private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

        private OrderLateArrivalComponentImpl(OrderLateArrivalModule orderLateArrivalModuleParam, Long orderId) {
          orderLateArrivalIdProvider = InstanceFactory.create(orderId);
          // Only the order id and the shared HiveBus provider reach this factory. DoubleCheck
          // makes the interactor a single instance per late-arrival component.
          orderLateArrivalProvider = DoubleCheck.provider(new OrderLateArrivalPresenterFactory(
              orderLateArrivalModuleParam, orderLateArrivalIdProvider, hiveBusProvider));
        }

        @Override
        public Interactor getInteractor() {
          return orderLateArrivalProvider.get();
        }
      }

      /**
       * Requires setOrderId before build(); boxing the long makes the stored id non-null.
       */
      private final class OrderLateArrivalBuilder implements OrderLateArrivalComponent.OrderLateArrivalComponentBuilder {
        private Long orderId;

        private OrderLateArrivalBuilder() {}

        @Override
        public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder setOrderId(long orderId) {
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public OrderLateArrivalComponent build() {
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), orderId);
        }
      }

      /**
       * Chat child of the work screen. It implements ChatBuilder itself, so build() on its builder
       * returns the component directly.
       */
      private final class OrderWorkChatComponent implements ChatBuilder {
        private Provider<Long> chatIdProvider;
        private Provider<String> chatNameProvider;
        private Provider<WsChatConnector> wsChatConnectorProvider;
        private Provider<ChatInteractor> chatPresenterProvider;

        private OrderWorkChatComponent(ChatModule chatModuleParam, Long chatId, String chatName) {
          chatIdProvider = InstanceFactory.create(chatId);
          chatNameProvider = InstanceFactory.create(chatName);
          // The socket connector provider comes from the module, one per chat component, and is
          // not wrapped in DoubleCheck here.
          wsChatConnectorProvider = RibProviders.chatProvider(chatModuleParam);
          // The chat presenter is cached per component; it combines the chat id and name with the
          // shared state, the connector and the bus.
          chatPresenterProvider = DoubleCheck.provider(ChatFactory.create(chatModuleParam,
              chatIdProvider, chatNameProvider, repositoryProvider, wsChatConnectorProvider, hiveBusProvider));
        }

        @Override
        public Interactor getInteractor() {
          return chatPresenterProvider.get();
        }
      }

      /**
       * Same contract as the main-level chat builder: both setters are required, and the id is
       * checked first.
       */
      private final class OrderWorkChatBuilder implements ChatBuilder.ChatRibBuilder {
        private Long chatId;
        private String chatName;

        private OrderWorkChatBuilder() {}

        @Override
        public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
          this.chatId = Objects.requireNonNull(chatId);
          return this;
        }

        @Override
        public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
          Objects.requireNonNull(chatName);
          this.chatName = chatName;
          return this;
        }

        @Override
        public ChatBuilder build() {
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new OrderWorkChatComponent(new ChatModule(), chatId, chatName);
        }
      }

      /**
       * Dialog child of the work screen. It is built the same way as the main-level one, but it is
       * reached only through the work component's dialogBuilder().
       */
      private final class OrderWorkDefaultDialogComponentImpl implements DefaultDialogComponent {
        private Provider<DefaultDialogModel> dialogModelProvider;
        private Provider<DefaultDialogInteractor> interactorProvider;

        private OrderWorkDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel modelParam) {
          dialogModelProvider = InstanceFactory.create(modelParam);
          // The cast holds because dialogModelProvider was just assigned from
          // InstanceFactory.create.
          interactorProvider = RibProviders.defaultDialogProvider(defaultDialogModuleParam,
              (Factory<DefaultDialogModel>) dialogModelProvider);
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }
      }

      /**
       * The model must be set before build(); a null model is rejected at setModel.
       */
      private final class OrderWorkDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        private OrderWorkDefaultDialogBuilder() {}

        @Override
        public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
          Objects.requireNonNull(model);
          this.model = model;
          return this;
        }

        @Override
        public DefaultDialogComponent build() {
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new OrderWorkDefaultDialogComponentImpl(new DefaultDialogModule(), model);
        }
      }

      /**
       * Calls child of the work screen; its interactor depends only on shared providers, not on
       * the order id.
       */
      private final class OrderWorkCallsComponentImpl implements CallsComponent {
        private Provider<CallsInteractor> callsPresenterProvider;

        private OrderWorkCallsComponentImpl(CallsModule callsModuleParam) {
          // No DoubleCheck wrapper here, so whether repeated getInteractor() calls share one
          // interactor depends on RibProviders.
          callsPresenterProvider = RibProviders.callsProvider(callsModuleParam,
              repositoryProvider, cacheProvider, hiveBusProvider);
        }

        @Override
        public Interactor getInteractor() {
          return callsPresenterProvider.get();
        }
      }

      /**
       * Needs no input; each build() pairs a new CallsModule with a new calls component.
       */
      private final class OrderWorkCallsBuilder implements CallsComponent.Builder {
        private OrderWorkCallsBuilder() {}

        @Override
        public CallsComponent build() {
          return new OrderWorkCallsComponentImpl(new CallsModule());
        }
      }
    }

    /**
     * Entry point for the work screen. For example, setOrderId(42).build() stores 42L, passes the
     * requirement check and builds a component whose orderIdProvider always yields 42.
     */
    private final class OrderWorkBuilder implements OrderWorkComponent.Builder {
      private Long orderId;

      private OrderWorkBuilder() {}

      @Override
      public OrderWorkComponent.Builder setOrderId(long orderId) {
        this.orderId = Objects.requireNonNull(orderId);
        return this;
      }

      @Override
      public OrderWorkComponent build() {
        // Without setOrderId, this throws IllegalStateException instead of building a component
        // with a null id.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderWorkComponentImpl(new OrderWorkModule(), orderId);
      }
    }

    /**
     * Order details screen with its route and cars children.
     */
    private final class OrderInfoComponentImpl implements OrderInfoComponent {
      /**
       * Order id of this info screen; its children do not inherit it.
       */
      private Provider<Long> orderIdProvider;
      private Provider<OrderInfoInteractor> orderInfoProvider;

      private OrderInfoComponentImpl(OrderInfoModule orderInfoModuleParam, Long orderId) {
        orderIdProvider = InstanceFactory.create(orderId);
        // The info presenter is cached per component and is built from the order id plus the
        // state, location, config and bus providers.
        orderInfoProvider = DoubleCheck.provider(OrderInfoFactory.create(orderInfoModuleParam, orderIdProvider,
            repositoryProvider, msLocationMonitorProvider, cacheProvider, hiveBusProvider));
      }

      @Override
      public OrderRouteComponent.Builder orderRouteBuilder() {
        return new OrderRouteBuilder();
      }

      @Override
      public CarsComponent.Builder carsBuilder() {
        return new OrderInfoCarsBuilder();
      }

      @Override
      public Interactor getInteractor() {
        return orderInfoProvider.get();
      }

      /**
       * Route child of the info screen. Its orderIdProvider field hides the parent's field of the
       * same name, so the route uses the id given to its own builder.
       */
      private final class OrderRouteComponentImpl implements OrderRouteComponent {
        private Provider<Long> orderIdProvider;
        private Provider<OrderRouteInteractor> orderRouteProvider;

        private OrderRouteComponentImpl(OrderRouteModule orderRouteModuleParam, Long orderId) {
          orderIdProvider = InstanceFactory.create(orderId);
          // The route interactor is cached per route component and receives the widest set of
          // shared providers among the info children.
          orderRouteProvider = DoubleCheck.provider(OrderRouteFactory.create(
              orderRouteModuleParam,
              orderIdProvider,
              hiveBusProvider, repositoryProvider,
              cacheProvider, msLocationMonitorProvider,
              dataProvider, apiProviderProvider));
        }

        @Override
        public Interactor getInteractor() {
          return orderRouteProvider.get();
        }
      }

      /**
       * Requires its own setOrderId call before build(), even when the parent already holds an
       * order id.
       */
      private final class OrderRouteBuilder implements OrderRouteComponent.Builder {
        private Long orderId;

        private OrderRouteBuilder() {}

        @Override
        public OrderRouteComponent.Builder setOrderId(long orderId) {
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public OrderRouteComponent build() {
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderRouteComponentImpl(new OrderRouteModule(), orderId);
        }
      }

      /**
       * Cars child of the info screen; its interactor takes only the driver state provider.
       */
      private final class OrderInfoCarsComponentImpl implements CarsComponent {
        private Provider<CarsInteractor> carsProvider;

        private OrderInfoCarsComponentImpl(CarsModule carsModuleParam) {
          // Not wrapped in DoubleCheck here, so any caching comes from RibProviders.
          carsProvider = RibProviders.carsProvider(carsModuleParam, repositoryProvider);
        }

        @Override
        public Interactor getInteractor() {
          return carsProvider.get();
        }
      }

      private final class OrderInfoCarsBuilder implements CarsComponent.Builder {
        private OrderInfoCarsBuilder() {}

        @Override
        public CarsComponent build() {
          return new OrderInfoCarsComponentImpl(new CarsModule());
        }
      }
    }

    /**
     * Entry point for the info screen; the order id is mandatory and checked in build().
     */
    private final class OrderInfoBuilder implements OrderInfoComponent.Builder {
      private Long orderId;

      private OrderInfoBuilder() {}

      @Override
      public OrderInfoComponent.Builder setOrderId(long orderId) {
        this.orderId = Objects.requireNonNull(orderId);
        return this;
      }

      @Override
      public OrderInfoComponent build() {
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderInfoComponentImpl(new OrderInfoModule(), orderId);
      }
    }

    /**
     * Driver plans screen with its dialog child.
     */
    private final class DriverPlansComponentImpl implements DriverPlansComponent {
      /**
       * The plans presenter is cached per component, so the dialog children and getInteractor()
       * see one instance per component.
       */
      private Provider<PlansDialogInteractor> driverPlansDialogPresenterProvider;

      private DriverPlansComponentImpl(DriverPlansModule driverPlansModuleParam) {
        // The factory receives only the driver state and the bus, not the other shared providers.
        driverPlansDialogPresenterProvider = DoubleCheck.provider(
            new DriverPlansPresenterFactory(driverPlansModuleParam, repositoryProvider, hiveBusProvider));
      }

      @Override
      public DefaultDialogComponent.ComponentBuilder dialogBuilder() {
        return new PlansDefaultDialogBuilder();
      }

      @Override
      public Interactor getInteractor() {
        return driverPlansDialogPresenterProvider.get();
      }

      /**
       * Dialog child of the plans screen, wired the same way as the other dialog components but
       * reached only through dialogBuilder() here.
       */
      private final class PlansDefaultDialogComponentImpl implements DefaultDialogComponent {
        private Provider<DefaultDialogModel> dialogModelProvider;
        private Provider<DefaultDialogInteractor> interactorProvider;

        private PlansDefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel modelParam) {
          dialogModelProvider = InstanceFactory.create(modelParam);
          interactorProvider = RibProviders.defaultDialogProvider(defaultDialogModuleParam,
              (Factory<DefaultDialogModel>) dialogModelProvider);
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }
      }

      /**
       * setModel must be called before build(); the model is then wrapped by InstanceFactory in
       * the component.
       */
      private final class PlansDefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        private PlansDefaultDialogBuilder() {}

        @Override
        public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
          Objects.requireNonNull(model);
          this.model = model;
          return this;
        }

        @Override
        public DefaultDialogComponent build() {
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new PlansDefaultDialogComponentImpl(new DefaultDialogModule(), model);
        }
      }
    }

    /**
     * Needs no input; each build() creates a new DriverPlansModule and therefore a new cached
     * presenter.
     */
    private final class DriverPlansBuilder implements DriverPlansComponent.Builder {
      private DriverPlansBuilder() {}

      @Override
      public DriverPlansComponent build() {
        return new DriverPlansComponentImpl(new DriverPlansModule());
      }
    }
  }
}
