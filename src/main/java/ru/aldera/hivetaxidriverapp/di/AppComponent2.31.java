/*
 * Wires the app's dependency graph by hand as a tree of Dagger-style components. The outer
 * AppComponent2 holds the shared bus, config and driver-state providers, and each nested builder
 * creates a child component from a fresh module plus any values it requires. Every builder and
 * component is an inner class, so descendants reach ancestor state through enclosing-instance
 * references such as AppComponent2.this. Builders that take values must have each setter called
 * before build, or build fails through Preconditions.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.Preconditions;
import generated.outline.di.providers.ProviderOutlines;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;

public final class AppComponent2 implements AppComponent {

    private final Context context;

    /**
     * These three providers are shared by every descendant component; the taximeter calls
     * component reads them when it is constructed, so they must be set before that component is
     * built.
     */
    private Provider<HiveBus> hiveBusProvider;
    private Provider<AppConfig> cacheProvider;
    private Provider<DriverState> repositoryProvider;

    /**
     * Builds the top-level main component; it takes no arguments, so build can be called right
     * away.
     */
    private final class MainComponentBuilder implements MainComponent.Builder {

        private MainComponentBuilder() {
        }

        @Override
        public MainComponent build() {
            // Each build call makes a new MainModule, so two built components never share module
            // state.
            return new MainComponentImpl(new MainModule());
        }
    }

    private final class DriverServiceComponentBuilder implements DriverServiceComponent.Builder {

        private DriverServiceComponentBuilder() {
        }

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * Parent scope for offer, dialog and main components, whose inner builders can be created only
     * from an instance of this class.
     */
    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        private Provider<DriverServiceInteractor> driverServiceProvider;

        private final class OfferComponentBuilder implements OfferComponent.Builder {
            /**
             * Kept boxed so that null means setOfferId was never called, which build checks for.
             */
            private Long offerId;

            private OfferComponentBuilder() {
            }

            @Override
            public OfferComponent.Builder setOfferId(long value) {
                // Any long, including 0 or a negative value, is accepted and stored.
                Long boxed = value;
                Objects.requireNonNull(boxed);
                this.offerId = boxed;
                return this;
            }

            @Override
            public OfferComponent build() {
                // Dagger's checkBuilderRequirement throws IllegalStateException while offerId is
                // still null, so build fails unless setOfferId came first; calling the setter
                // twice keeps the last value.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        private final class DefaultDialogComponentBuilder implements DefaultDialogComponent.Builder {
            private DefaultDialogModel model;

            private DefaultDialogComponentBuilder() {
            }

            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                // Rejects null at once, so a later build only ever sees a model that was really
                // set.
                Objects.requireNonNull(model);
                this.model = model;
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Fails if setModel was never called; the model is handed to the new component
                // together with a fresh DefaultDialogModule.
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * Second MainComponent builder, scoped inside the driver-service component; it yields
         * ServiceMainComponentImpl rather than the MainComponentImpl built by the outer
         * MainComponentBuilder.
         */
        private final class ServiceMainComponentBuilder implements MainComponent.Builder {

            private ServiceMainComponentBuilder() {
            }

            @Override
            public MainComponent build() {
                return new ServiceMainComponentImpl(new MainModule());
            }
        }

        /**
         * Holds chat, calls and taximeter child components whose builders draw on this instance
         * and, through it, on the enclosing driver-service and app components.
         */
        private final class ServiceMainComponentImpl implements MainComponent {
            private Provider<MainInteractor> mainProvider;

            private final class ChatComponentBuilder implements ChatComponent.Builder {
                /**
                 * Both start null, and build requires each to have been set at least once.
                 */
                private Long chatId;
                private String chatName;

                private ChatComponentBuilder() {
                }

                @Override
                public ChatComponent.Builder setChatId(long id) {
                    Long boxed = id;
                    Objects.requireNonNull(boxed);
                    this.chatId = boxed;
                    return this;
                }

                @Override
                public ChatComponent.Builder setChatName(String name) {
                    Objects.requireNonNull(name);
                    this.chatName = name;
                    return this;
                }

                @Override
                public ChatComponent build() {
                    // Checked in this order, so if neither setter was called the error names Long
                    // first; a blank but non-null name passes both the setter and this check.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponentImpl(new ChatModule(), chatId, chatName);
                }
            }

            private final class CallsComponentBuilder implements CallsComponent.Builder {

                private CallsComponentBuilder() {
                }

                @Override
                public CallsComponent build() {
                    return new CallsComponentImpl(new CallsModule());
                }
            }

            /**
             * Taximeter scope with its own chat and calls builders, separate from those of the
             * enclosing main component.
             */
            private final class TaximeterComponentImpl implements TaximeterComponent {
                private Provider<Long> idProvider;

                private final class TaximeterChatComponentBuilder implements ChatComponent.Builder {
                    private Long chatId;
                    private String chatName;

                    private TaximeterChatComponentBuilder() {
                    }

                    @Override
                    public ChatComponent.Builder setChatId(long id) {
                        Long boxed = id;
                        Objects.requireNonNull(boxed);
                        this.chatId = boxed;
                        return this;
                    }

                    @Override
                    public ChatComponent.Builder setChatName(String name) {
                        Objects.requireNonNull(name);
                        this.chatName = name;
                        return this;
                    }

                    @Override
                    public ChatComponent build() {
                        Preconditions.checkBuilderRequirement(chatId, Long.class);
                        Preconditions.checkBuilderRequirement(chatName, String.class);
                        // Same requirements as ChatComponentBuilder, but the result is a
                        // TaximeterChatComponentImpl, so a chat built here lives under the
                        // taximeter scope.
                        return new TaximeterChatComponentImpl(new ChatModule(), chatId, chatName);
                    }
                }

                private final class TaximeterCallsComponentImpl implements CallsComponent {
                    private Provider<CallsInteractor> callsProvider;

                    private TaximeterCallsComponentImpl(CallsModule callsModule) {
                        // Created once per component instance from the module and the app-level
                        // repository, cache and bus providers, passed in that order; the field
                        // values are read at this moment, so reassigning the outer fields
                        // afterwards does not reach this component.
                        callsProvider = ProviderOutlines.callsInteractorProvider(callsModule,
                                AppComponent2.this.repositoryProvider,
                                AppComponent2.this.cacheProvider,
                                AppComponent2.this.hiveBusProvider);
                    }

                    @Override
                    public Interactor getPresenter() {
                        // Returns whatever the provider yields on each call; whether repeated
                        // calls give the same CallsInteractor depends on the provider made in the
                        // constructor.
                        return callsProvider.get();
                    }
                }

                private final class TaximeterCallsComponentBuilder implements CallsComponent.Builder {

                    private TaximeterCallsComponentBuilder() {
                    }

                    @Override
                    public CallsComponent build() {
                        // A new CallsModule per build, so each built calls component gets its own
                        // callsProvider.
                        return new TaximeterCallsComponentImpl(new CallsModule());
                    }
                }
            }
        }
    }
}
