/*
 * Wires the driver app's screens into a dependency graph built from nested component classes. Each
 * component wraps its constructor arguments in providers and hands them, with shared providers
 * from the enclosing components (API, cache, preferences, repository, location monitor), to a
 * factory that builds that screen's interactor. Builders collect the arguments and reject missing
 * required ones in build(). Each build() call makes a new component with a new module instance.
 * Callers set arguments on a builder, call build(), then call getInteractor(); the nesting of
 * inner classes is what lets a deep component reach the outer providers.
 */
package ru.aldera.hivetaxidriverapp.di;

import java.util.List;
import java.util.Objects;

import javax.inject.Provider;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import common.di.factory.merged.ProviderFactories;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo;
import ru.aldera.hivetaxidriverapp.location.model.LocationFix;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor.OnAddressCallback;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor.TicketCreatedListener;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor.TicketParams;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerFactory;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerModule;

// Dependency graph: nested component builders and sub-components for the main screen,
// the home screen and the hitchhike ticket, address, car, picker and dialog flows.
public final class DaggerAppComponent implements AppComponent {
    /**
     * Shared by every nested component through inner-class access, so one location monitor
     * provider serves all create-ticket interactors built below.
     */
    private Provider<LocationMonitor> locationMonitorProvider;

    /**
     * Holds the builders and component implementations for screens reached from the main screen.
     * Being a non-static inner class, it can read the outer component's providers, such as
     * preferencesProvider, without passing them in.
     */
    private final class MainComponentImpl implements MainComponent {
        /**
         * Collects the chat id and name and turns them into a chat component; both values are
         * required, and build() throws if either setter was not called.
         */
        private final class ChatBuilder
                implements ru.aldera.hivetaxidriverapp.di.ChatComponent.ChatRibBuilder {
            /**
             * Kept as a boxed Long rather than a long so that null can mean "setter not called
             * yet", which build() checks.
             */
            private Long chatId;

            private String chatName;

            private ChatBuilder() {
            }

            /**
             * Stores the id and returns this builder for chaining. The primitive is boxed before
             * the null check, so requireNonNull cannot fail here; the check that matters is the
             * one in build().
             */
            @Override
            public ru.aldera.hivetaxidriverapp.di.ChatComponent.ChatRibBuilder setChatId(long chatId) {
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            /**
             * Stores the name for chaining; unlike setChatId, a null argument throws
             * NullPointerException right here.
             */
            @Override
            public ru.aldera.hivetaxidriverapp.di.ChatComponent.ChatRibBuilder setChatName(String chatName) {
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            /**
             * Checks the required values in the order id, then name, so a builder with neither set
             * reports the id first. It then makes a component with a new ChatModule each time, so
             * two builds never share module state.
             */
            @Override
            public ru.aldera.hivetaxidriverapp.di.ChatComponent build() {
                // Dagger's checkBuilderRequirement throws IllegalStateException naming the class
                // when the value is still null.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Dialog component whose interactor is built from the single DefaultDialogModel given to
         * the builder.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            /**
             * Despite its name, this provider returns the dialog model passed to the constructor,
             * not a presenter.
             */
            private Provider<DefaultDialogModel> defaultDialogPresenterProvider;

            private Provider<DefaultDialogInteractor> defaultDialogProvider;

            /**
             * Wraps the model in an InstanceFactory and feeds it to the interactor factory from
             * ProviderFactories. The model must be wrapped first, because that factory takes the
             * model's provider as an argument.
             */
            private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule, DefaultDialogModel argsParam) {
                // InstanceFactory.create throws on null, but DefaultDialogBuilder.build already
                // checked the model, so this does not throw when called from there.
                this.defaultDialogPresenterProvider = InstanceFactory.create(argsParam);
                // The cast is needed because the field is typed as Provider while the factory call
                // takes a Factory; it succeeds because InstanceFactory implements Factory. No
                // DoubleCheck wrapper is applied here, so whether repeated get() calls return one
                // interactor depends on what this factory returns.
                this.defaultDialogProvider =
                        ProviderFactories.defaultDialogInteractorProvider(
                                defaultDialogModule, (Factory<DefaultDialogModel>) defaultDialogPresenterProvider);
            }

            /**
             * Returns whatever the dialog provider yields; see the note on the provider's
             * construction about instance reuse.
             */
            @Override
            public Interactor getInteractor() {
                return defaultDialogProvider.get();
            }
        }

        /**
         * Gathers the dialog model; setModel must be called before build().
         */
        private final class DefaultDialogBuilder
                implements DefaultDialogComponent.Builder {
            private DefaultDialogModel dialogArgs;

            private DefaultDialogBuilder() {
            }

            @Override
            public DefaultDialogComponent.Builder setModel(DefaultDialogModel model) {
                // Rejects null immediately with NullPointerException, so the later builder check
                // only fires when setModel was never called.
                this.dialogArgs = Objects.requireNonNull(model);
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Throws IllegalStateException if setModel was skipped, before any component is
                // created.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
            }
        }

        /**
         * News component whose interactor depends on the news module and the enclosing preferences
         * provider.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsPresenter;

            private NewsComponentImpl(NewsModule newsModule) {
                // DoubleCheck memoizes the factory's result, so every getInteractor() call on this
                // component returns the same interactor, created on first use and guarded for
                // concurrent callers.
                this.newsPresenter =
                        DoubleCheck.provider(new NewsInteractorFactory(newsModule, preferencesProvider));
            }

            @Override
            public Interactor getInteractor() {
                return newsPresenter.get();
            }
        }

        /**
         * Takes no arguments; each build() gives a new cars component with its own new CarsModule.
         */
        private final class CarsBuilder
                implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
            private CarsBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        /**
         * Like CarsBuilder, it has no required inputs and creates a fresh component and
         * CallsModule on every build().
         */
        private final class CallsBuilder
                implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
            private CallsBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
                return new CallsSubcomponent(new CallsModule());
            }
        }

        /**
         * Groups the components reachable from the home screen; its inner classes reach the outer
         * hitchhike API, cache, location and repository providers.
         */
        private final class HomeComponentImpl implements HomeComponent {

            /**
             * Certificate screen component; its interactor is built from the Covid module and the
             * shared repository provider.
             */
            private final class CoronaCertificateSubcomponent implements CovidComponent {
                private Provider<CovidInteractor>
                        coronaCertificateProvider;

                private CoronaCertificateSubcomponent(CovidModule covidModule) {
                    // Wrapped in DoubleCheck so the interactor is created once per component and
                    // reused by later getInteractor() calls.
                    this.coronaCertificateProvider =
                            DoubleCheck.provider(new CovidInteractorFactory(covidModule, repositoryProvider));
                }

                @Override
                public Interactor getInteractor() {
                    return coronaCertificateProvider.get();
                }
            }

            /**
             * Container for the ticket-list child components: the ticket info builder and the
             * create-ticket component with its own nested pickers and dialogs.
             */
            private final class HitchhikeTicketsComponentImpl
                    implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent {

                /**
                 * Collects the arguments for a ticket info component. Only status and id are
                 * required; ticketId and listener may stay null and are passed through as they
                 * are.
                 */
                private final class HitchhikeTicketInfoBuilder
                        implements ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder {
                    /**
                     * Boxed so that null marks "setId not called"; build() relies on that.
                     */
                    private Long id;

                    /**
                     * Optional: build() does not check it, so a missing listener reaches the
                     * component as null.
                     */
                    private ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor.TicketInfoListener listener;

                    /**
                     * Boxed Byte for the same null-means-unset rule as id.
                     */
                    private Byte status;

                    /**
                     * Optional and already boxed, so callers may pass null deliberately.
                     */
                    private Long ticketId;

                    private HitchhikeTicketInfoBuilder() {
                    }

                    /**
                     * Stores the listener without a null check; null is accepted and forwarded.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setArgs(ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor.TicketInfoListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    /**
                     * Stores the ticket id as given, including null; this is separate from the
                     * required id set through setId.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setTicketId(Long ticketId) {
                        this.ticketId = ticketId;
                        return this;
                    }

                    /**
                     * Boxes the primitive id, so requireNonNull never throws; the field becomes
                     * non-null after this call.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setId(long id) {
                        this.id = Objects.requireNonNull(id);
                        return this;
                    }

                    /**
                     * Same boxing as setId: the stored status is never null once this runs,
                     * whatever byte is passed.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent.Builder setStatus(byte status) {
                        this.status = Objects.requireNonNull(status);
                        return this;
                    }

                    /**
                     * Validates status first, then id, so a builder missing both reports status.
                     * The component receives arguments in the order status, id, ticketId,
                     * listener, which differs from the setter order, so keep it aligned if the
                     * constructor changes.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent build() {
                        // Throws IllegalStateException naming Byte when setStatus was never
                        // called.
                        Preconditions.checkBuilderRequirement(status, Byte.class);
                        Preconditions.checkBuilderRequirement(id, Long.class);
                        return new TicketInfoComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule(), status, id, ticketId, listener);
                    }
                }

                /**
                 * Create-ticket component; besides its own interactor, it hands out fresh builders
                 * for the address, car, time, date and edit-dialog child screens. Those builders
                 * are inner classes, so the children reach the same outer providers.
                 */
                private final class HitchhikeCreateTicketComponentImpl
                        implements ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent {
                    /**
                     * Built with createNullable, so the interactor factory may receive null params
                     * when the caller supplied none.
                     */
                    private Provider<TicketParams> ticketParamsProvider;

                    /**
                     * Also nullable: a ticket can be created without anyone listening for the
                     * result.
                     */
                    private Provider<TicketCreatedListener> createTicketListenerProvider;

                    private Provider<HitchhikeCreateTicketInteractor>
                            createTicketInteractorProvider;

                    /**
                     * Wraps both arguments in nullable instance factories, then builds one
                     * memoized interactor from them plus the shared hitchhike API, cache and
                     * location monitor providers. The argument providers must be assigned before
                     * the interactor factory is created, since that factory takes them.
                     */
                    private HitchhikeCreateTicketComponentImpl(HitchhikeCreateTicketModule hitchhikeCreateTicketModule, TicketParams params, TicketCreatedListener listener) {
                        // createNullable, unlike create, accepts null, so no check is made on
                        // params or listener here.
                        this.ticketParamsProvider = InstanceFactory.createNullable(params);
                        this.createTicketListenerProvider = InstanceFactory.createNullable(listener);
                        // DoubleCheck makes the interactor a per-component singleton: all
                        // getInteractor() calls on one create-ticket component share it.
                        this.createTicketInteractorProvider =
                                DoubleCheck.provider(HitchhikeCreateTicketInteractorFactory.create(hitchhikeCreateTicketModule, ticketParamsProvider, createTicketListenerProvider, hitchhikeApiProvider, cacheProvider, locationMonitorProvider));
                    }

                    /**
                     * Returns a new builder on every call, so state set on one builder never leaks
                     * into another address screen.
                     */
                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.Builder getAddressesBuilder() {
                        return new HitchhikeAddressesBuilder();
                    }

                    @Override
                    public HitchhikeCarsComponent.Builder getCarsBuilder() {
                        return new HitchhikeCarsBuilder();
                    }

                    @Override
                    public TimePickerComponent.Builder getTimePickerBuilder() {
                        return new TimePickerBuilder();
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder getEditDialogBuilder() {
                        return new EditDialogBuilder();
                    }

                    @Override
                    public ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent.Builder getDatePickerBuilder() {
                        return new DatePickerBuilder();
                    }

                    /**
                     * Returns the memoized create-ticket interactor, creating it on the first
                     * call.
                     */
                    @Override
                    public Interactor getInteractor() {
                        return createTicketInteractorProvider.get();
                    }

                    /**
                     * Car choice component built from the available cars and a callback; both are
                     * required by its builder.
                     */
                    private final class HitchhikeCarsComponentImpl
                            implements HitchhikeCarsComponent {
                        private Provider<List<CarInfo>> carsProvider;

                        private Provider<HitchhikeCarsInteractor.HitchhikeCarsCallback> callbackProvider;

                        private Provider<HitchhikeCarsInteractor>
                                interactorProvider;

                        private HitchhikeCarsComponentImpl(HitchhikeCarsModule hitchhikeCarsModule, List<CarInfo> cars, HitchhikeCarsInteractor.HitchhikeCarsCallback callback) {
                            // InstanceFactory.create rejects null, but HitchhikeCarsBuilder.build
                            // checks cars first, so a missing list gives the builder's
                            // IllegalStateException instead. An empty list is not null and is
                            // accepted.
                            this.carsProvider = InstanceFactory.create(cars);
                            this.callbackProvider = InstanceFactory.create(callback);
                            // Memoized, so one interactor per car component.
                            this.interactorProvider =
                                    DoubleCheck.provider(new HitchhikeCarsFactory(hitchhikeCarsModule, carsProvider, callbackProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects the car list and callback; build() throws unless both were set to
                     * non-null values.
                     */
                    private final class HitchhikeCarsBuilder
                            implements HitchhikeCarsComponent.Builder {
                        private List<CarInfo> cars;

                        private HitchhikeCarsInteractor.HitchhikeCarsCallback callback;

                        private HitchhikeCarsBuilder() {
                        }

                        /**
                         * No null check here; a null callback is only caught by build().
                         */
                        @Override
                        public HitchhikeCarsComponent.Builder setCallback(HitchhikeCarsInteractor.HitchhikeCarsCallback callback) {
                            this.callback = callback;
                            return this;
                        }

                        /**
                         * Stores the list reference as given; no copy is made here, so later
                         * changes to the caller's list are visible through this builder.
                         */
                        @Override
                        public HitchhikeCarsComponent.Builder setAvailableCars(List<CarInfo> availableCars) {
                            this.cars = availableCars;
                            return this;
                        }

                        /**
                         * Checks cars then callback, so a builder missing both reports the List
                         * first, then builds with a new HitchhikeCarsModule.
                         */
                        @Override
                        public HitchhikeCarsComponent build() {
                            // The check is against the raw List class, so the error names List
                            // rather than the element type.
                            Preconditions.checkBuilderRequirement(cars, List.class);
                            Preconditions.checkBuilderRequirement(callback, HitchhikeCarsInteractor.HitchhikeCarsCallback.class);
                            return new HitchhikeCarsComponentImpl(new HitchhikeCarsModule(), cars, callback);
                        }
                    }

                    /**
                     * Edit dialog component fed by a single required EditDialogArgs.
                     */
                    private final class EditDialogComponentImpl
                            implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent {
                        /**
                         * Holds the args passed to the constructor, exposed as a provider for the
                         * interactor factory.
                         */
                        private Provider<EditDialogArgs> editDialogArgsProvider;

                        private Provider<ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor>
                                editDialogInteractorProvider;

                        private EditDialogComponentImpl(EditDialogModule editDialogModule, EditDialogArgs args) {
                            this.editDialogArgsProvider = InstanceFactory.create(args);
                            // The cast to Factory succeeds because InstanceFactory implements it.
                            // As with the default dialog, no DoubleCheck wrapper is applied here.
                            this.editDialogInteractorProvider =
                                    ProviderFactories.editDialogInteractorProvider(editDialogModule, (Factory<EditDialogArgs>) editDialogArgsProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return editDialogInteractorProvider.get();
                        }
                    }

                    /**
                     * Collects the dialog args; setArgs must precede build().
                     */
                    private final class EditDialogBuilder
                            implements ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder {
                        private EditDialogArgs args;

                        private EditDialogBuilder() {
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent.Builder setArgs(EditDialogArgs args) {
                            // Throws NullPointerException at once on null args, so build()'s check
                            // only catches a skipped setArgs call.
                            this.args = Objects.requireNonNull(args);
                            return this;
                        }

                        /**
                         * Throws IllegalStateException if setArgs was never called, otherwise
                         * builds with a new EditDialogModule.
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent build() {
                            Preconditions.checkBuilderRequirement(args, EditDialogArgs.class);
                            return new EditDialogComponentImpl(new EditDialogModule(), args);
                        }
                    }

                    /**
                     * Time picker component: title and initial time are optional, the listener is
                     * required.
                     */
                    private final class TimePickerComponentImpl
                            implements TimePickerComponent {
                        private Provider<String> titleProvider;

                        private Provider<LocalTime> timeProvider;

                        /**
                         * Despite its name, this provider holds the OnTimeSetListener passed to
                         * the constructor.
                         */
                        private Provider<TimePickerInteractor.OnTimeSetListener> viewBuilderProvider;

                        private Provider<TimePickerInteractor> interactorProvider;

                        /**
                         * Wraps the optional title and time with createNullable and the listener
                         * with create, then builds a memoized interactor from all three.
                         */
                        private TimePickerComponentImpl(TimePickerModule timePickerModule, String title, LocalTime time, TimePickerInteractor.OnTimeSetListener onTimeSetListener) {
                            // A missing title arrives as null and is handed to the factory
                            // unchanged.
                            this.titleProvider = InstanceFactory.createNullable(title);
                            this.timeProvider = InstanceFactory.createNullable(time);
                            // create throws on null; TimePickerBuilder.build checks the listener
                            // first, so this call from there never sees null.
                            this.viewBuilderProvider = InstanceFactory.create(onTimeSetListener);
                            this.interactorProvider =
                                    DoubleCheck.provider(new TimePickerFactory(timePickerModule, titleProvider, timeProvider, viewBuilderProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects optional title and initial time and a required listener; the
                     * setters may be called in any order.
                     */
                    private final class TimePickerBuilder
                            implements TimePickerComponent.Builder {
                        private String title;

                        private LocalTime time;

                        private TimePickerInteractor.OnTimeSetListener listener;

                        private TimePickerBuilder() {
                        }

                        @Override
                        public TimePickerComponent.Builder setListener(TimePickerInteractor.OnTimeSetListener listener) {
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public TimePickerComponent.Builder setInitialTime(LocalTime time) {
                            this.time = time;
                            return this;
                        }

                        /**
                         * Only the listener is checked; title and time are passed through, null or
                         * not, in the order title, time, listener.
                         */
                        @Override
                        public TimePickerComponent build() {
                            // Throws IllegalStateException if setListener was not called or was
                            // called with null.
                            Preconditions.checkBuilderRequirement(listener, TimePickerInteractor.OnTimeSetListener.class);
                            return new TimePickerComponentImpl(new TimePickerModule(), title, time, listener);
                        }

                        @Override
                        public TimePickerComponent.Builder setTitle(String title) {
                            this.title = title;
                            return this;
                        }
                    }

                    /**
                     * Date picker component: an optional initial date and a required listener.
                     */
                    private final class DatePickerComponentImpl
                            implements ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent {
                        private Provider<LocalDate> dateProvider;

                        private Provider<DatePickerInteractor.DatePickerListener> listenerProvider;

                        private Provider<DatePickerInteractor> interactorProvider;

                        private DatePickerComponentImpl(DatePickerModule datePickerModule, LocalDate date, DatePickerInteractor.DatePickerListener listener) {
                            // createNullable lets the picker be opened with no initial date.
                            this.dateProvider = InstanceFactory.createNullable(date);
                            this.listenerProvider = InstanceFactory.create(listener);
                            // Memoized, so one interactor per date picker component.
                            this.interactorProvider =
                                    DoubleCheck.provider(new DatePickerInteractorFactory(datePickerModule, dateProvider, listenerProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects an optional initial date and a required listener.
                     */
                    private final class DatePickerBuilder
                            implements ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent.Builder {
                        private LocalDate date;

                        private DatePickerInteractor.DatePickerListener listener;

                        private DatePickerBuilder() {
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent.Builder setListener(DatePickerInteractor.DatePickerListener listener) {
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent.Builder setInitialDate(LocalDate date) {
                            this.date = date;
                            return this;
                        }

                        /**
                         * Checks only the listener, then builds with a new DatePickerModule; a
                         * null date is forwarded to the component.
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent build() {
                            Preconditions.checkBuilderRequirement(listener, DatePickerInteractor.DatePickerListener.class);
                            return new DatePickerComponentImpl(new DatePickerModule(), date, listener);
                        }
                    }

                    /**
                     * Address search component built from a callback, a type byte and a location
                     * point, all required, plus the shared hitchhike API provider.
                     */
                    private final class HitchhikeAddressesComponentImpl
                            implements ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent {

                        /**
                         * Backed by InstanceFactory.create, so it never holds null.
                         */
                        private Provider<OnAddressCallback> onAddressCallbackProvider;

                        private Provider<Byte> typeProvider;

                        private Provider<LocationFix> locationPointProvider;

                        private Provider<HitchhikeAddressesInteractor>
                                interactorProvider;

                        private HitchhikeAddressesComponentImpl(HitchhikeAddressesModule hitchhikeAddressesModule, OnAddressCallback onAddressCallback, Byte type, LocationFix mapPoint) {
                            this.onAddressCallbackProvider = InstanceFactory.create(onAddressCallback);
                            // The Byte is boxed; create would throw on null, but the builder
                            // guarantees a value.
                            this.typeProvider = InstanceFactory.create(type);
                            this.locationPointProvider = InstanceFactory.create(mapPoint);
                            // Memoized interactor built from the shared hitchhike API and the
                            // three argument providers, in that order.
                            this.interactorProvider =
                                    DoubleCheck.provider(HitchhikeAddressesFactory.create(hitchhikeAddressesModule, hitchhikeApiProvider, onAddressCallbackProvider, typeProvider, locationPointProvider));
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Collects callback, type and location point; build() refuses to create the
                     * component unless all three are set.
                     */
                    private final class HitchhikeAddressesBuilder
                            implements ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.Builder {

                        private OnAddressCallback onAddressCallback;

                        private Byte type;

                        private LocationFix locationPoint;

                        private HitchhikeAddressesBuilder() {
                        }

                        /**
                         * Boxes the primitive type, so requireNonNull never throws, and type is
                         * non-null after this call.
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.Builder setType(byte type) {
                            this.type = Objects.requireNonNull(type);
                            return this;
                        }

                        /**
                         * No null check here; a null callback is caught later by build().
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.Builder setOnAddressCallback(OnAddressCallback callback) {
                            this.onAddressCallback = callback;
                            return this;
                        }

                        /**
                         * Stores the point as given; null is rejected only in build().
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent.Builder setLocationPoint(LocationFix mapPoint) {
                            this.locationPoint = mapPoint;
                            return this;
                        }

                        /**
                         * Checks callback, type and location point in that order and reports the
                         * first one missing, then builds with a new HitchhikeAddressesModule.
                         */
                        @Override
                        public ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent build() {
                            // Throws IllegalStateException when setOnAddressCallback was skipped
                            // or given null.
                            Preconditions.checkBuilderRequirement(onAddressCallback, HitchhikeAddressesInteractor.OnAddressCallback.class);
                            Preconditions.checkBuilderRequirement(type, Byte.class);
                            Preconditions.checkBuilderRequirement(locationPoint, LocationFix.class);
                            return new HitchhikeAddressesComponentImpl(new HitchhikeAddressesModule(), onAddressCallback, type, locationPoint);
                        }
                    }
                }
            }
        }
    }
}
