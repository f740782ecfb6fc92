/*
 * Assembles a dependency graph by hand, in the style of Dagger-generated code, so that the app's
 * screens get their interactors. App-wide providers are held as outer fields and shared by every
 * nested component: the bus, location monitor, API, driver settings, config, driver state, sound
 * player and others. Each builder collects its required arguments, checks them in build(), and
 * then creates a component that wires those providers into an interactor factory. Calls must run
 * in this order: setters, then build(), then presenter(). Inner classes read the outer providers
 * directly, so an order-work graph nested three levels deep still reaches the app-level instances.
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
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterModule;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * The raw (Factory) casts passed to ComponentFactory.defaultDialogProvider produce unchecked
 * warnings, and this annotation silences them.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public final class AppComponent2 implements AppComponent {
  private final Context context;

  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<LocationMonitor> locationMonitorProvider;

  private Provider<ApiProvider> apiProviderProvider;

  // Supplies DriverSettings; the name differs from the type, so go by the type when tracing what
  // an interactor factory receives.
  private Provider<DriverSettings> dataProvider;

  // Supplies AppConfig, which the calls components pass to ComponentFactory.callsProvider.
  private Provider<AppConfig> cacheProvider;

  // Supplies DriverState, the shared state read by the order-work, chat and calls interactors
  // built below.
  private Provider<DriverState> repositoryProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  // Supplies SoundPlayer, which only the order-work interactor factory receives.
  private Provider<SoundPlayer> utilsProvider;

  private Provider<OrderTracker> clockProvider;

  // Scope for the main screen; every builder nested here creates child components that share the
  // outer providers.
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * Gathers chat arguments in any order; nothing is built until build() confirms both are
     * present.
     */
    private final class ChatBuilderImpl implements ChatBuilder.ChatRibBuilder {
      /**
       * Boxed Long so that "not yet set" can be told apart from a real id of 0; build() relies on
       * this null.
       */
      private Long chatId;

      private String chatName;

      @Override
      public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
        // The primitive argument is boxed here, so once the setter has run the field is non-null.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
        this.chatName = Objects.requireNonNull(chatName);
        return this;
      }

      @Override
      public ChatBuilder build() {
        // Dagger's check throws IllegalStateException naming the missing type, so calling build()
        // before both setters fails instead of wiring a null.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // A fresh ChatModule is created on every build, so each chat component gets its own module
        // instance.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    /**
     * A dialog component built around one DefaultDialogModel; presenter() asks the provider made
     * in the constructor for the interactor.
     */
    private final class DefaultDialogComponentImpl implements
        DefaultDialogComponent {
      private Provider<DefaultDialogModel> defaultDialogPresenterProvider;

      private Provider<DefaultDialogInteractor> defaultDialogProvider;

      private DefaultDialogComponentImpl(
          DefaultDialogModule defaultDialogModule,
          DefaultDialogModel defaultDialogModel) {
        // Wraps the model so that it can be passed where a Provider is expected; every get()
        // returns this same model.
        this.defaultDialogPresenterProvider = InstanceFactory.create(defaultDialogModel);
        // The provider is not wrapped in DoubleCheck here, so whether repeated presenter() calls
        // return one interactor depends on ComponentFactory.
        this.defaultDialogProvider =
            ComponentFactory.defaultDialogProvider(
                defaultDialogModule, (Factory) defaultDialogPresenterProvider);
      }

      @Override
      public Interactor presenter() {
        return defaultDialogProvider.get();
      }
    }

    /**
     * Requires the dialog arguments before it will build; one builder instance can be reused after
     * a further setDialogArgs call.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      @Override
      public DefaultDialogComponent.ComponentBuilder setDialogArgs(DefaultDialogModel dialogArgs) {
        this.dialogArgs = Objects.requireNonNull(dialogArgs);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        // Fails with IllegalStateException when setDialogArgs was never called.
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * Needs no arguments, so build() only creates a new NewsModule and hands it on.
     */
    private final class NewsBuilder implements NewsComponent.Builder {
      @Override
      public NewsComponent build() {
        return new NewsComponentImpl(new NewsModule());
      }
    }

    /**
     * Like NewsBuilder, calls at the main level need no arguments.
     */
    private final class CallsBuilder implements CallsComponent.Builder {
      @Override
      public CallsComponent build() {
        return new CallsSubcomponent(new CallsModule());
      }
    }

    /**
     * Scope for a taximeter tied to one order; it nests the order-work, orders and calls builders,
     * which see its fields and the app providers.
     */
    private final class TaximeterComponentImpl implements TaximeterComponent {
      private Provider<Long> orderId;

      private Provider<TaximeterInteractor> taximeterProvider;

      /**
       * A calls builder in taximeter scope, separate from the main-level CallsBuilder and the
       * order-work calls builder.
       */
      private final class TaximeterCallsBuilder implements CallsComponent.Builder {
        @Override
        public CallsComponent build() {
          return new TaximeterCallsComponentImpl(new CallsModule());
        }
      }

      /**
       * Requires an order number; the int is boxed so that an unset value stays null until the
       * setter runs.
       */
      private final class OrdersBuilder implements OrdersComponent.Builder {
        private Integer orderNumber;

        @Override
        public OrdersComponent.Builder setOrderNumber(int orderNumber) {
          this.orderNumber = Objects.requireNonNull(orderNumber);
          return this;
        }

        @Override
        public OrdersComponent build() {
          // With orderNumber still null this throws, for example when build() is called straight
          // after creation.
          Preconditions.checkBuilderRequirement(orderNumber, Integer.class);
          return new OrdersComponentImpl(new OrdersModule(), orderNumber);
        }
      }

      /**
       * Graph for work on a single order; it owns the order-work interactor and hands out builders
       * for the child screens it can open.
       */
      private final class OrderWorkComponentImpl implements OrderWorkComponent {
        private Provider<Long> orderIdProvider;

        private Provider<OrderWorkInteractor> orderWorkProvider;

        /**
         * The order id is fixed for the component's lifetime; to change orders, build a new
         * component.
         */
        private OrderWorkComponentImpl(OrderWorkModule orderWorkModule, Long orderId) {
          this.orderIdProvider = InstanceFactory.create(orderId);
          // DoubleCheck memoizes the interactor, so every presenter() call on this component
          // returns the same instance, created lazily on the first call.
          this.orderWorkProvider =
              DoubleCheck.provider(
                  OrderWorkInteractorFactory.create(
                      orderWorkModule,
                      orderIdProvider,
                      repositoryProvider,
                      dataProvider,
                      cacheProvider,
                      locationMonitorProvider,
                      apiProviderProvider,
                      utilsProvider,
                      hiveBusProvider));
        }

        /**
         * Each call returns a new builder, so state set on one builder never leaks into another.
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

        /**
         * The first call runs OrderWorkInteractorFactory with all nine inputs; later calls reuse
         * the cached interactor.
         */
        @Override
        public Interactor presenter() {
          return orderWorkProvider.get();
        }

        /**
         * A late-arrival screen tied to one id; its interactor needs only that id and the bus.
         */
        private final class OrderLateArrivalComponentImpl implements
            OrderLateArrivalComponent {
          private Provider<Long> orderLateArrivalIdProvider;

          private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

          private OrderLateArrivalComponentImpl(
              OrderLateArrivalModule orderLateArrivalModule,
              Long orderLateArrivalId) {
            this.orderLateArrivalIdProvider = InstanceFactory.create(orderLateArrivalId);
            // Memoized, like the order-work interactor, so this component keeps one late-arrival
            // interactor.
            this.orderLateArrivalProvider =
                DoubleCheck.provider(
                    new OrderLateArrivalInteractorFactory(
                        orderLateArrivalModule, orderLateArrivalIdProvider, hiveBusProvider));
          }

          @Override
          public Interactor presenter() {
            return orderLateArrivalProvider.get();
          }
        }

        /**
         * Collects the late-arrival id as a boxed Long, which stays null until set.
         */
        private final class OrderLateArrivalBuilder implements
            OrderLateArrivalComponent.OrderLateArrivalComponentBuilder {
          private Long orderLateArrivalId;

          @Override
          public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder setOrderLateArrivalId(
              long orderLateArrivalId) {
            this.orderLateArrivalId = Objects.requireNonNull(orderLateArrivalId);
            return this;
          }

          @Override
          public OrderLateArrivalComponent build() {
            // Throws when setOrderLateArrivalId was skipped.
            Preconditions.checkBuilderRequirement(orderLateArrivalId, Long.class);
            return new OrderLateArrivalComponentImpl(
                new OrderLateArrivalModule(), orderLateArrivalId);
          }
        }

        /**
         * Chat nested in order-work scope; it is the same wiring as the main-level chat but reads
         * the order-work scope's outer providers.
         */
        private final class OrderWorkChatComponentImpl implements ChatBuilder {
          private Provider<Long> chatIdProvider;

          private Provider<String> chatNameProvider;

          private Provider<WsChatConnector> wsChatConnectorProvider;

          private Provider<ChatInteractor> chatPresenterProvider;

          private OrderWorkChatComponentImpl(ChatModule chatModule, Long chatId, String chatName) {
            this.chatIdProvider = InstanceFactory.create(chatId);
            this.chatNameProvider = InstanceFactory.create(chatName);
            // The WebSocket chat connector comes from this component's own ChatModule, so each
            // chat component gets its own connector provider.
            this.wsChatConnectorProvider = ComponentFactory.chatProvider(chatModule);
            // Memoized, so one chat interactor per component; the chat id, name, driver state,
            // connector and bus feed the factory.
            this.chatPresenterProvider =
                DoubleCheck.provider(
                    ChatFactory.create(
                        chatModule,
                        chatIdProvider,
                        chatNameProvider,
                        repositoryProvider,
                        wsChatConnectorProvider,
                        hiveBusProvider));
          }

          @Override
          public Interactor presenter() {
            return chatPresenterProvider.get();
          }
        }

        /**
         * Builder for the order-work chat; both the id and the name must be set.
         */
        private final class OrderWorkChatBuilder implements ChatBuilder.ChatRibBuilder {
          private Long chatId;

          private String chatName;

          @Override
          public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
            this.chatId = Objects.requireNonNull(chatId);
            return this;
          }

          @Override
          public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
            this.chatName = Objects.requireNonNull(chatName);
            return this;
          }

          @Override
          public ChatBuilder build() {
            Preconditions.checkBuilderRequirement(chatId, Long.class);
            Preconditions.checkBuilderRequirement(chatName, String.class);
            // Checks pass only when both fields are non-null; for example, calling setChatId(5)
            // alone leaves chatName null and build() throws.
            return new OrderWorkChatComponentImpl(new ChatModule(), chatId, chatName);
          }
        }

        /**
         * The order-work copy of the dialog component, with the same wiring as the main-level one.
         */
        private final class OrderWorkDefaultDialogComponentImpl implements
            DefaultDialogComponent {
          private Provider<DefaultDialogModel> dialogArgsProvider;

          private Provider<DefaultDialogInteractor> dialogPresenterProvider;

          private OrderWorkDefaultDialogComponentImpl(
              DefaultDialogModule defaultDialogModule,
              DefaultDialogModel dialogArgs) {
            this.dialogArgsProvider = InstanceFactory.create(dialogArgs);
            // As at the main level, this is not wrapped in DoubleCheck, so caching is left to
            // ComponentFactory.
            this.dialogPresenterProvider =
                ComponentFactory.defaultDialogProvider(
                    defaultDialogModule, (Factory) dialogArgsProvider);
          }

          @Override
          public Interactor presenter() {
            return dialogPresenterProvider.get();
          }
        }

        private final class OrderWorkDefaultDialogBuilder implements
            DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel dialogArgs;

          @Override
          public DefaultDialogComponent.ComponentBuilder setDialogArgs(DefaultDialogModel dialogArgs) {
            this.dialogArgs = Objects.requireNonNull(dialogArgs);
            return this;
          }

          @Override
          public DefaultDialogComponent build() {
            Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
            return new OrderWorkDefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
          }
        }

        /**
         * Calls screen in order-work scope; its interactor gets the driver state, config and bus
         * from the outer providers.
         */
        private final class OrderWorkCallsComponentImpl implements CallsComponent {
          private Provider<CallsInteractor> callsPresenterProvider;

          private OrderWorkCallsComponentImpl(CallsModule callsModule) {
            // Built without DoubleCheck, so any reuse of the interactor is decided inside
            // ComponentFactory.callsProvider.
            this.callsPresenterProvider =
                ComponentFactory.callsProvider(
                    callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
          }

          @Override
          public Interactor presenter() {
            return callsPresenterProvider.get();
          }
        }

        /**
         * No arguments are needed; each build() returns a new component with a new CallsModule.
         */
        private final class OrderWorkCallsBuilder implements CallsComponent.Builder {
          @Override
          public CallsComponent build() {
            return new OrderWorkCallsComponentImpl(new CallsModule());
          }
        }
      }

      /**
       * Builder for order work inside the taximeter; it needs the order id before build().
       */
      private final class OrderWorkBuilder implements OrderWorkComponent.Builder {
        private Long orderId;

        @Override
        public OrderWorkComponent.Builder setOrderId(long orderId) {
          // Boxing turns the primitive into a non-null Long, which marks the builder as ready.
          this.orderId = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public OrderWorkComponent build() {
          // Throws IllegalStateException if setOrderId was never called on this builder.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderWorkComponentImpl(new OrderWorkModule(), orderId);
        }
      }
    }

    /**
     * Entry builder for the taximeter scope from the main component; the order id it collects
     * becomes the taximeter component's argument.
     */
    private final class TaximeterBuilder implements TaximeterComponent
        .TaximeterComponentBuilder {
      private Long orderId;

      @Override
      public TaximeterComponent.TaximeterComponentBuilder setOrderId(long orderId) {
        // Any later call overwrites the stored id, and build() uses the last value set.
        this.orderId = Objects.requireNonNull(orderId);
        return this;
      }

      @Override
      public TaximeterComponent build() {
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        // Each build creates a new TaximeterModule and component, so two builds give independent
        // taximeter graphs.
        return new TaximeterComponentImpl(new TaximeterModule(), orderId);
      }
    }
  }
}
