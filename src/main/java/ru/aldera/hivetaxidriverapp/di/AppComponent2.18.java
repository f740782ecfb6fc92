/*
 * Wires the driver app's screens into a tree of dependency-injection components, and each
 * component exposes one Interactor through getRouter. The outer class holds app-wide providers for
 * settings, preferences, location, the sound player and similar services. Inner, non-static
 * component classes read these providers through AppComponent2.this, so every child sees the same
 * app-level instances. To reach a screen, a caller asks its parent for a builder, sets the
 * builder's required arguments, calls build and then getRouter. A builder's build refuses to run
 * until every required argument is set, and each build makes a fresh component, so each screen
 * instance gets its own interactor.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import app.ui.helpers.ComponentFactory;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsFactory;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRibProvider;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushViewModel;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponent;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsModule;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsPresenter_Factory;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogPresenterImpl;
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogParentComponent;
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsModule;
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRib;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

// Dagger component: the main component and the builders and subcomponents it creates
// for the chat, dialogs, push, cars, home, settings, navigators and sounds.
public final class AppComponent2 implements AppComponent {
    private final Context context;

    private Provider<Context> contextProvider;

    private Provider<HiveBus> hiveBusProvider;

    /**
     * Supplies the LocationMonitor; the settings presenter factory receives it as its last
     * argument.
     */
    private Provider<LocationMonitor> locationMonitorProvider;

    /**
     * Supplies AuthPreferences, passed to the settings presenter factory right after the
     * DriverSettings provider.
     */
    private Provider<AuthPreferences> dataRepository;

    /**
     * Supplies DriverSettings and is the most shared provider here: the settings presenter, the
     * navigators interactor and the font dialog interactor all read from it.
     */
    private Provider<DriverSettings> dataProvider;

    /**
     * Supplies AppConfig to the settings presenter factory.
     */
    private Provider<AppConfig> cacheProvider;

    /**
     * Supplies DriverState to the settings presenter factory.
     */
    private Provider<DriverState> repositoryProvider;

    /**
     * Supplies GpsDbHelper to the settings presenter factory.
     */
    private Provider<GpsDbHelper> preferencesProvider;

    private Provider<WeakHandler> weakHandlerProvider;

    /**
     * Supplies the SoundPlayer that the sound settings interactor is built with.
     */
    private Provider<SoundPlayer> utilsProvider;

    /**
     * First-level child component. It hands out builders for the chat, the default dialog, push
     * and cars, and it contains the home and settings subtree. Because it is non-static,
     * everything nested in it can reach the outer providers.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        /**
         * Collects the two values a chat screen needs. Both are required, and build checks them in
         * the order id, then name.
         */
        private final class ChatRibBuilderImpl implements ChatBuilder.ChatRibBuilder {
            private Long chatId;

            private String chatName;

            ChatRibBuilderImpl() {}

            @Override
            public ChatBuilder.ChatRibBuilder setChatId(long chatId) {
                // The parameter is a primitive long, so autoboxing makes this value never null and
                // requireNonNull cannot fail. The Long field becomes non-null only once this
                // setter has been called, and that is exactly what build checks.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatBuilder.ChatRibBuilder setChatName(String chatName) {
                // A null name fails here with a NullPointerException, before build is ever
                // reached.
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatBuilder build() {
                // checkBuilderRequirement throws IllegalStateException naming the missing type.
                // For example, calling only setChatId(5) and then build passes this line but fails
                // on the String check below.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // Each build call creates a new ChatModule and component, so two chats opened one
                // after another get independent graphs.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Component for a generic dialog opened at the main level. Its interactor depends only on
         * the DefaultDialogModel given to the builder.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> defaultDialogPresenterProvider;

            private Provider<DefaultDialogInteractor> defaultDialogProvider;

            DefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel dialogArgs) {
                // InstanceFactory wraps the given model in a provider that returns that same
                // object on every get. Dagger's InstanceFactory rejects null, but the builder
                // already guarantees a non-null model.
                defaultDialogPresenterProvider = InstanceFactory.create(dialogArgs);
                // The cast to Factory holds because InstanceFactory implements Factory. Unlike
                // most components here, this provider is not wrapped in DoubleCheck. Whether
                // repeated getRouter calls share one interactor therefore depends on what
                // ComponentFactory.defaultDialogInteractorProvider returns.
                defaultDialogProvider = ComponentFactory.defaultDialogInteractorProvider(module,
                        (Factory) defaultDialogPresenterProvider);
            }

            @Override
            public Interactor getRouter() {
                return defaultDialogProvider.get();
            }
        }

        /**
         * Builder for the main-level default dialog. setListener, despite its name, stores the
         * DefaultDialogModel, which is the one required argument.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel dialogArgs;

            DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel dialogArgs) {
                // A null model fails here with a NullPointerException. The build check below then
                // only catches a builder whose setListener was never called.
                this.dialogArgs = Objects.requireNonNull(dialogArgs);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                // A fresh DefaultDialogModule is made per build, so dialogs never share module
                // state.
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * Component for a push screen keyed by a notification id. It builds its PushViewModel
         * lazily.
         */
        private final class PushComponentImpl implements PushComponent {
            private Provider<Integer> notificationId;

            private Provider<PushViewModel> routerProvider;

            PushComponentImpl(PushModule module, Integer notificationId) {
                // The boxed Integer is wrapped so the provider below can hand the same id to the
                // view model every time.
                this.notificationId = InstanceFactory.create(notificationId);
                // DoubleCheck memoizes the PushRibProvider. The first getRouter creates the
                // PushViewModel, and later calls on this component return that same object.
                routerProvider = DoubleCheck.provider(new PushRibProvider(module, this.notificationId));
            }

            @Override
            public Interactor getRouter() {
                return routerProvider.get();
            }
        }

        /**
         * The cars builder takes no arguments, so its build cannot fail for a missing requirement.
         * Each call still yields a new component with its own CarsModule.
         */
        private final class CarsBuilderImpl implements CarsBuilder.Builder {
            CarsBuilderImpl() {}

            @Override
            public CarsBuilder build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        /**
         * Component for the home screen. It nests the settings subtree, so settings and everything
         * opened from it live inside one home component.
         */
        private final class HomeComponentImpl implements HomeComponent {
            private Provider<HomeInteractor> homeProvider;

            /**
             * Settings component. It builds the settings presenter from six app-level providers
             * and hands out builders for the dialogs and sub-screens opened from settings. Every
             * builder method returns a new builder object, so arguments set on one builder never
             * leak into the next.
             */
            private final class SettingsComponentImpl implements SettingsComponent {
                private Provider<SettingsPresenter> routerProvider;

                SettingsComponentImpl(SettingsModule module) {
                    // The arguments must follow the parameter order of
                    // SettingsPresenter_Factory.create: DriverSettings, AuthPreferences,
                    // DriverState, AppConfig, GpsDbHelper, then LocationMonitor. DoubleCheck keeps
                    // one presenter per settings component.
                    routerProvider = DoubleCheck.provider(SettingsPresenter_Factory.create(module,
                            AppComponent2.this.dataProvider, AppComponent2.this.dataRepository,
                            AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider,
                            AppComponent2.this.preferencesProvider, AppComponent2.this.locationMonitorProvider));
                }

                @Override
                public FontDialogComponent.Builder fontDialogBuilder() {
                    // The font dialog built from this reads the same DriverSettings provider as
                    // the settings presenter.
                    return new FontDialogBuilder();
                }

                @Override
                public SoundSettingsRib.Builder soundSettingsBuilder() {
                    // Opens the sound settings sub-screen, which has its own nested sound dialog
                    // builder.
                    return new SoundSettingsBuilder();
                }

                @Override
                public NavigatorsBuilder.Builder navigatorsBuilder() {
                    // The navigators screen built from this needs a NavigatorCallback before build
                    // succeeds.
                    return new NavigatorsBuilderImpl();
                }

                @Override
                public SingleChoiceDialogComponent.Builder singleChoiceDialogBuilder() {
                    // The single-choice dialog built from this needs a ChoiceDialogModel before
                    // build succeeds.
                    return new SingleChoiceDialogBuilder();
                }

                @Override
                public SoundDialogComponent.SoundDialogComponentBuilder soundDialogBuilder() {
                    // Returns the settings-level sound dialog builder. It is separate from the one
                    // SoundSettingsComponentImpl hands out, but both wire the dialog the same way.
                    return new SoundDialogSubBuilder();
                }

                @Override
                public DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
                    // Returns the settings-level default dialog builder, not the main-level
                    // DefaultDialogBuilder, so the dialog is created inside this settings
                    // component.
                    return new DefaultDialogSubBuilder();
                }

                @Override
                public Interactor getRouter() {
                    // Returns the memoized SettingsPresenter as this component's Interactor.
                    return routerProvider.get();
                }

                /**
                 * Component for the navigators screen. It combines app-wide DriverSettings with a
                 * per-screen callback.
                 */
                private final class NavigatorsComponentImpl implements NavigatorsBuilder {
                    private Provider<NavigatorsInteractor.NavigatorCallback> navigatorsData;

                    private Provider<NavigatorsInteractor> routerProvider;

                    NavigatorsComponentImpl(NavigatorsModule module,
                            NavigatorsInteractor.NavigatorCallback navigatorsData) {
                        // The callback is wrapped so the factory can read it through a Provider
                        // like its other inputs.
                        this.navigatorsData = InstanceFactory.create(navigatorsData);
                        // The local is a raw Provider, so no generic check happens when it is
                        // passed to NavigatorsFactory. It must keep pointing at the DriverSettings
                        // provider.
                        Provider driverSettingsProvider = AppComponent2.this.dataProvider;
                        // Memoized, so repeated getRouter calls on one navigators component return
                        // one interactor.
                        routerProvider = DoubleCheck.provider(
                                new NavigatorsFactory(module, driverSettingsProvider, this.navigatorsData));
                    }

                    @Override
                    public Interactor getRouter() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Builder for the navigators screen, with the callback as its one required
                 * argument.
                 */
                private final class NavigatorsBuilderImpl implements NavigatorsBuilder.Builder {
                    private NavigatorsInteractor.NavigatorCallback navigatorsData;

                    NavigatorsBuilderImpl() {}

                    @Override
                    public NavigatorsBuilder.Builder setNavigatorsData(
                            NavigatorsInteractor.NavigatorCallback navigatorsData) {
                        // Null is stored without a check here. A missing callback surfaces only at
                        // build, as an IllegalStateException rather than a NullPointerException.
                        this.navigatorsData = navigatorsData;
                        return this;
                    }

                    @Override
                    public NavigatorsBuilder build() {
                        // Fails if setNavigatorsData was never called or was called with null.
                        Preconditions.checkBuilderRequirement(navigatorsData,
                                NavigatorsInteractor.NavigatorCallback.class);
                        return new NavigatorsComponentImpl(new NavigatorsModule(), navigatorsData);
                    }
                }

                /**
                 * Component for the sound settings screen. It uses the app-wide SoundPlayer and
                 * can open its own sound dialog.
                 */
                private final class SoundSettingsComponentImpl implements SoundSettingsRib {
                    private Provider<SoundSettingsInteractor> routerProvider;

                    SoundSettingsComponentImpl(SoundSettingsModule module) {
                        // This is a raw Provider like the one in the navigators component. It must
                        // keep pointing at the SoundPlayer provider that the factory expects.
                        Provider soundPlayerProvider = AppComponent2.this.utilsProvider;
                        routerProvider = DoubleCheck.provider(
                                new SoundSettingsInteractorFactory(module, soundPlayerProvider));
                    }

                    @Override
                    public SoundDialogComponent.SoundDialogComponentBuilder soundDialogBuilder() {
                        // Each call returns a new builder for a sound dialog opened from sound
                        // settings.
                        return new SoundDialogBuilder();
                    }

                    @Override
                    public Interactor getRouter() {
                        return routerProvider.get();
                    }

                    /**
                     * Sound dialog created under sound settings. Its interactor gets the caller's
                     * SoundArgs and listener as fixed instances.
                     */
                    private final class SoundDialogComponentImpl implements SoundDialogComponent {
                        private Provider<SoundArgs> soundDialogInputs;

                        private Provider<SoundDialogInteractor.SoundDialogListener> soundDialogArgs;

                        private Provider<SoundDialogInteractor> routerProvider;

                        SoundDialogComponentImpl(SoundDialogParentComponent module,
                                SoundDialogInteractor.SoundDialogListener soundDialogArgs,
                                SoundArgs soundDialogInputs) {
                            // The constructor takes the listener before the inputs, but the
                            // factory below receives the inputs first. Each wrapped value must
                            // stay matched to its own parameter type.
                            this.soundDialogInputs = InstanceFactory.create(soundDialogInputs);
                            this.soundDialogArgs = InstanceFactory.create(soundDialogArgs);
                            // DoubleCheck gives one SoundDialogInteractor per dialog component.
                            routerProvider = DoubleCheck.provider(new SoundDialogInteractorFactory(module,
                                    this.soundDialogInputs, this.soundDialogArgs));
                        }

                        @Override
                        public Interactor getRouter() {
                            return routerProvider.get();
                        }
                    }

                    /**
                     * Builder for the sound dialog under sound settings. Both the listener and the
                     * SoundArgs are required.
                     */
                    private final class SoundDialogBuilder implements SoundDialogComponent.SoundDialogComponentBuilder {
                        private SoundDialogInteractor.SoundDialogListener soundDialogArgs;

                        private SoundArgs soundDialogInputs;

                        SoundDialogBuilder() {}

                        @Override
                        public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogArgs(
                                SoundDialogInteractor.SoundDialogListener soundDialogArgs) {
                            // Null is accepted here and rejected only by build.
                            this.soundDialogArgs = soundDialogArgs;
                            return this;
                        }

                        @Override
                        public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogInputs(
                                SoundArgs soundDialogInputs) {
                            this.soundDialogInputs = soundDialogInputs;
                            return this;
                        }

                        @Override
                        public SoundDialogComponent build() {
                            // The listener is checked first. For example, setting only the inputs
                            // fails on this line with a message naming SoundDialogListener.
                            Preconditions.checkBuilderRequirement(soundDialogArgs,
                                    SoundDialogInteractor.SoundDialogListener.class);
                            Preconditions.checkBuilderRequirement(soundDialogInputs, SoundArgs.class);
                            // A new SoundDialogParentComponent serves as the module argument for
                            // each dialog.
                            return new SoundDialogComponentImpl(new SoundDialogParentComponent(),
                                    soundDialogArgs, soundDialogInputs);
                        }
                    }
                }

                /**
                 * The sound settings builder takes no arguments, and each build makes a new
                 * component with a fresh SoundSettingsModule.
                 */
                private final class SoundSettingsBuilder implements SoundSettingsRib.Builder {
                    SoundSettingsBuilder() {}

                    @Override
                    public SoundSettingsRib build() {
                        return new SoundSettingsComponentImpl(new SoundSettingsModule());
                    }
                }

                /**
                 * Component for the font size dialog. The interactor reads DriverSettings and
                 * reports to the caller's FontSizeListener.
                 */
                private final class FontDialogComponentImpl implements FontDialogComponent {
                    private Provider<FontDialogInteractor.FontSizeListener> fontDialogData;

                    private Provider<FontDialogInteractor> routerProvider;

                    FontDialogComponentImpl(FontDialogModule module,
                            FontDialogInteractor.FontSizeListener fontDialogData) {
                        this.fontDialogData = InstanceFactory.create(fontDialogData);
                        // This raw Provider must stay the DriverSettings provider, because the
                        // factory's generic type is not checked here.
                        Provider driverSettingsProvider = AppComponent2.this.dataProvider;
                        // Memoized per dialog component, so one font dialog has one interactor.
                        routerProvider = DoubleCheck.provider(
                                new FontDialogInteractorFactory(module, driverSettingsProvider, this.fontDialogData));
                    }

                    @Override
                    public Interactor getRouter() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Builder for the font dialog, with the listener as its one required argument.
                 */
                private final class FontDialogBuilder implements FontDialogComponent.Builder {
                    private FontDialogInteractor.FontSizeListener fontDialogData;

                    FontDialogBuilder() {}

                    @Override
                    public FontDialogComponent.Builder setFontDialogData(
                            FontDialogInteractor.FontSizeListener fontDialogData) {
                        // Null is not rejected here. build reports it as a missing requirement.
                        this.fontDialogData = fontDialogData;
                        return this;
                    }

                    @Override
                    public FontDialogComponent build() {
                        // Fails with IllegalStateException if no non-null listener was set.
                        Preconditions.checkBuilderRequirement(fontDialogData,
                                FontDialogInteractor.FontSizeListener.class);
                        return new FontDialogComponentImpl(new FontDialogModule(), fontDialogData);
                    }
                }

                /**
                 * Component for a single-choice dialog. Its presenter is built only from the
                 * ChoiceDialogModel given to the builder.
                 */
                private final class SingleChoiceDialogComponentImpl implements SingleChoiceDialogComponent {
                    private Provider<ChoiceDialogModel> singleChoiceData;

                    private Provider<SingleChoiceDialogPresenterImpl> routerProvider;

                    SingleChoiceDialogComponentImpl(SingleChoiceDialogModule module,
                            ChoiceDialogModel singleChoiceData) {
                        // The model is wrapped as a fixed-instance provider for the factory.
                        this.singleChoiceData = InstanceFactory.create(singleChoiceData);
                        // DoubleCheck makes the first getRouter create the presenter and later
                        // calls reuse it.
                        routerProvider = DoubleCheck.provider(
                                new SingleChoiceDialogFactory(module, this.singleChoiceData));
                    }

                    @Override
                    public Interactor getRouter() {
                        return routerProvider.get();
                    }
                }

                /**
                 * Builder for the single-choice dialog, with the model as its one required
                 * argument.
                 */
                private final class SingleChoiceDialogBuilder implements SingleChoiceDialogComponent.Builder {
                    private ChoiceDialogModel singleChoiceData;

                    SingleChoiceDialogBuilder() {}

                    @Override
                    public SingleChoiceDialogComponent.Builder setSingleChoiceData(ChoiceDialogModel singleChoiceData) {
                        // Null is stored as is; build is where a missing model is caught.
                        this.singleChoiceData = singleChoiceData;
                        return this;
                    }

                    @Override
                    public SingleChoiceDialogComponent build() {
                        // Throws IllegalStateException naming ChoiceDialogModel when the model was
                        // not set.
                        Preconditions.checkBuilderRequirement(singleChoiceData, ChoiceDialogModel.class);
                        return new SingleChoiceDialogComponentImpl(new SingleChoiceDialogModule(), singleChoiceData);
                    }
                }

                /**
                 * Sound dialog opened directly from settings. Its wiring matches the one under
                 * sound settings, but this instance lives in the settings component.
                 */
                private final class SoundDialogSubcomponentImpl implements SoundDialogComponent {
                    private Provider<SoundArgs> soundDialogInputs;

                    private Provider<SoundDialogInteractor.SoundDialogListener> soundDialogArgs;

                    private Provider<SoundDialogInteractor> presenterProvider;

                    SoundDialogSubcomponentImpl(SoundDialogParentComponent module,
                            SoundDialogInteractor.SoundDialogListener soundDialogArgs,
                            SoundArgs soundDialogInputs) {
                        // Both values are wrapped as fixed-instance providers so the factory reads
                        // them like any other dependency.
                        this.soundDialogInputs = InstanceFactory.create(soundDialogInputs);
                        this.soundDialogArgs = InstanceFactory.create(soundDialogArgs);
                        // The factory receives the inputs before the listener, the reverse of this
                        // constructor's order. One interactor is memoized per dialog component.
                        presenterProvider = DoubleCheck.provider(new SoundDialogInteractorFactory(module,
                                this.soundDialogInputs, this.soundDialogArgs));
                    }

                    @Override
                    public Interactor getRouter() {
                        return presenterProvider.get();
                    }
                }

                /**
                 * Builder for the settings-level sound dialog. It requires both the listener and
                 * the SoundArgs.
                 */
                private final class SoundDialogSubBuilder implements SoundDialogComponent.SoundDialogComponentBuilder {
                    private SoundDialogInteractor.SoundDialogListener soundDialogArgs;

                    private SoundArgs soundDialogInputs;

                    SoundDialogSubBuilder() {}

                    @Override
                    public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogArgs(
                            SoundDialogInteractor.SoundDialogListener soundDialogArgs) {
                        // Null is not checked here; the error appears at build.
                        this.soundDialogArgs = soundDialogArgs;
                        return this;
                    }

                    @Override
                    public SoundDialogComponent.SoundDialogComponentBuilder setSoundDialogInputs(
                            SoundArgs soundDialogInputs) {
                        this.soundDialogInputs = soundDialogInputs;
                        return this;
                    }

                    @Override
                    public SoundDialogComponent build() {
                        // The listener is checked before the inputs, so when both are missing the
                        // message names SoundDialogListener.
                        Preconditions.checkBuilderRequirement(soundDialogArgs,
                                SoundDialogInteractor.SoundDialogListener.class);
                        Preconditions.checkBuilderRequirement(soundDialogInputs, SoundArgs.class);
                        // Each build makes a fresh SoundDialogParentComponent and a new dialog
                        // component.
                        return new SoundDialogSubcomponentImpl(new SoundDialogParentComponent(),
                                soundDialogArgs, soundDialogInputs);
                    }
                }

                /**
                 * Default dialog created inside settings. It is wired like the main-level one but
                 * reached through SettingsComponentImpl.
                 */
                private final class DefaultDialogSubcomponentImpl implements DefaultDialogComponent {
                    private Provider<DefaultDialogModel> dialogArgs;

                    private Provider<DefaultDialogInteractor> presenterProvider;

                    DefaultDialogSubcomponentImpl(DefaultDialogModule module, DefaultDialogModel dialogArgs) {
                        // Wraps the model so the same object is returned on every get.
                        this.dialogArgs = InstanceFactory.create(dialogArgs);
                        // The cast holds because InstanceFactory implements Factory. As at the
                        // main level, this provider is not wrapped in DoubleCheck here.
                        presenterProvider = ComponentFactory.defaultDialogInteractorProvider(module,
                                (Factory) this.dialogArgs);
                    }

                    @Override
                    public Interactor getRouter() {
                        return presenterProvider.get();
                    }
                }

                /**
                 * Builder for the settings-level default dialog. setListener stores the
                 * DefaultDialogModel.
                 */
                private final class DefaultDialogSubBuilder implements DefaultDialogComponent.ComponentBuilder {
                    private DefaultDialogModel dialogArgs;

                    DefaultDialogSubBuilder() {}

                    @Override
                    public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel dialogArgs) {
                        // A null model fails here with a NullPointerException rather than at
                        // build.
                        this.dialogArgs = Objects.requireNonNull(dialogArgs);
                        return this;
                    }

                    @Override
                    public DefaultDialogComponent build() {
                        // Catches a builder whose setListener was never called.
                        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                        return new DefaultDialogSubcomponentImpl(new DefaultDialogModule(), dialogArgs);
                    }
                }
            }

            /**
             * The settings builder takes no arguments. Each build yields a new
             * SettingsComponentImpl with a fresh SettingsModule, and so a new memoized presenter.
             */
            private final class SettingsBuilder implements SettingsComponent.Builder {
                SettingsBuilder() {}

                @Override
                public SettingsComponent build() {
                    return new SettingsComponentImpl(new SettingsModule());
                }
            }
        }
    }
}
