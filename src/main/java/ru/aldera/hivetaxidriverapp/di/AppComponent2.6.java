/*
 * Builds the driver app's object graph by hand: the outer class holds app-wide handles for the
 * bus, driver settings, app config and driver state, and nested classes create the per-screen
 * graphs beneath the main screen. Each screen follows the same path: a Builder collects the
 * screen's arguments, build() checks them and constructs a component with a fresh module, and the
 * component's constructor wraps those arguments and the shared handles so that provideRib()
 * returns the screen's Interactor. Nested classes read the outer handles directly, so those must
 * be assigned before any builder's build() runs.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import java.util.Objects;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractor;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;

// Dependency graph wiring: app-level providers and the sub-components of the main screen.
public final class AppComponent2 implements AppComponent {
    private final Context context;
    private h.a.a<Context> contextProvider;
    /**
     * These handles are shared by every nested component below. Each nested constructor copies the
     * current reference when it runs, so replacing a handle later won't reach components that are
     * already built.
     */
    private h.a.a<HiveBus> hiveBusProvider;
    private h.a.a<DriverSettings> dataProvider;
    private h.a.a<AppConfig> cacheProvider;
    private h.a.a<DriverState> repositoryProvider;

    private final class MainComponentImpl implements MainComponent {
        private h.a.a<MainInteractor> mainPresenterProvider;

        /**
         * Collects the chat id and name for a chat screen opened from the main screen. The setters
         * may be called in either order and return this for chaining, but build() must come last.
         */
        private final class ChatBuilderImpl implements ChatComponent.Builder {
            private Long chatId;
            private String chatName;

            ChatBuilderImpl() {}

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // The primitive long is boxed into a Long here, so this check always passes. The
                // field stays null only if setChatId is never called.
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
                // Both fields go to f.a.d.e before use. A chain like
                // setChatId(42).setChatName(name).build() yields a component for chat 42, while a
                // skipped setter leaves its field null when it reaches this call.
                f.a.d.e(chatId, Long.class);
                f.a.d.e(chatName, String.class);
                // A new ChatModule is made on every build, so two chat screens never share a
                // module instance; only the outer handles are common to them.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * The cars and calls screens take no arguments, so their builders only pair a fresh module
         * with the component.
         */
        private final class CarsBuilderImpl implements CarsComponent.Builder {
            CarsBuilderImpl() {}

            @Override
            public CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        private final class CallsBuilderImpl implements CallsComponent.Builder {
            CallsBuilderImpl() {}

            @Override
            public CallsComponent build() {
                return new CallsComponentImpl(new CallsModule());
            }
        }

        /**
         * Groups the screens reachable from the taximeter. Its nested builders and components
         * mirror the main-screen ones and read the same outer handles.
         */
        private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {
            private h.a.a<Long> taximeterIdProvider;
            private h.a.a<TaximeterHiveInteractor> taximeterRibProvider;

            private final class OrderLateArrivalSubcomponent implements OrderLateArrivalComponent {
                private h.a.a<Long> lateArrivalIdProvider;
                private h.a.a<OrderLateArrivalInteractor> lateArrivalPresenterProvider;

                /**
                 * The order id is wrapped with f.a.c.a so it can be handed to the interactor
                 * factory alongside the shared bus handle. The id stays fixed for this
                 * subcomponent's lifetime.
                 */
                OrderLateArrivalSubcomponent(OrderLateArrivalModule orderLateArrivalModule, Long orderId) {
                    lateArrivalIdProvider = f.a.c.a(orderId);
                    // provideRib() always reads through this wrapped handle, so whatever reuse
                    // f.a.a.a gives applies to every call.
                    lateArrivalPresenterProvider = f.a.a.a(new OrderLateArrivalInteractorFactory(orderLateArrivalModule,
                            lateArrivalIdProvider, hiveBusProvider));
                }

                @Override
                public Interactor provideRib() {
                    return lateArrivalPresenterProvider.get();
                }
            }

            private final class OrderDetailsBuilder implements OrderDetailsComponent.Builder {
                private Long orderId;

                OrderDetailsBuilder() {}

                @Override
                public OrderDetailsComponent.Builder setId(long orderId) {
                    // Boxing makes this check always pass; orderId stays null only when setId is
                    // never called.
                    this.orderId = Objects.requireNonNull(orderId);
                    return this;
                }

                @Override
                public OrderDetailsComponent build() {
                    // Without setId, a null id reaches f.a.d.e before the component is created.
                    // With setId(7), the details component is built for order 7.
                    f.a.d.e(orderId, Long.class);
                    return new OrderDetailsComponentImpl(new OrderDetailsModule(), orderId);
                }
            }

            private final class ChatSubComponent implements ChatComponent {
                private h.a.a<Long> chatIdProvider;
                private h.a.a<String> chatNameProvider;
                private h.a.a<WsChatConnector> chatConnectorProvider;
                private h.a.a<ChatInteractor> chatInteractorProvider;

                /**
                 * Order matters: the id and name handles must exist before
                 * ChatInteractorFactory.create reads them. The connector comes from
                 * ComponentFactory using the same module instance as the interactor.
                 */
                ChatSubComponent(ChatModule chatModule, Long chatId, String chatName) {
                    chatIdProvider = f.a.c.a(chatId);
                    chatNameProvider = f.a.c.a(chatName);
                    chatConnectorProvider = ComponentFactory.chatConnectorProvider(chatModule);
                    // The interactor gets this chat's own id, name and connector plus the shared
                    // repositoryProvider and hiveBusProvider, so every chat reads the same
                    // DriverState and HiveBus handles as the other screens.
                    chatInteractorProvider = f.a.a.a(ChatInteractorFactory.create(chatModule, chatIdProvider, chatNameProvider,
                            repositoryProvider, chatConnectorProvider, hiveBusProvider));
                }

                @Override
                public Interactor provideRib() {
                    return chatInteractorProvider.get();
                }
            }

            /**
             * This builder has the same contract as ChatBuilderImpl, but its build() returns
             * ChatSubComponent, whose constructor is above.
             */
            private final class ChatSubBuilder implements ChatComponent.Builder {
                private Long chatId;
                private String chatName;

                ChatSubBuilder() {}

                @Override
                public ChatComponent.Builder setChatId(long chatId) {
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
                    f.a.d.e(chatId, Long.class);
                    f.a.d.e(chatName, String.class);
                    return new ChatSubComponent(new ChatModule(), chatId, chatName);
                }
            }

            private final class DefaultDialogSubcomponentImpl implements DefaultDialogComponent {
                private h.a.a<DefaultDialogModel> dialogModelProvider;
                private h.a.a<DefaultDialogInteractor> interactorProvider;

                DefaultDialogSubcomponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialogModel) {
                    dialogModelProvider = f.a.c.a(dialogModel);
                    // The cast requires the object returned by f.a.c.a to also be an f.a.b;
                    // otherwise construction fails with ClassCastException.
                    interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (f.a.b) dialogModelProvider);
                }

                @Override
                public Interactor provideRib() {
                    return interactorProvider.get();
                }
            }

            private final class DefaultDialogBuilder implements DefaultDialogComponent.Builder {
                private DefaultDialogModel dialogModel;

                DefaultDialogBuilder() {}

                @Override
                public DefaultDialogComponent.Builder setDialogModel(DefaultDialogModel dialogModel) {
                    // Unlike the chat and order setters, the argument here is a reference, so a
                    // null model throws NullPointerException right away rather than at build().
                    this.dialogModel = Objects.requireNonNull(dialogModel);
                    return this;
                }

                @Override
                public DefaultDialogComponent build() {
                    // This covers the case where setDialogModel was never called and the field is
                    // still null.
                    f.a.d.e(dialogModel, DefaultDialogModel.class);
                    return new DefaultDialogSubcomponentImpl(new DefaultDialogModule(), dialogModel);
                }
            }

            private final class CallsSubComponent implements CallsComponent {
                private h.a.a<CallsInteractor> callsInteractorProvider;

                CallsSubComponent(CallsModule module) {
                    // Calls need no per-screen arguments. The interactor is built only from the
                    // shared DriverState, AppConfig and HiveBus handles, passed in that order to
                    // ComponentFactory.callsProvider.
                    callsInteractorProvider = ComponentFactory.callsProvider(module, repositoryProvider, cacheProvider, hiveBusProvider);
                }

                @Override
                public Interactor provideRib() {
                    return callsInteractorProvider.get();
                }
            }

            private final class CallsSubBuilder implements CallsComponent.Builder {
                CallsSubBuilder() {}

                @Override
                public CallsComponent build() {
                    // Each build makes a new CallsModule and therefore a new interactor handle, so
                    // separate calls screens never share the handle created in the constructor.
                    return new CallsSubComponent(new CallsModule());
                }
            }
        }
    }
}
