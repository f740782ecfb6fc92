/*
 * Builds the app's dependency graph as a tree of component classes, each handing out a presenter
 * or a builder for a child screen. Builders gather the runtime values a screen needs, check the
 * required ones in build(), and pass them with a fresh module into a component constructor. Most
 * components wrap their presenter factory in DoubleCheck, so one component instance keeps a single
 * presenter and building a new component gives a new one. The inner classes are non-static, so
 * child components read shared providers from the enclosing AppComponent2 instance, which must
 * live at least as long as they do.
 */
package ru.aldera.hivetaxidriverapp.di;

import app.shared.util.inject.ProviderHelpers;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;

public final class AppComponent2 implements AppComponent {
    /**
     * Application-level provider fields kept on the root object, where any nested component can
     * reach them through AppComponent2.this.
     */
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ru.aldera.hivetaxidriverapp.core.CoreDependency> coreDependencyProvider;

    /**
     * Takes no runtime inputs, so build() has no requirement to check and cannot fail on missing
     * values; each call makes a new MainModule and a new MainComponentImpl, so two calls give two
     * separate graphs.
     */
    private final class MainBuilder implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
        MainBuilder() {}

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
            return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainModule());
        }
    }

    /**
     * Groups the builders and components reached from the driver service: offers, default dialogs,
     * and a MainComponent with its own child screens.
     */
    private final class DriverServiceComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {

        private final class OfferBuilder implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.Builder {
            /**
             * Boxed so that null means offerId(...) was never called, which build() checks.
             */
            private Long offerId;

            OfferBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.Builder offerId(long id) {
                // Boxing a primitive always yields a non-null Long, so the stored field is what
                // marks the value as given; offerId(0) is accepted like any other id.
                Long boxedId = id;
                Objects.requireNonNull(boxedId);
                offerId = boxedId;
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent build() {
                // Throws IllegalStateException naming Long when offerId(...) was not called before
                // build(); otherwise the id goes with a new OfferModule into OfferComponentImpl.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                return new OfferComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule(), offerId);
            }
        }

        /**
         * Holds the dialog parameters and the presenter built from them; one instance serves one
         * dialog.
         */
        private final class DefaultDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams> dialogParamsProvider;
            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogPresenter> defaultDialogPresenterProvider;

            DefaultDialogComponentImpl(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule module,
                    ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams params) {
                // Wraps the given params so every get() returns that same object; this must be set
                // before the next line, because the presenter provider is built from it.
                dialogParamsProvider = InstanceFactory.create(params);
                // The cast is needed because InstanceFactory is a Factory, and the helper is
                // handed the params provider in that form together with the module.
                defaultDialogPresenterProvider = ProviderHelpers.defaultDialogPresenterProvider(module, (Factory) dialogParamsProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                // Returns whatever the helper's provider yields; this component adds no caching of
                // its own around it.
                return defaultDialogPresenterProvider.get();
            }
        }

        private final class DefaultDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.Builder {
            /**
             * Stays null until dialogParams(...) is called, and build() refuses to run in that
             * state.
             */
            private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams dialogParams;

            DefaultDialogBuilder() {}

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.Builder dialogParams(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams params) {
                // Rejecting null here makes the failure point at the caller that passed it, rather
                // than at a later build().
                Objects.requireNonNull(params);
                dialogParams = params;
                return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
                // Throws IllegalStateException when no params were set; a second dialogParams(...)
                // call simply replaces the first value.
                Preconditions.checkBuilderRequirement(dialogParams, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams.class);
                return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), dialogParams);
            }
        }

        /**
         * A MainComponent built inside the driver service component, whose builders create chat,
         * news, cars and home components for that scope.
         */
        private final class ServiceMainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {

            private final class ChatBuilder implements ru.aldera.hivetaxidriverapp.di.ChatComponent.Builder {
                /**
                 * Both chatId and chatName are required; build() fails if either was never set.
                 */
                private Long chatId;
                private String chatName;

                ChatBuilder() {}

                @Override
                public ru.aldera.hivetaxidriverapp.di.ChatComponent.Builder chatId(long id) {
                    // Boxing always gives a non-null Long, so after this call the id counts as set
                    // for build(), even for 0.
                    Long boxedId = id;
                    Objects.requireNonNull(boxedId);
                    chatId = boxedId;
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.di.ChatComponent.Builder chatName(String name) {
                    // A null name is rejected here, so chatName can only be missing in build() if
                    // this setter was never called.
                    Objects.requireNonNull(name);
                    chatName = name;
                    return this;
                }

                @Override
                public ru.aldera.hivetaxidriverapp.di.ChatComponent build() {
                    // Checks run in this order, so when neither setter was called the error names
                    // Long, not String.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    // Each build() makes a new ChatModule, so chat components built with different
                    // ids do not share module state.
                    return new ChatComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
                }
            }

            /**
             * Provides one cached news presenter per component instance.
             */
            private final class NewsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent {
                private Provider<ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenter> newsPresenterProvider;

                NewsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.news.NewsModule module) {
                    // Reads the enclosing AppComponent2's provider at construction, so the factory
                    // keeps whatever that field holds at this moment.
                    Provider repositoryProvider = AppComponent2.this.newsRepositoryProvider;
                    // DoubleCheck makes the first get() create the presenter and every later get()
                    // on this component return the same one.
                    newsPresenterProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenterFactory(module, repositoryProvider));
                }

                @Override
                public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                    return newsPresenterProvider.get();
                }
            }

            /**
             * Needs no inputs; every build() returns a new CarsComponentImpl with its own
             * CarsModule.
             */
            private final class CarsBuilder implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
                CarsBuilder() {}

                @Override
                public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
                    return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
                }
            }

            /**
             * Holds builders and component classes for screens opened from home: hitchhike
             * tickets, certificate, support, debug and about.
             */
            private final class HomeComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent {

                /**
                 * Parent of the hitchhike history screen, which in turn opens ticket details.
                 */
                private final class HitchhikeTicketsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent {

                    private final class HitchhikeHistoryComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent {

                        private final class HitchhikeTicketInfoBuilder implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder {
                            /**
                             * mode and ticketId are required and start null; linkedTicketId and
                             * listener may stay null.
                             */
                            private Byte mode;
                            private Long ticketId;
                            private Long linkedTicketId;
                            private ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoPresenter.Listener listener;

                            HitchhikeTicketInfoBuilder() {}

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder listener(ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoPresenter.Listener listener) {
                                // Not checked for null, so build() accepts a builder with no
                                // listener and passes null on.
                                this.listener = listener;
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder linkedTicketId(Long id) {
                                // Takes a boxed Long with no null check; null means no linked
                                // ticket is passed to the component.
                                linkedTicketId = id;
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent build() {
                                // build() throws IllegalStateException unless both mode(...) and
                                // ticketId(...) were called, in either order. For example
                                // mode(1).ticketId(42).build() succeeds and passes null for
                                // linkedTicketId and listener.
                                Preconditions.checkBuilderRequirement(mode, Byte.class);
                                Preconditions.checkBuilderRequirement(ticketId, Long.class);
                                return new HitchhikeTicketInfoComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule(), mode, ticketId,
                                        linkedTicketId, listener);
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder ticketId(long id) {
                                // Boxing always gives a non-null Long, so any id, 0 included,
                                // marks ticketId as set.
                                Long boxedId = id;
                                Objects.requireNonNull(boxedId);
                                ticketId = boxedId;
                                return this;
                            }

                            @Override
                            public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder mode(byte value) {
                                // Same boxing step as for ticketId; after this the mode
                                // requirement in build() is met for any byte value.
                                Byte boxedValue = value;
                                Objects.requireNonNull(boxedValue);
                                mode = boxedValue;
                                return this;
                            }
                        }
                    }

                    /**
                     * Needs no inputs; each build() creates a fresh HitchhikeHistoryModule and
                     * component.
                     */
                    private final class HitchhikeHistoryBuilder implements ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent.Builder {
                        HitchhikeHistoryBuilder() {}

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent build() {
                            return new HitchhikeHistoryComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryModule());
                        }
                    }
                }

                /**
                 * Needs no inputs, so build() cannot fail on missing values; each call gives a
                 * separate tickets component.
                 */
                private final class HitchhikeTicketsBuilder implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent.Builder {
                    HitchhikeTicketsBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent build() {
                        return new HitchhikeTicketsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsModule());
                    }
                }

                /**
                 * Provides one cached certificate presenter per component instance, built from the
                 * module and the root's repository provider.
                 */
                private final class CoronaCertificateComponentImpl implements ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent {
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificatePresenter> coronaCertificatePresenterProvider;

                    CoronaCertificateComponentImpl(ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateModule module) {
                        // Taken from the enclosing root at construction, so every certificate
                        // component built from the same AppComponent2 gets the value of that one
                        // field.
                        Provider repositoryProvider = AppComponent2.this.certificateRepositoryProvider;
                        // DoubleCheck keeps the presenter created on the first get() and returns
                        // it on later calls from this component.
                        coronaCertificatePresenterProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificatePresenterFactory(module, repositoryProvider));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                        return coronaCertificatePresenterProvider.get();
                    }
                }

                /**
                 * Needs no inputs; each build() gives a new component and therefore a new cached
                 * presenter.
                 */
                private final class CoronaCertificateBuilder implements ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent.Builder {
                    CoronaCertificateBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent build() {
                        return new CoronaCertificateComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateModule());
                    }
                }

                /**
                 * Provides a support presenter that depends only on its module.
                 */
                private final class SupportComponentImpl implements ru.aldera.hivetaxidriverapp.di.SupportComponent {
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.support.SupportPresenter> supportPresenterProvider;

                    SupportComponentImpl(ru.aldera.hivetaxidriverapp.ribs.support.SupportModule module) {
                        // Wrapped in DoubleCheck so repeated presenter() calls on one component
                        // return the same instance.
                        supportPresenterProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.support.SupportPresenterFactory(module));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                        return supportPresenterProvider.get();
                    }
                }

                /**
                 * Needs no inputs; each build() creates a new SupportModule and component.
                 */
                private final class SupportBuilder implements ru.aldera.hivetaxidriverapp.di.SupportComponent.Builder {
                    SupportBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.SupportComponent build() {
                        return new SupportComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.support.SupportModule());
                    }
                }

                /**
                 * Provides a debug presenter that depends only on its module.
                 */
                private final class DebugComponentImpl implements ru.aldera.hivetaxidriverapp.di.DebugComponent {
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.debug.DebugPresenter> debugPresenterProvider;

                    DebugComponentImpl(ru.aldera.hivetaxidriverapp.ribs.debug.DebugModule module) {
                        // DoubleCheck caches the first presenter, so one debug component never
                        // hands out two different presenters.
                        debugPresenterProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.debug.DebugPresenterFactory(module));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                        return debugPresenterProvider.get();
                    }
                }

                /**
                 * Needs no inputs; every build() yields a separate debug component with its own
                 * cached presenter.
                 */
                private final class DebugBuilder implements ru.aldera.hivetaxidriverapp.di.DebugComponent.Builder {
                    DebugBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.di.DebugComponent build() {
                        return new DebugComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.debug.DebugModule());
                    }
                }

                /**
                 * Provides an about presenter that depends only on its module.
                 */
                private final class AboutComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent {
                    private Provider<ru.aldera.hivetaxidriverapp.ribs.about.AboutPresenter> aboutPresenterProvider;

                    AboutComponentImpl(ru.aldera.hivetaxidriverapp.ribs.about.AboutModule module) {
                        // Wrapped in DoubleCheck so the presenter is created on the first
                        // presenter() call and reused afterwards.
                        aboutPresenterProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.about.AboutPresenterFactory(module));
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.common.baserib.BasePresenter presenter() {
                        return aboutPresenterProvider.get();
                    }
                }

                /**
                 * Needs no inputs; each build() returns a new AboutComponentImpl, so presenters
                 * are not shared between about screens built separately.
                 */
                private final class AboutBuilder implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent.Builder {
                    AboutBuilder() {}

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent build() {
                        return new AboutComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.about.AboutModule());
                    }
                }
            }
        }
    }
}
