/*
 * Wires a tree of nested dependency components by hand: the outer class holds providers for
 * app-wide objects, and each nested component reaches them through its enclosing instance instead
 * of keeping its own copies. Control flows down through builders. A caller gets a builder, sets
 * the required value, calls build, and receives a component whose getRouter returns that screen's
 * interactor. Each build checks that its setter ran, wraps the value in an instance provider and
 * passes it with the shared providers to a factory. Interactors behind DoubleCheck are created on
 * the first getRouter and reused for that component instance.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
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
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterModule;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Root of the graph. The private providers below are read directly by every inner class, so the
 * order work, chat, calls and late arrival interactors all draw from the same provider objects.
 */
public final class AppComponent2 implements AppComponent {

  private final Context context;

  /**
   * Inner components pass these provider objects, not resolved values, to their factories, so when
   * each dependency gets resolved is up to the factory.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<LocationMonitor> locationMonitorProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<DriverSettings> dataProvider;

  private Provider<AppConfig> cacheProvider;

  private Provider<DriverState> repositoryProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  private Provider<SoundPlayer> utilsProvider;

  private Provider<OrderTracker> clockProvider;

  private final class MainBuilder
      implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
    /**
     * Each call makes a new MainComponentImpl around a fresh MainPlaceholder; nothing is cached,
     * so every call returns a distinct component.
     */
    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  /**
   * Scope nested under the root. Its inner classes are non-static so they can use both this
   * scope's fields and the root's providers.
   */
  private final class DriverServiceComponent
      implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {
    private Provider<DriverServiceInteractor> driverServiceProvider;

    /**
     * Builder for a default dialog at this level: call setListener(model), then build(). If build
     * runs first, checkBuilderRequirement throws IllegalStateException because dialogArgs is still
     * null.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      @Override
      public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel model) {
        // A null model is rejected here with NullPointerException, so the field only ever holds a
        // real model or stays unset, and the unset case is caught at build.
        this.dialogArgs = Objects.requireNonNull(model);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        // A fresh DefaultDialogModule per build means no module state carries over between
        // dialogs.
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    /**
     * Scope for the main screen. Components returned by its builders keep a reference to this
     * instance and, through it, to the root.
     */
    private final class MainComponent
        implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {
      private Provider<MainInteractor> mainProvider;

      private final class CallsBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
          // A new CallsModule on each build, so two builds give independent calls components.
          return new CallsComponent(new CallsModule());
        }
      }

      /**
       * Dialog component for the main scope. It wraps its model once at construction and fetches
       * the interactor on each getRouter through the provider from ComponentFactory.
       */
      private final class MainDialogComponent implements DefaultDialogComponent {
        private Provider<DefaultDialogModel> dialogArgsProvider;

        private Provider<DefaultDialogInteractor> dialogPresenterProvider;

        private MainDialogComponent(
            DefaultDialogModule defaultDialogModule, DefaultDialogModel args) {
          // InstanceFactory returns this exact model on every get. The builder guarantees the
          // model is non-null, which InstanceFactory.create requires.
          this.dialogArgsProvider = InstanceFactory.create(args);
          // The cast only changes the static type; InstanceFactory implements Factory, so the cast
          // holds at run time.
          this.dialogPresenterProvider =
              ComponentFactory.defaultDialogProvider(
                  defaultDialogModule, (Factory<DefaultDialogModel>) dialogArgsProvider);
        }

        /**
         * No DoubleCheck wraps this provider, so whether repeated calls return the same interactor
         * depends on what ComponentFactory.defaultDialogProvider built.
         */
        @Override
        public Interactor getRouter() {
          return dialogPresenterProvider.get();
        }
      }

      /**
       * Same contract as the outer dialog builder, but it builds a MainDialogComponent tied to
       * this main scope.
       */
      private final class MainDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel dialogArgs;

        @Override
        public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel model) {
          this.dialogArgs = Objects.requireNonNull(model);
          return this;
        }

        @Override
        public DefaultDialogComponent build() {
          Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
          return new MainDialogComponent(new DefaultDialogModule(), dialogArgs);
        }
      }

      /**
       * Taximeter scope. The order list, order work, calls and dialog builders nested here all
       * resolve their shared dependencies through the root.
       */
      private final class TaximeterComponent
          implements ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent {
        private Provider<Long> idProvider;

        private Provider<TaximeterInteractor> taximeterPresenterProvider;

        private final class TaximeterCallsBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
            return new CallsComponent(new CallsModule());
          }
        }

        /**
         * Order list builder; the int passed to setTabIndex is what build hands to
         * OrdersComponentImpl.
         */
        private final class OrderBuilder implements OrdersComponent.Builder {
          private Integer orderId;

          @Override
          public OrdersComponent.Builder setTabIndex(int index) {
            // The int is boxed to Integer before requireNonNull, so the check cannot fail here. It
            // only fills the nullable field that build inspects; for example, setTabIndex(2)
            // stores Integer 2.
            this.orderId = Objects.requireNonNull(index);
            return this;
          }

          @Override
          public OrdersComponent build() {
            // Throws IllegalStateException if setTabIndex was never called, because orderId is
            // then still null.
            Preconditions.checkBuilderRequirement(orderId, Integer.class);
            return new OrdersComponentImpl(new OrdersModule(), orderId);
          }
        }

        /**
         * Per-order work scope. It owns the order id and creates the chat, late arrival, calls and
         * dialog sub-components, each of which reads the same root providers.
         */
        private final class OrderWorkComponent
            implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent {
          private Provider<Long> orderWorkIdProvider;

          private Provider<OrderWorkInteractor> orderWorkPresenterProvider;

          private OrderWorkComponent(OrderWorkModule orderWorkModule, Long orderId) {
            // Wrapping the id lets the interactor factory receive it through the same Provider
            // interface as its other inputs.
            this.orderWorkIdProvider = InstanceFactory.create(orderId);
            // DoubleCheck memoizes the result. The first getRouter creates the interactor from the
            // id and the shared providers, and later calls return that same instance. A second
            // OrderWorkComponent built for the same id gets its own interactor.
            this.orderWorkPresenterProvider =
                DoubleCheck.provider(
                    OrderWorkInteractorFactory.create(
                        orderWorkModule,
                        orderWorkIdProvider,
                        repositoryProvider,
                        dataProvider,
                        cacheProvider,
                        locationMonitorProvider,
                        apiProviderProvider,
                        utilsProvider,
                        hiveBusProvider));
          }

          /**
           * Each of these getters returns a new builder, so one order work scope can produce
           * several sub-components, each configured separately.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder
              getChatBuilder() {
            return new ChatBuilder();
          }

          @Override
          public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder
              getOrderLateArrivalBuilder() {
            return new OrderLateArrivalBuilder();
          }

          @Override
          public DefaultDialogComponent.ComponentBuilder getOrderDialogBuilder() {
            return new OrderDialogBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder
              getCallsBuilder() {
            return new OrderCallsBuilder();
          }

          @Override
          public Interactor getRouter() {
            return orderWorkPresenterProvider.get();
          }

          /**
           * Late arrival component. Its interactor sees only its own id and the bus, not the order
           * work id wrapped in the enclosing scope.
           */
          private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {
            private Provider<Long> lateArrivalIdProvider;

            private Provider<OrderLateArrivalInteractor> lateArrivalPresenterProvider;

            private OrderLateArrivalComponentImpl(
                OrderLateArrivalModule orderLateArrivalModule, Long orderLateArrivalId) {
              this.lateArrivalIdProvider = InstanceFactory.create(orderLateArrivalId);

              // Memoized like the order work interactor: one OrderLateArrivalInteractor per
              // component instance, created on the first getRouter.
              this.lateArrivalPresenterProvider =
                  DoubleCheck.provider(
                      new OrderLateArrivalInteractorFactory(
                          orderLateArrivalModule, lateArrivalIdProvider, hiveBusProvider));
            }

            @Override
            public Interactor getRouter() {
              return lateArrivalPresenterProvider.get();
            }
          }

          private final class OrderLateArrivalBuilder
              implements OrderLateArrivalComponent.OrderLateArrivalComponentBuilder {
            private Long orderLateArrivalId;

            @Override
            public OrderLateArrivalComponent.OrderLateArrivalComponentBuilder
                setOrderLateArrivalId(long id) {
              // Boxes the long. For example, setOrderLateArrivalId(42) stores Long 42; build
              // passes it on, and InstanceFactory then returns 42 on every get.
              this.orderLateArrivalId = Objects.requireNonNull(id);
              return this;
            }

            @Override
            public OrderLateArrivalComponent build() {
              // Catches build without the setter. Nothing else checks the id, so zero or negative
              // values pass through unchanged.
              Preconditions.checkBuilderRequirement(orderLateArrivalId, Long.class);
              return new OrderLateArrivalComponentImpl(
                  new OrderLateArrivalModule(), orderLateArrivalId);
            }
          }

          /**
           * Chat component built from two caller values, an order id and a token, plus a connector
           * provider that ComponentFactory derives from the chat module.
           */
          private final class ChatComponent
              implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder {
            private Provider<Long> chatOrderIdProvider;

            private Provider<String> chatTokenProvider;

            private Provider<WsChatConnector> wsChatConnectorProvider;

            private Provider<ChatInteractor> chatPresenterProvider;

            private ChatComponent(ChatModule chatModule, Long chatOrderId, String chatToken) {
              this.chatOrderIdProvider = InstanceFactory.create(chatOrderId);

              this.chatTokenProvider = InstanceFactory.create(chatToken);

              // The connector provider is created per ChatComponent from its own fresh module,
              // then handed to the chat factory along with the id and token.
              this.wsChatConnectorProvider = ComponentFactory.chatProvider(chatModule);

              // Memoized: the first getRouter assembles the ChatInteractor, and later calls on
              // this component return that instance.
              this.chatPresenterProvider =
                  DoubleCheck.provider(
                      ChatFactory.create(
                          chatModule,
                          chatOrderIdProvider,
                          chatTokenProvider,
                          repositoryProvider,
                          wsChatConnectorProvider,
                          hiveBusProvider));
            }

            @Override
            public Interactor getRouter() {
              return chatPresenterProvider.get();
            }
          }

          /**
           * Both setters must run before build, in either order. The order id is checked first, so
           * if neither setter ran, the error names Long.
           */
          private final class ChatBuilder
              implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {
            private Long chatOrderId;

            private String chatToken;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder
                setChatOrderId(long orderId) {
              this.chatOrderId = Objects.requireNonNull(orderId);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder
                setChatToken(String token) {
              // A null token fails here with NullPointerException; any non-null string, empty
              // included, is stored and passed on unchanged.
              this.chatToken = Objects.requireNonNull(token);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
              Preconditions.checkBuilderRequirement(chatOrderId, Long.class);
              Preconditions.checkBuilderRequirement(chatToken, String.class);
              return new ChatComponent(new ChatModule(), chatOrderId, chatToken);
            }
          }

          /**
           * Calls component for the order scope. Unlike the calls builders higher up, its
           * interactor provider is given the repository, cache and bus providers.
           */
          private final class OrderCallsComponent
              implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent {
            private Provider<CallsInteractor> callsPresenterProvider;

            private OrderCallsComponent(CallsModule callsModule) {
              // No DoubleCheck here, so whether getRouter reuses one CallsInteractor depends on
              // the provider that ComponentFactory.callsProvider returns.
              this.callsPresenterProvider =
                  ComponentFactory.callsProvider(
                      callsModule, repositoryProvider, cacheProvider, hiveBusProvider);
            }

            @Override
            public Interactor getRouter() {
              return callsPresenterProvider.get();
            }
          }

          private final class OrderCallsBuilder
              implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
            @Override
            public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
              return new OrderCallsComponent(new CallsModule());
            }
          }

          /**
           * Order dialog, constructed the same way as the other dialog components but reachable
           * only through getOrderDialogBuilder of an order work component.
           */
          private final class OrderDialogComponent implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> orderDialogArgsProvider;

            private Provider<DefaultDialogInteractor> orderDialogPresenterProvider;

            private OrderDialogComponent(
                DefaultDialogModule defaultDialogModule, DefaultDialogModel args) {
              this.orderDialogArgsProvider = InstanceFactory.create(args);

              this.orderDialogPresenterProvider =
                  ComponentFactory.defaultDialogProvider(
                      defaultDialogModule, (Factory<DefaultDialogModel>) orderDialogArgsProvider);
            }

            @Override
            public Interactor getRouter() {
              return orderDialogPresenterProvider.get();
            }
          }

          /**
           * Same required-model contract as the other dialog builders: build throws
           * IllegalStateException unless setListener ran first.
           */
          private final class OrderDialogBuilder
              implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel orderDialogArgs;

            @Override
            public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel model) {
              this.orderDialogArgs = Objects.requireNonNull(model);
              return this;
            }

            @Override
            public DefaultDialogComponent build() {
              Preconditions.checkBuilderRequirement(orderDialogArgs, DefaultDialogModel.class);
              return new OrderDialogComponent(new DefaultDialogModule(), orderDialogArgs);
            }
          }
        }

        /**
         * Builds the order work scope. The value given to setAddressId becomes the id the
         * component wraps and feeds to OrderWorkInteractorFactory.
         */
        private final class OrderWorkBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent.Builder {
          private Long orderWorkId;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent.Builder
              setAddressId(long addressId) {
            this.orderWorkId = Objects.requireNonNull(addressId);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent build() {
            // For example, setAddressId(7) followed by build gives a component whose id provider
            // returns 7. Calling build alone throws IllegalStateException.
            Preconditions.checkBuilderRequirement(orderWorkId, Long.class);
            return new OrderWorkComponent(new OrderWorkModule(), orderWorkId);
          }
        }

        /**
         * Dialog component at taximeter level, constructed like the main and order dialogs from a
         * wrapped model and a ComponentFactory provider.
         */
        private final class TaximeterDialogComponent implements DefaultDialogComponent {
          private Provider<DefaultDialogModel> taximeterDialogArgsProvider;

          private Provider<DefaultDialogInteractor> taximeterDialogPresenterProvider;

          private TaximeterDialogComponent(
              DefaultDialogModule defaultDialogModule, DefaultDialogModel args) {

            this.taximeterDialogArgsProvider = InstanceFactory.create(args);

            this.taximeterDialogPresenterProvider =
                ComponentFactory.defaultDialogProvider(
                    defaultDialogModule, (Factory<DefaultDialogModel>) taximeterDialogArgsProvider);
          }

          @Override
          public Interactor getRouter() {
            return taximeterDialogPresenterProvider.get();
          }
        }

        private final class TaximeterDialogBuilder
            implements DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel taximeterDialogArgs;

          @Override
          public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel model) {
            this.taximeterDialogArgs = Objects.requireNonNull(model);
            return this;
          }

          @Override
          public DefaultDialogComponent build() {
            Preconditions.checkBuilderRequirement(taximeterDialogArgs, DefaultDialogModel.class);
            return new TaximeterDialogComponent(new DefaultDialogModule(), taximeterDialogArgs);
          }
        }
      }

      /**
       * Entry point to the taximeter scope. The long passed to setOrderId is stored in startTime
       * and handed to the TaximeterComponent constructor.
       */
      private final class TaximeterBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent
              .TaximeterComponentBuilder {
        private Long startTime;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent
                .TaximeterComponentBuilder
            setOrderId(long orderId) {
          // Boxing means requireNonNull never fails here. For example, setOrderId(15) stores Long
          // 15 for build to pass on.
          this.startTime = Objects.requireNonNull(orderId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent build() {
          // Throws IllegalStateException when setOrderId was never called. Each successful build
          // comes with a fresh TaximeterModule, so separate builds share no module state.
          Preconditions.checkBuilderRequirement(startTime, Long.class);
          return new TaximeterComponent(new TaximeterModule(), startTime);
        }
      }
    }
  }
}
