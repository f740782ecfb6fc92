/*
 * Wires a tree of nested Dagger components for the driver app. The outer instance holds app-wide
 * providers, and each nested builder collects its inputs, checks them and creates a component
 * whose presenter() returns one screen's or dialog's interactor. Every nested class is an inner
 * (non-static) class, so each component reads the app-wide providers such as dataProvider,
 * utilsProvider and locationMonitorProvider straight from its enclosing DaggerAppComponent; those
 * fields are the state all components share. Callers go accessor, setters, build(), then
 * presenter(). Builder inputs are wrapped with InstanceFactory so that factories read them through
 * the same Provider interface as the shared dependencies.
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
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractor.FontSizeListener;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsFactory;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor.NavigatorCallback;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponent;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsFactory;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsModule;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogPresenterImpl;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractor.SoundDialogListener;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogParentComponent;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsModule;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRib;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

/**
 * Inner builders can only be created through an instance of their enclosing class, so the class
 * nesting fixes which component may open which: the font, sound, navigator and single-choice
 * dialogs exist only under a SettingsComponentImpl, which sits under HomeComponentImpl,
 * DriverServiceMainComponentImpl and DriverServiceComponentImpl in turn.
 */
public final class DaggerAppComponent implements AppComponent {

    private final Context context;
    /**
     * App-wide providers that nested components read when their constructors run. dataProvider
     * (DriverSettings) feeds settings, the font dialog and navigators; utilsProvider (SoundPlayer)
     * feeds sound settings; the settings factory takes six of these.
     */
    private Provider<AuthPreferences> dataRepository;
    private Provider<GpsDbHelper> preferencesProvider;
    private Provider<WeakHandler> weakHandlerProvider;
    private Provider<SoundPlayer> utilsProvider;
    private Provider<DriverState> repositoryProvider;
    private Provider<AppConfig> cacheProvider;
    private Provider<DriverSettings> dataProvider;
    private Provider<Context> contextProvider;

    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<HiveBus> hiveBusProvider;

    /**
     * Takes no inputs, so build() has no requirement to fail on; each call makes a new component
     * around a new MainPlaceholder, and two builds share no placeholder.
     */
    private final class MainBuilder implements MainComponent.Builder {
        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainPlaceholder());
        }
    }

    // region driver service component
    private final class DriverServiceComponentImpl implements DriverServiceComponent {
        /**
         * Offers, default dialogs and the main tree below are inner classes of
         * DriverServiceComponentImpl, so they can only be built from an instance of it.
         */
        private Provider<DriverServiceInteractor> driverServiceProvider;

        private final class OfferBuilder implements OfferComponent.OfferBuilder {
            /**
             * Boxed so that null means setOfferId was never called; the setter takes a primitive
             * long, so once it has run this field is never null.
             */
            private Long offerId;

            @Override
            public OfferComponent.OfferBuilder setOfferId(long offerId) {
                this.offerId = Objects.requireNonNull(offerId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException when build() runs before setOfferId. If the setter
                // is called twice, for example with 5 and then 9, the component gets 9.
                Preconditions.checkBuilderRequirement(offerId, Long.class);
                // Each build gets its own OfferModule instance.
                return new OfferComponentImpl(new OfferModule(), offerId);
            }
        }

        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {

            /**
             * Holds the model given to the builder; every get() on it returns that same model
             * object.
             */
            private Provider<DefaultDialogModel> defaultDialogStateProvider;
            private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

            private DefaultDialogComponentImpl(DefaultDialogModule module,
                                               DefaultDialogModel defaultDialogModel) {
                defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);
                // The cast holds because InstanceFactory is a Factory. This interactor provider is
                // not wrapped in DoubleCheck here, so whether repeated presenter() calls return
                // one instance depends on what ComponentFactory.defaultDialogProvider returns.
                defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(
                        module, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
            }

            @Override
            public Interactor<?, ?> presenter() {
                return defaultDialogRibProvider.get();
            }
        }

        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel defaultDialogPresenter;

            /**
             * Rejects null at once with NullPointerException. The font, navigator, single-choice
             * and sound builders work differently: their setters accept null, and the failure only
             * comes later in build().
             */
            @Override
            public DefaultDialogComponent.ComponentBuilder setDefaultDialogPresenter(DefaultDialogModel defaultDialogPresenter) {
                this.defaultDialogPresenter = Objects.requireNonNull(defaultDialogPresenter);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Catches the case where the setter was never called; the null case was already
                // stopped in the setter.
                Preconditions.checkBuilderRequirement(defaultDialogPresenter, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), defaultDialogPresenter);
            }
        }

        // region main component
        private final class DriverServiceMainComponentImpl implements MainComponent {
            /**
             * The chat builder and the home component are inner classes of this component, so they
             * can only be created from an instance of it.
             */
            private Provider<MainInteractor> mainProvider;

            private final class ChatComponentBuilder implements ChatBuilder.ChatRibBuilder {
                /**
                 * Both fields start null, and build() requires each setter to have run at least
                 * once; a repeated call overwrites the earlier value.
                 */
                private Long chatId;
                private String chatName;

                @Override
                public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                    this.chatId = Objects.requireNonNull(chatId);
                    return this;
                }

                @Override
                public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                    // A null name fails here with NullPointerException, before build() is reached.
                    this.chatName = Objects.requireNonNull(chatName);
                    return this;
                }

                @Override
                public ChatBuilder build() {
                    // Checked in this order, so when neither setter was called the
                    // IllegalStateException names Long, not String.
                    Preconditions.checkBuilderRequirement(chatId, Long.class);
                    Preconditions.checkBuilderRequirement(chatName, String.class);
                    return new ChatComponent(new ChatModule(), chatId, chatName);
                }
            }

            // region home component
            private final class HomeComponentImpl implements HomeComponent {
                /**
                 * Settings and all of its dialogs are nested here, so they reach the app-wide
                 * providers through this component's enclosing instances.
                 */
                private Provider<HomeInteractor> homeProvider;

                // region settings

                private final class SettingsComponentBuilder implements SettingsComponent.Builder {

                    /**
                     * Takes no inputs; each build makes a fresh SettingsModule and therefore a
                     * separate cached SettingsPresenter.
                     */
                    @Override
                    public SettingsComponent build() {
                        return new SettingsComponentImpl(new SettingsModule());
                    }
                }

                private final class SettingsComponentImpl implements SettingsComponent {
                    private Provider<SettingsPresenter> settingsProvider;

                    private SettingsComponentImpl(SettingsModule module) {
                        // DoubleCheck makes the presenter lazy and single per component: the first
                        // presenter() call runs the factory, and later calls return the cached
                        // SettingsPresenter. The six outer providers are captured by reference at
                        // this point and passed by position, so their order must match the
                        // parameters of SettingsFactory.create.
                        settingsProvider = DoubleCheck.provider(
                                SettingsFactory.create(
                                        module,
                                        dataProvider,
                                        dataRepository,
                                        repositoryProvider,
                                        cacheProvider,
                                        preferencesProvider,
                                        locationMonitorProvider
                                ));
                    }

                    @Override
                    public Interactor<?, ?> presenter() {
                        return settingsProvider.get();
                    }

                    /**
                     * Each accessor returns a new builder. Values set on one builder therefore
                     * never carry over to a later dialog, and each build() yields an independent
                     * component with its own interactor.
                     */
                    @Override
                    public FontDialogComponent.Builder fontDialogBuilder() {
                        return new FontDialogBuilder();
                    }

                    @Override
                    public SoundSettingsRib.Builder soundSettingsBuilder() {
                        return new SoundSettingsBuilder();
                    }

                    @Override
                    public NavigatorsBuilder.Builder navigatorsBuilder() {
                        return new NavigatorsComponentBuilder();
                    }

                    @Override
                    public SingleChoiceDialogComponent.Builder singleChoiceDialogBuilder() {
                        return new SingleChoiceDialogBuilder();
                    }

                    /**
                     * This is the sound dialog opened straight from settings. The one reached
                     * through soundSettingsBuilder() is SoundDialogBuilder further down, wired the
                     * same way but created under a SoundSettingsComponent.
                     */
                    @Override
                    public SoundDialogComponent.SoundDialogComponentBuilder soundDialogBuilder() {
                        return new SoundDialogAltBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                        return new DefaultDialogHostBuilder();
                    }

                    // region default dialog

                    private final class DefaultDialogHostBuilder implements DefaultDialogComponent.ComponentBuilder {
                        /**
                         * Same contract as DefaultDialogBuilder: null is rejected in the setter,
                         * and a setter that was never called is rejected in build().
                         */
                        private DefaultDialogModel defaultDialogPresenter;

                        @Override
                        public DefaultDialogComponent.ComponentBuilder setDefaultDialogPresenter(DefaultDialogModel defaultDialogPresenter) {
                            this.defaultDialogPresenter = Objects.requireNonNull(defaultDialogPresenter);
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(defaultDialogPresenter, DefaultDialogModel.class);
                            // Each build makes a new DefaultDialogModule and wraps the checked
                            // model in a new host component.
                            return new DefaultDialogHostComponent(new DefaultDialogModule(), defaultDialogPresenter);
                        }
                    }

                    private final class DefaultDialogHostComponent implements DefaultDialogComponent {

                        private Provider<DefaultDialogModel> defaultDialogStateProvider;
                        private Provider<DefaultDialogInteractor> defaultDialogRibProvider;

                        private DefaultDialogHostComponent(DefaultDialogModule paymentModule,
                                                           DefaultDialogModel defaultDialogModel) {
                            // The model is wrapped first because the next line hands this provider
                            // to ComponentFactory. Swapping the two lines would pass a null field.
                            defaultDialogStateProvider = InstanceFactory.create(defaultDialogModel);
                            defaultDialogRibProvider = ComponentFactory.defaultDialogProvider(
                                    paymentModule, (Factory<DefaultDialogModel>) defaultDialogStateProvider);
                        }

                        @Override
                        public Interactor<?, ?> presenter() {
                            return defaultDialogRibProvider.get();
                        }
                    }

                    // endregion

                    // region sound dialog

                    private final class SoundDialogAltBuilder implements SoundDialogComponent.SoundDialogComponentBuilder {
                        /**
                         * Both setters store whatever they get, including null, so the checks in
                         * build() are the only guard. A null listener shows up as
                         * IllegalStateException from build(), not as an error from the setter.
                         */
                        private SoundDialogListener soundDialogView;
                        private SoundArgs soundDialogPresenter;

                        @Override
                        public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogView(SoundDialogListener soundDialogListener) {
                            soundDialogView = soundDialogListener;
                            return this;
                        }

                        @Override
                        public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogPresenter(SoundArgs soundArgs) {
                            soundDialogPresenter = soundArgs;
                            return this;
                        }

                        @Override
                        public SoundDialogComponent build() {
                            // The listener is checked before the args, so when both are missing
                            // the error names SoundDialogListener.
                            Preconditions.checkBuilderRequirement(soundDialogView, SoundDialogListener.class);
                            Preconditions.checkBuilderRequirement(soundDialogPresenter, SoundArgs.class);
                            // A new SoundDialogParentComponent is made per build and passed to
                            // SoundDialogInteractorFactory in its first argument position.
                            return new SoundDialogAltComponent(new SoundDialogParentComponent(), soundDialogView, soundDialogPresenter);
                        }
                    }

                    private final class SoundDialogAltComponent implements SoundDialogComponent {

                        private Provider<SoundArgs> soundDialogPresenterProvider;
                        private Provider<SoundDialogListener> soundDialogViewProvider;
                        private Provider<SoundDialogInteractor> soundDialogProvider;

                        private SoundDialogAltComponent(
                                SoundDialogParentComponent soundDialogParentComponent,
                                SoundDialogListener soundDialogViewImpl,
                                SoundArgs soundDialogPresenterImpl) {
                            // Both inputs are wrapped before the factory is created because its
                            // constructor takes providers. Creating the factory first would hand
                            // it these fields while they are still null.
                            soundDialogPresenterProvider = InstanceFactory.create(soundDialogPresenterImpl);
                            soundDialogViewProvider = InstanceFactory.create(soundDialogViewImpl);
                            // The first presenter() call creates the SoundDialogInteractor and
                            // later calls return it. Unlike the settings and font dialogs, this
                            // wiring uses no app-wide provider, only the two builder inputs.
                            soundDialogProvider = DoubleCheck.provider(new SoundDialogInteractorFactory(
                                            soundDialogParentComponent,
                                            soundDialogPresenterProvider,
                                            soundDialogViewProvider));
                        }

                        @Override
                        public Interactor<?, ?> presenter() {
                            return soundDialogProvider.get();
                        }
                    }

                    // endregion

                    // region single choice dialog

                    private final class SingleChoiceDialogBuilder implements SingleChoiceDialogComponent.Builder {
                        /**
                         * The setter accepts null; a null or missing model is only reported by
                         * build().
                         */
                        private ChoiceDialogModel singleChoiceDialogPresenter;

                        @Override
                        public SingleChoiceDialogComponent.Builder setSingleChoiceDialogPresenter(ChoiceDialogModel singleChoiceDialogPresenter) {
                            this.singleChoiceDialogPresenter = singleChoiceDialogPresenter;
                            return this;
                        }

                        @Override
                        public SingleChoiceDialogComponent build() {
                            // Throws IllegalStateException naming ChoiceDialogModel if the model
                            // is null, whether it was never set or was set to null.
                            Preconditions.checkBuilderRequirement(singleChoiceDialogPresenter, ChoiceDialogModel.class);
                            return new SingleChoiceDialogComponentImpl(new SingleChoiceDialogModule(),
                                    singleChoiceDialogPresenter);
                        }
                    }

                    private final class SingleChoiceDialogComponentImpl implements SingleChoiceDialogComponent {

                        private Provider<ChoiceDialogModel> singleChoiceModelProvider;
                        private Provider<SingleChoiceDialogPresenterImpl> singleChoiceDialogProvider;

                        private SingleChoiceDialogComponentImpl(SingleChoiceDialogModule module,
                                                                ChoiceDialogModel dialogData) {
                            // The dialog data is exposed as a provider so
                            // SingleChoiceDialogFactory can read it. Every get() returns the same
                            // ChoiceDialogModel that was passed to the builder.
                            singleChoiceModelProvider = InstanceFactory.create(dialogData);
                            // Cached per component: two presenter() calls on one component give
                            // the same SingleChoiceDialogPresenterImpl, while two separate builds
                            // give two.
                            singleChoiceDialogProvider = DoubleCheck.provider(
                                    new SingleChoiceDialogFactory(module, singleChoiceModelProvider));
                        }

                        @Override
                        public Interactor<?, ?> presenter() {
                            return singleChoiceDialogProvider.get();
                        }
                    }

                    // endregion

                    // region font dialog

                    private final class FontDialogBuilder implements FontDialogComponent.Builder {
                        /**
                         * The setter stores null as given; build() is where a missing listener
                         * fails.
                         */
                        private FontSizeListener fontDialogPresenter;

                        @Override
                        public FontDialogComponent.Builder setFontDialogPresenter(FontSizeListener fontDialogPresenter) {
                            this.fontDialogPresenter = fontDialogPresenter;
                            return this;
                        }

                        @Override
                        public FontDialogComponent build() {
                            Preconditions.checkBuilderRequirement(fontDialogPresenter, FontSizeListener.class);
                            return new FontDialogComponentImpl(new FontDialogModule(), fontDialogPresenter);
                        }
                    }

                    private final class FontDialogComponentImpl implements FontDialogComponent {
                        private Provider<FontSizeListener> fontDialogListenerProvider;
                        private Provider<FontDialogInteractor> fontDialogProvider;

                        private FontDialogComponentImpl(FontDialogModule module, FontSizeListener fontSizeListener) {
                            // The listener given to the builder is wrapped so the factory receives
                            // it as a provider alongside dataProvider.
                            fontDialogListenerProvider = InstanceFactory.create(fontSizeListener);
                            // The interactor reads dataProvider (DriverSettings) from the outer
                            // component together with the listener. It is created on the first
                            // presenter() call and cached after that.
                            fontDialogProvider = DoubleCheck.provider(new FontDialogInteractorFactory(module, dataProvider, fontDialogListenerProvider));
                        }

                        @Override
                        public Interactor<?, ?> presenter() {
                            return fontDialogProvider.get();
                        }
                    }

                    // endregion

                    // region sound settings

                    private final class SoundSettingsBuilder implements SoundSettingsRib.Builder {

                        /**
                         * No inputs are needed, so build() always succeeds and gives a new
                         * SoundSettingsComponent with its own module.
                         */
                        @Override
                        public SoundSettingsRib build() {
                            return new SoundSettingsComponent(new SoundSettingsModule());
                        }
                    }

                    private final class SoundSettingsComponent implements SoundSettingsRib {
                        private Provider<SoundSettingsInteractor> soundSettingsPresenterProvider;

                        private SoundSettingsComponent(SoundSettingsModule module) {
                            // utilsProvider (SoundPlayer) is the only app-wide dependency here;
                            // the interactor is built lazily on the first presenter() call and
                            // reused after that.
                            soundSettingsPresenterProvider = DoubleCheck.provider(new SoundSettingsInteractorFactory(module, utilsProvider));
                        }

                        /**
                         * The sound dialog reached from sound settings. Its builder is an inner
                         * class of SoundSettingsComponent, so one must be built before this dialog
                         * can be.
                         */
                        @Override
                        public SoundDialogComponent.SoundDialogComponentBuilder soundDialogBuilder() {
                            return new SoundDialogBuilder();
                        }

                        // region sound dialog

                        private final class SoundDialogBuilder implements SoundDialogComponent.SoundDialogComponentBuilder {
                            /**
                             * As in SoundDialogAltBuilder, null values are stored without
                             * complaint, and build() reports any missing value as
                             * IllegalStateException.
                             */
                            private SoundDialogListener soundDialogView;
                            private SoundArgs soundDialogPresenter;

                            @Override
                            public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogView(SoundDialogListener soundDialogListener) {
                                this.soundDialogView = soundDialogListener;
                                return this;
                            }

                            @Override
                            public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogPresenter(SoundArgs soundArgs) {
                                this.soundDialogPresenter = soundArgs;
                                return this;
                            }

                            @Override
                            public SoundDialogComponent build() {
                                // The listener is checked first, so with both values missing the
                                // exception names SoundDialogListener.
                                Preconditions.checkBuilderRequirement(soundDialogView, SoundDialogListener.class);
                                Preconditions.checkBuilderRequirement(soundDialogPresenter, SoundArgs.class);
                                // A new SoundDialogParentComponent is made for each dialog build
                                // and passed in the first position, as in the settings-level sound
                                // dialog.
                                return new SoundDialogComponentImpl(new SoundDialogParentComponent(), soundDialogView, soundDialogPresenter);
                            }
                        }

                        private final class SoundDialogComponentImpl implements SoundDialogComponent {

                            private Provider<SoundArgs> soundDialogPresenterProvider;
                            private Provider<SoundDialogListener> soundDialogViewProvider;
                            private Provider<SoundDialogInteractor> soundDialogProvider;

                            private SoundDialogComponentImpl(
                                    SoundDialogParentComponent soundDialogParentComponent,
                                    SoundDialogListener soundDialogViewImpl,
                                    SoundArgs soundDialogPresenterImpl) {
                                // The wrapping must come before the factory line below, which
                                // captures these two provider fields as they are at that moment.
                                soundDialogPresenterProvider = InstanceFactory.create(soundDialogPresenterImpl);
                                soundDialogViewProvider = InstanceFactory.create(soundDialogViewImpl);
                                // One SoundDialogInteractor per component: it is created on the
                                // first presenter() call and returned again on later calls.
                                soundDialogProvider = DoubleCheck.provider(new SoundDialogInteractorFactory(
                                        soundDialogParentComponent,
                                        soundDialogPresenterProvider,
                                        soundDialogViewProvider));
                            }

                            @Override
                            public Interactor<?, ?> presenter() {
                                return soundDialogProvider.get();
                            }
                        }

                        // endregion

                        @Override
                        public Interactor<?, ?> presenter() {
                            // Declared after the nested classes but works like the other
                            // components: the first call builds the SoundSettingsInteractor, and
                            // later calls return that same instance.
                            return soundSettingsPresenterProvider.get();
                        }
                    }

                    // endregion

                    // region navigators

                    private final class NavigatorsComponentBuilder implements NavigatorsBuilder.Builder {
                        /**
                         * The setter accepts null; only build() rejects a callback that is missing
                         * or null.
                         */
                        private NavigatorCallback navigatorsPresenter;

                        @Override
                        public NavigatorsBuilder.Builder setNavigatorsPresenter(NavigatorCallback navigatorsPresenter) {
                            this.navigatorsPresenter = navigatorsPresenter;
                            return this;
                        }

                        @Override
                        public NavigatorsBuilder build() {
                            // Throws IllegalStateException naming NavigatorCallback when no
                            // callback was set or null was set.
                            Preconditions.checkBuilderRequirement(navigatorsPresenter, NavigatorCallback.class);
                            return new NavigatorsComponent(new NavigatorsModule(), navigatorsPresenter);
                        }
                    }

                    private final class NavigatorsComponent implements NavigatorsBuilder {
                        private Provider<NavigatorCallback> navigatorsPresenterProvider;
                        private Provider<NavigatorsInteractor> navigatorsProvider;

                        private NavigatorsComponent(NavigatorsModule module, NavigatorCallback navigatorCallback) {
                            // The callback is wrapped before the factory is created, because the
                            // factory constructor below receives this provider field.
                            navigatorsPresenterProvider = InstanceFactory.create(navigatorCallback);
                            // Uses dataProvider (DriverSettings) from the outer component together
                            // with the callback. DoubleCheck creates the NavigatorsInteractor on
                            // the first presenter() call and returns it on later calls.
                            navigatorsProvider = DoubleCheck.provider(new NavigatorsFactory(module, dataProvider, navigatorsPresenterProvider));
                        }

                        @Override
                        public Interactor<?, ?> presenter() {
                            return navigatorsProvider.get();
                        }
                    }

                    // endregion
                }

                // endregion
            }

            // endregion
        }

        // endregion
    }

    // endregion
}
