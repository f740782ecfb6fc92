/*
 * Wires the driver app's screen-level dependency graph as nested component classes, with each
 * inner class using the providers held by the instances that enclose it. The driver-service
 * component holds builders for dialog and main components. The main component builds chat, news,
 * calls and taximeter components, and the taximeter component builds its own order-finish, chat
 * and calls components. Every builder must receive its required arguments through its setters
 * before build() is called, and each build() produces a fresh component around a fresh module.
 */
package ru.aldera.hivetaxidriverapp.di;

import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.common.AppDependency;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.di.OrderFinishComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishDependencies;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;

public final class AppComponent2 implements AppComponent {
  private Provider<AppDependency> appDependencyProvider;

  private final class DriverServiceComponentImpl implements DriverServiceComponent {

    /**
     * Collects the dialog model; build() throws IllegalStateException if setModel was never
     * called, and one builder can be built repeatedly, each call yielding a new component around
     * the same model.
     */
    private final class DefaultDialogComponentBuilder
        implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      private DefaultDialogComponentBuilder() {}

      @Override
      public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel args) {
        // A null model is rejected here with NullPointerException, so build() only ever sees a
        // real model or an unset field.
        this.dialogArgs = Objects.requireNonNull(args);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    private final class MainComponentBuilder implements MainComponent.Builder {
      private MainComponentBuilder() {}

      @Override
      public MainComponent build() {
        // Takes no arguments; every build() creates a new MainPlaceholder, so separately built
        // main components never share one.
        return new MainComponentImpl(new MainPlaceholder());
      }
    }

    private final class MainComponentImpl implements MainComponent {

      private final class ChatBuilder implements ChatComponent.Builder {

        /**
         * Boxed so that null can mean the setter has not been called yet.
         */
        private Long chatId;
        private String chatToken;

        private ChatBuilder() {}

        @Override
        public ChatComponent.Builder setChatId(long chatId) {
          // The primitive argument is autoboxed before the check, so requireNonNull never throws
          // here.
          this.chatId = Objects.requireNonNull(chatId);
          return this;
        }

        @Override
        public ChatComponent.Builder setChatToken(String chatToken) {
          this.chatToken = Objects.requireNonNull(chatToken);
          return this;
        }

        @Override
        public ChatComponent build() {
          // Example: after setChatId(42) alone, chatId holds 42 but chatToken is still null, so
          // the second check throws IllegalStateException naming String; the two setters may be
          // called in either order.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatToken, String.class);
          return new ChatComponentImpl(new ChatModule(), chatId, chatToken);
        }
      }

      private final class NewsComponentImpl implements NewsComponent {

        private Provider<NewsInteractor> newsInteractorProvider;

        private NewsComponentImpl(NewsModule module) {
          // DoubleCheck makes the factory lazy and memoized, so every getInteractor() on one
          // NewsComponentImpl returns the same NewsInteractor, while another NewsComponentImpl
          // gets its own; preferencesProvider is read from an enclosing instance.
          this.newsInteractorProvider =
              DoubleCheck.provider(new NewsInteractorFactory(module, preferencesProvider));
        }

        @Override
        public Interactor getInteractor() {
          return newsInteractorProvider.get();
        }
      }

      private final class NewsComponentBuilder implements NewsComponent.Builder {

        private NewsComponentBuilder() {}

        @Override
        public NewsComponent build() {
          return new NewsComponentImpl(new NewsModule());
        }
      }

      private final class CallsComponentBuilder implements CallsComponent.Builder {

        private CallsComponentBuilder() {}

        @Override
        public CallsComponent build() {
          return new CallsComponentImpl(new CallsModule());
        }
      }

      /**
       * Components built from here draw on repositoryProvider, cacheProvider and hiveBusProvider
       * from the enclosing instances instead of receiving them as arguments.
       */
      private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {

        private final class OrderFinishComponentBuilder implements OrderFinishComponent.Builder {

          private Long orderId;

          private OrderFinishComponentBuilder() {}

          @Override
          public OrderFinishComponent.Builder setOrderId(long orderId) {
            // Autoboxing means this cannot fail; only a skipped call leaves orderId null for
            // build() to reject.
            this.orderId = Objects.requireNonNull(orderId);
            return this;
          }

          @Override
          public OrderFinishComponent build() {
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            return new OrderFinishComponentImpl(
                new OrderFinishDependencies(), orderId);
          }
        }

        /**
         * Assembles its chat interactor itself from the chat id, the token, the connector provider
         * and the enclosing repository and bus providers.
         */
        private final class TaximeterChatComponent implements ChatComponent {

          private Provider<Long> chatLongProvider;

          private Provider<String> chatStringProvider;

          private Provider<WsChatConnector> chatProvider;

          private Provider<ChatInteractor> chatInteractorProvider;

          private TaximeterChatComponent(ChatModule chatModule, Long chatId, String chatToken) {
            // Wrapping the builder values as providers lets ChatFactory receive them the same way
            // as the other dependencies.
            this.chatLongProvider = InstanceFactory.create(chatId);
            this.chatStringProvider = InstanceFactory.create(chatToken);
            // Must be assigned before the factory below is created, because ChatFactory.create
            // receives the field's value at that moment, not a reference to the field.
            chatProvider = ComponentFactory.chatProvider(chatModule);
            // The interactor is created on the first getInteractor() and reused for the life of
            // this TaximeterChatComponent.
            this.chatInteractorProvider =
                DoubleCheck.provider(
                    ChatFactory.create(
                        chatModule,
                        chatLongProvider,
                        chatStringProvider,
                        repositoryProvider,
                        chatProvider,
                        hiveBusProvider));
          }

          @Override
          public Interactor getInteractor() {
            return chatInteractorProvider.get();
          }
        }

        private final class TaximeterChatComponentBuilder implements ChatComponent.Builder {

          private Long chatId;
          private String chatToken;

          private TaximeterChatComponentBuilder() {}

          @Override
          public ChatComponent.Builder setChatId(long chatId) {
            this.chatId = Objects.requireNonNull(chatId);
            return this;
          }

          @Override
          public ChatComponent.Builder setChatToken(String chatToken) {
            this.chatToken = Objects.requireNonNull(chatToken);
            return this;
          }

          @Override
          public ChatComponent build() {
            Preconditions.checkBuilderRequirement(chatId, Long.class);
            Preconditions.checkBuilderRequirement(chatToken, String.class);
            // Returns the taximeter-scoped chat component rather than ChatComponentImpl, so chats
            // opened from this scope use the wiring above.
            return new TaximeterChatComponent(new ChatModule(), chatId, chatToken);
          }
        }

        private final class TaximeterCallsComponent implements CallsComponent {

          private Provider<CallsInteractor> callsInteractorProvider;

          private TaximeterCallsComponent(CallsModule module) {
            // No DoubleCheck wrapper is added here, so whether repeated getInteractor() calls
            // return one CallsInteractor depends on the provider that
            // ComponentFactory.callsProvider returns.
            callsInteractorProvider =
                ComponentFactory.callsProvider(
                    module,
                    repositoryProvider,
                    cacheProvider,
                    hiveBusProvider);
          }

          @Override
          public Interactor getInteractor() {
            return callsInteractorProvider.get();
          }
        }

        private final class TaximeterCallsComponentBuilder implements CallsComponent.Builder {

          private TaximeterCallsComponentBuilder() {}

          @Override
          public CallsComponent build() {
            // Each build() creates a new CallsModule and a new component, so separate builds never
            // share calls state held by this component.
            return new TaximeterCallsComponent(new CallsModule());
          }
        }
      }
    }
  }
}
