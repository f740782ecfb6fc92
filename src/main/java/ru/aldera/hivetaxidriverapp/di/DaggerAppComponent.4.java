/*
 * Builds the objects for the main screen's child screens. Each nested builder creates a fresh
 * module and hands it to a matching component, and that component's getRib() returns the screen's
 * interactor. The components are inner classes, so they read the outer component's shared
 * providers (preferences, repository, cache, bus) through DaggerAppComponent.this rather than
 * taking them as arguments. Most interactors are wrapped in DoubleCheck, so one component instance
 * yields one interactor however often getRib() is called, while each new build() yields a new
 * component with a new interactor. The nesting follows the screen tree, from home down through
 * hitchhike tickets and history to ticket info.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;

// The main-screen component and the nested builders and components for its child screens
// (news, cars, calls, chat, home and its sections).
public final class DaggerAppComponent implements AppComponent {
    private final Context context;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<OrderTracker> orderTrackerProvider;

    private final class MainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {

        private final class NewsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent {

            /**
             * Scoped through DoubleCheck in the constructor, so every getRib() call on this
             * component returns the same news interactor; a second NewsComponentImpl gets its own.
             */
            private Provider<ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor> newsPresenter;

            NewsComponentImpl(
                    final ru.aldera.hivetaxidriverapp.ribs.news.NewsModule newsModule) {
                // Read from the outer component when this component is constructed; every news
                // component shares this one preferences provider.
                Provider preferences = DaggerAppComponent.this.preferencesProvider;
                newsPresenter = DoubleCheck.provider(
                        new ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory(newsModule, preferences));
            }

            @Override
            public Interactor getRib() {
                // The first call creates the interactor from the module and preferences, and later
                // calls return the cached one.
                return newsPresenter.get();
            }
        }

        private final class CarsComponentBuilder
                implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {

            CarsComponentBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
                // Every build() makes a new CarsModule and a new component, so two car screens
                // built from the same builder share nothing.
                return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
            }
        }

        private final class CallsSubcomponent
                implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent {

            private Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor> callsPresenter;

            CallsSubcomponent(
                    final ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule callsModule) {
                // Unlike the sibling screens, this provider comes from ComponentFactory rather
                // than DoubleCheck, so whether repeated getRib() calls share one interactor
                // depends on what callsProvider returns.
                callsPresenter =
                        ComponentFactory
                                .callsProvider(
                                        callsModule,
                                        DaggerAppComponent.this.repositoryProvider,
                                        DaggerAppComponent.this.cacheProvider,
                                        DaggerAppComponent.this.hiveBusProvider);
            }

            @Override
            public Interactor getRib() {
                // Delegates to whatever provider callsProvider built from the module and the three
                // outer providers.
                return callsPresenter.get();
            }
        }

        private final class CallsBuilder
                implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {

            CallsBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
                // The builder has no setters and holds no state, so build() can be called any
                // number of times, each time with a new CallsModule.
                return new CallsSubcomponent(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule());
            }
        }

        private final class ChatComponentBuilder
                implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {

            /**
             * Boxed so that null can mean "not yet set"; build() rejects a builder whose setter
             * was never called.
             */
            private Long chatId;

            private String chatName;

            ChatComponentBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatId(
                    long chatId) {
                // The primitive is boxed before the check, so the check passes for any value,
                // including 0; its effect is to leave the field non-null for build().
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatName(
                    String chatName) {
                // Unlike the id, a null name can reach this line, and it throws
                // NullPointerException at once, before build() is reached.
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
                // Both checks throw if the matching setter was skipped. For example, calling
                // setChatId(5) alone fails on chatName. Because of the order, a missing id is
                // reported before a missing name.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // The stored values are passed to the chat component unchanged, and a fresh
                // ChatModule is made for each build.
                return new ChatComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
            }
        }

        private final class HomeComponentImpl
                implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent {

            /**
             * The section builders are nested in the home component, so each section component can
             * reach both the home component and the outer component's providers.
             */
            private final class AboutBuilder
                    implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent.Builder {

                AboutBuilder() {
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent build() {
                    return new AboutSubcomponent(new ru.aldera.hivetaxidriverapp.ribs.about.AboutModule());
                }
            }

            private final class AboutSubcomponent
                    implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent {

                private Provider<ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractorImpl> aboutPresenter;

                AboutSubcomponent(final ru.aldera.hivetaxidriverapp.ribs.about.AboutModule
                                          aboutModule) {
                    // The about interactor depends only on its module, not on any shared outer
                    // provider.
                    aboutPresenter = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs
                            .about.AboutInteractorProvider(aboutModule));
                }

                @Override
                public Interactor getRib() {
                    return aboutPresenter.get();
                }
            }

            private final class DebugComponentBuilder
                    implements ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder.Builder {

                DebugComponentBuilder() {
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder build() {
                    // The debug component is built from a DebugDependencies object rather than a
                    // module, but it is used the same way, with a new one per build.
                    return new DebugSubcomponent(new ru.aldera.hivetaxidriverapp.ribs.debug.DebugDependencies());
                }
            }

            private final class DebugSubcomponent
                    implements ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder {

                private Provider<ru.aldera.hivetaxidriverapp.ribs.debug.DebugInteractor> debugPresenter;

                DebugSubcomponent(
                        final ru.aldera.hivetaxidriverapp.ribs.debug.DebugDependencies
                                debugDependencies) {
                    // DoubleCheck caches the first interactor for the life of this component.
                    debugPresenter = DoubleCheck.provider(
                            new ru.aldera.hivetaxidriverapp.ribs.debug
                                    .DebugInteractorProvider(debugDependencies));
                }

                @Override
                public Interactor getRib() {
                    return debugPresenter.get();
                }
            }

            private final class SupportComponentBuilder
                    implements ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder.Builder {

                SupportComponentBuilder() {
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder build() {
                    return new SupportSubcomponent(new ru.aldera.hivetaxidriverapp.ribs.support.SupportModule());
                }
            }

            private final class SupportSubcomponent
                    implements ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder {

                private Provider<ru.aldera.hivetaxidriverapp.ribs.support.SupportInteractor>
                        supportPresenter;

                SupportSubcomponent(
                        final ru.aldera.hivetaxidriverapp.ribs.support.SupportModule supportModule) {
                    // Same scoping as the other home sections: one support interactor per
                    // SupportSubcomponent.
                    supportPresenter = DoubleCheck.provider(
                            new ru.aldera.hivetaxidriverapp.ribs
                                    .support.SupportInteractorProvider(supportModule));
                }

                @Override
                public Interactor getRib() {
                    return supportPresenter.get();
                }
            }

            private final class CoronaCertificateBuilder
                    implements ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent.Builder {

                CoronaCertificateBuilder() {
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent build() {
                    return new CoronaCertificateSubcomponent(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule());
                }
            }

            private final class CoronaCertificateSubcomponent
                    implements ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent {

                private Provider<ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor>
                        coronaCertificateProvider;

                CoronaCertificateSubcomponent(
                        final ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule
                                covidModule) {
                    // The outer repository provider is the same instance the calls component
                    // reads, so these children share it.
                    Provider repository = DaggerAppComponent.this.repositoryProvider;
                    // The interactor is created lazily on the first getRib() call from the module
                    // and repository, and then cached.
                    coronaCertificateProvider =
                            DoubleCheck.provider(
                                    new ru.aldera.hivetaxidriverapp.ribs.coronacertificate
                                            .CovidInteractorFactory(covidModule, repository));
                }

                @Override
                public Interactor getRib() {
                    return coronaCertificateProvider.get();
                }
            }

            private final class HitchhikeTicketsBuilder
                    implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent.Builder {

                HitchhikeTicketsBuilder() {
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent build() {
                    // Each build makes a new HitchhikeTicketsModule, and the resulting component
                    // owns the history builder nested below it.
                    return new HitchhikeTicketsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsModule());
                }
            }

            private final class HitchhikeTicketsComponentImpl
                    implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent {

                /**
                 * History and ticket info sit inside the tickets component, matching the screen
                 * order tickets, then history, then ticket info.
                 */
                private final class HitchhikeHistoryBuilder
                        implements ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent.Builder {

                    HitchhikeHistoryBuilder() {
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent build() {
                        // A new history module per build, so every history screen gets its own
                        // component and ticket info builder.
                        return new HitchhikeHistoryComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryModule());
                    }
                }

                private final class HitchhikeHistoryComponentImpl
                        implements ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent {

                    private final class HitchhikeTicketInfoBuilder
                            implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder {

                        /**
                         * Required, and boxed so that null means "not set"; build() checks it,
                         * along with ticketId.
                         */
                        private Byte ticketType;

                        private Long ticketId;

                        /**
                         * Optional: build() does not check it, so null is passed on when
                         * setDriverId is never called.
                         */
                        private Long driverId;

                        /**
                         * Optional listener that may reach the ticket info component as null.
                         */
                        private ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor.TicketInfoListener ticketInfoDeps;

                        HitchhikeTicketInfoBuilder() {
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setTicketType(
                                byte ticketType) {
                            // Boxing the byte makes this check always pass; what it guarantees is
                            // a non-null field for build().
                            this.ticketType = Objects.requireNonNull(ticketType);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setTicketId(
                                long ticketId) {
                            this.ticketId = Objects.requireNonNull(ticketId);
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setDriverId(Long driverId) {
                            // Stored without a null check, so null is accepted and clears any
                            // earlier value.
                            this.driverId = driverId;
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setTicketInfoDeps(
                                ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor.TicketInfoListener ticketInfoDeps) {
                            // Like driverId, a later call overwrites an earlier one, including
                            // with null.
                            this.ticketInfoDeps = ticketInfoDeps;
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent build() {
                            // Only type and id are required. For example, setTicketType(1)
                            // followed by build() throws for the missing ticket id.
                            Preconditions.checkBuilderRequirement(ticketType, Byte.class);
                            Preconditions.checkBuilderRequirement(ticketId, Long.class);
                            // The nullable driverId and ticketInfoDeps are forwarded unchanged
                            // alongside the required values, with a fresh module per build.
                            return new TicketInfoComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule(), ticketType, ticketId, driverId, ticketInfoDeps);
                        }
                    }
                }
            }
        }
    }
}
