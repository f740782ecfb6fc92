/*
 * Wires dependency-injection components for the main screen and the taximeter screen. Each builder
 * collects its required arguments and checks them on build. It then pairs a fresh module with a
 * component implementation. Each component passes that module and the outer shared providers to a
 * ComponentFactory method, keeps the Provider it returns, and hands out interactors by calling get
 * on it. Inner classes read the providers of their enclosing components directly. Setters must run
 * before build, because build rejects any required argument that was never set.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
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
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;

// Nested builders and component implementations that wire the main screen and the
// taximeter screens.
public final class AppComponent2 implements AppComponent {
    /**
     * Application context held for the lifetime of this component.
     */
    private final Context context;
    /**
     * Nested components read these provider fields in their constructors and pass the current
     * values on, so reassigning a field later does not reach components already built.
     */
    private Provider<AppConfig> cacheProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<DriverSettings> dataProvider;

    /**
     * No arguments are needed, so every build call yields a new component around a new
     * DriverServiceModule.
     */
    private final class DriverServiceBuilder implements DriverServiceComponent.Builder {
        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    private final class MainComponentImpl implements MainComponent {
        /**
         * Same argument-free pattern as DriverServiceBuilder: each build creates a new CarsModule
         * and component.
         */
        private final class CarsBuilder implements CarsComponent.Builder {
            @Override
            public CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        private final class ChatBuilder implements ChatComponent.Builder {
            /**
             * Boxed and nullable so that null means not yet set, which build relies on to reject
             * an incomplete builder.
             */
            private Long chatId;
            private String chatName;

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // Boxing into Long lets the field tell an unset id (null) from any real id,
                // including 0.
                Long boxedChatId = chatId;
                Objects.requireNonNull(boxedChatId);
                this.chatId = boxedChatId;
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                Objects.requireNonNull(chatName);
                this.chatName = chatName;
                return this;
            }

            @Override
            public ChatComponent build() {
                // checkBuilderRequirement throws IllegalStateException naming the class when a
                // field is still null. For example, setChatId(42) without setChatName fails on the
                // String check, and no module is created.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);

                // Each build gets its own ChatModule instance together with the checked id and
                // name.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Component for the taximeter screen, whose inner builders create the dialog, order-work,
         * calls and chat components reachable from it.
         */
        private final class TaximeterComponentImpl implements TaximeterComponent {
            private Provider<Long> orderId;

            private final class DefaultDialogRibImpl implements DefaultDialogComponent {
                private Provider<DefaultDialogModel> args;
                private Provider<DefaultDialogInteractor> presenter;

                private DefaultDialogRibImpl(DefaultDialogModule module, DefaultDialogModel model) {
                    // InstanceFactory wraps the already checked model so it can be passed where a
                    // provider of the model is expected, and it always returns this same instance.
                    args = InstanceFactory.create(model);
                    // args is declared as a Provider, so it is cast back to the Factory type that
                    // ComponentFactory.defaultDialogProvider takes.
                    presenter = ComponentFactory.defaultDialogProvider(module, (Factory<DefaultDialogModel>) args);
                }

                @Override
                public Interactor getInteractor() {
                    // Each call goes to the provider built in the constructor, so whether callers
                    // share one interactor depends on that provider.
                    return presenter.get();
                }
            }

            private final class OrderWorkBuilder implements OrderWorkComponent.Builder {
                private Long orderId;

                @Override
                public OrderWorkComponent.Builder setOrderId(long v) {
                    // Boxed for the same reason as in the chat builders, so build can tell an
                    // unset order id from 0.
                    Long boxedOrderId = v;
                    Objects.requireNonNull(boxedOrderId);
                    this.orderId = boxedOrderId;
                    return this;
                }

                @Override
                public OrderWorkComponent build() {
                    // Throws IllegalStateException if setOrderId was never called, before any
                    // OrderWorkModule is created.
                    Preconditions.checkBuilderRequirement(orderId, Long.class);
                    return new OrderWorkComponentImpl(new OrderWorkModule(), orderId);
                }
            }

            private final class TaximeterCallsRibImpl implements CallsComponent {
                private Provider<CallsInteractor> presenter;

                private TaximeterCallsRibImpl(CallsModule module) {
                    // Combines the module with the outer repository, config and bus providers,
                    // read once when this component is constructed.
                    this.presenter = ComponentFactory.callsProvider(
                            module,
                            repositoryProvider,
                            cacheProvider,
                            hiveBusProvider
                    );
                }

                @Override
                public Interactor getInteractor() {
                    return presenter.get();
                }
            }

            private final class TaximeterCallsBuilder implements CallsComponent.Builder {
                @Override
                public CallsComponent build() {
                    // The taximeter screen has its own calls implementation, separate from the
                    // CallsSubcomponent that CallsBuilder below builds for the main scope.
                    return new TaximeterCallsRibImpl(new CallsModule());
                }
            }

            /**
             * Mirrors ChatBuilder for the taximeter scope. The chat name is stored in text and
             * passed to the component unchanged.
             */
            private final class TaximeterChatBuilder implements ChatComponent.Builder {
                private Long chatId;

                private String text;

                @Override
                public ChatComponent.Builder setChatId(long chatId) {
                    Long boxedChatId = chatId;
                    Objects.requireNonNull(boxedChatId);
                    this.chatId = boxedChatId;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String text) {
                    Objects.requireNonNull(text);
                    this.text = text;
                    return this;
                }

                @Override
                public ChatComponent build() {
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(text, String.class);

                    return new ChatComponentImpl(new ChatModule(), chatId, text);
                }
            }

            private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
                private DefaultDialogModel args;

                @Override
                public DefaultDialogComponent.ComponentBuilder setArgs(DefaultDialogModel args) {
                    // Rejecting null here makes the setter call fail, rather than a later build.
                    Objects.requireNonNull(args);
                    this.args = args;
                    return this;
                }

                @Override
                public DefaultDialogComponent build() {
                    // Fails if setArgs was never called. Otherwise the dialog component wraps
                    // exactly this model instance.
                    Preconditions.checkBuilderRequirement(args, DefaultDialogModel.class);
                    return new DefaultDialogRibImpl(new DefaultDialogModule(), args);
                }
            }
        }

        private final class CallsBuilder implements CallsComponent.Builder {
            @Override
            public CallsComponent build() {
                // Each build pairs a new CallsModule with a new CallsSubcomponent for the main
                // scope.
                return new CallsSubcomponent(new CallsModule());
            }
        }

        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsView> carsProvider;

            private CarsComponentImpl(CarsModule module) {
                // Uses the same outer repositoryProvider as the taximeter calls component.
                this.carsProvider = ComponentFactory.carsProvider(module, repositoryProvider);
            }

            @Override
            public Interactor getInteractor() {
                // The provider yields a CarsView, which is returned as the Interactor the caller
                // asks for.
                return carsProvider.get();
            }
        }
        private Provider<MainInteractor> mainPresenterProvider;
    }

}
