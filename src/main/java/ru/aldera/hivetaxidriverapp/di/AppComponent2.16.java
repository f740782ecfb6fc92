/*
 * Hand-written wiring for the driver app's screen interactors, laid out the way Dagger generates
 * components. Each builder collects its arguments, checks the required ones with Preconditions,
 * and constructs a subcomponent. The subcomponent's constructor wraps those arguments with
 * InstanceFactory and passes them, together with providers owned by the enclosing AppComponent2,
 * into an interactor factory. Most factories are wrapped in DoubleCheck, so the first getRib()
 * call on a subcomponent creates its interactor and later calls on that same subcomponent return
 * the same object. Inner classes read the outer providers while their constructors run, so those
 * outer fields must already hold providers when any screen is built.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.shared.outline.helpers.OutlineHelpers;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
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
import ru.aldera.hivetaxidriverapp.location.model.LocationFix;

/**
 * Application-level component; its provider fields are shared by every nested component, which
 * reach them through the enclosing instance rather than through copies.
 */
public final class AppComponent2 implements AppComponent {
    private final Context context;

    /**
     * AppConfig provider handed to the hitchhike history factory; every history subcomponent built
     * from this component shares it.
     */
    private Provider<AppConfig> cacheProvider;

    private Provider<HiveBus> hiveBusProvider;

    /**
     * Non-static inner class so its nested components can read AppComponent2's providers; each
     * builder call produces a new subcomponent, so nothing is shared between two builds except
     * those outer providers.
     */
    private final class MainComponentImpl implements MainComponent {

        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsPresenter;

            /**
             * The outer GpsDbHelper provider is read once here, so the factory keeps the provider
             * object that was in that field when this component was built.
             */
            private NewsComponentImpl(NewsModule newsModule) {
                Provider<GpsDbHelper> preferencesProvider = AppComponent2.this.preferencesProvider;
                // DoubleCheck memoizes with double-checked locking: the factory runs on the first
                // get() only, even if two threads call get() at once.
                this.newsPresenter = DoubleCheck.provider(
                        new NewsInteractorFactory(newsModule, preferencesProvider));
            }

            /**
             * Repeated calls on one NewsComponentImpl return the same interactor; a new
             * NewsComponentImpl yields a new interactor.
             */
            @Override
            public Interactor getRib() {
                return newsPresenter.get();
            }
        }

        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsInteractor> carsProvider;


            /**
             * Unlike the other screens, the provider here is not wrapped in DoubleCheck, so
             * whether getRib returns one interactor or a new one per call rests on what the helper
             * returns.
             */
            private CarsComponentImpl(CarsModule carsModule) {
                this.carsProvider = OutlineHelpers.carsInteractorProvider(
                        carsModule,
                        AppComponent2.this.repositoryProvider);
            }

            @Override
            public Interactor getRib() {
                return carsProvider.get();
            }
        }

        /**
         * Takes no inputs, so build() never fails; each call gets a new CallsModule and a new
         * subcomponent.
         */
        private final class CallsBuilder implements CallsComponent.Builder {
            private CallsBuilder() {
            }

            @Override
            public CallsComponent build() {
                return new CallsSubcomponent(new CallsModule());
            }
        }

        /**
         * Builds CarsComponentImpl under the main scope; the home scope has its own builder that
         * builds a different class, so which builder a caller obtains decides which cars graph it
         * gets.
         */
        private final class CarsBuilder implements CarsComponent.Builder {
            private CarsBuilder() {
            }

            @Override
            public CarsComponent build() {
                return new CarsComponentImpl(new CarsModule());
            }
        }

        private final class HomeComponentImpl implements HomeComponent {

            /**
             * Cars builder for the home scope; like the main one it takes no inputs and makes a
             * fresh module per build.
             */
            private final class CarsBuilderHome implements CarsComponent.Builder {
                private CarsBuilderHome() {
                }

                @Override
                public CarsComponent build() {
                    return new CarsSubcomponentHome(new CarsModule());
                }
            }


            private final class HitchhikeTicketsComponentImpl
                    implements HitchhikeTicketsComponent {

                /**
                 * Unlike the other builders, build() runs no Preconditions check, so a field whose
                 * setter was never called reaches the component as null.
                 */
                private final class HitchhikeCreateTicketBuilder
                        implements HitchhikeCreateTicketComponent.Builder {
                    private HitchhikeCreateTicketInteractor.TicketParams ticketOrigin;

                    private HitchhikeCreateTicketInteractor.TicketCreatedListener ticketDestination;

                    private HitchhikeCreateTicketBuilder() {
                    }

                    /**
                     * Setters return this for chaining; calling one twice keeps only the last
                     * value.
                     */
                    @Override
                    public HitchhikeCreateTicketComponent.Builder setTicketOrigin(HitchhikeCreateTicketInteractor.TicketParams ticketOrigin) {
                        this.ticketOrigin = ticketOrigin;
                        return this;
                    }

                    @Override
                    public HitchhikeCreateTicketComponent.Builder setTicketDestination(HitchhikeCreateTicketInteractor.TicketCreatedListener ticketDestination) {
                        this.ticketDestination = ticketDestination;
                        return this;
                    }

                    @Override
                    public HitchhikeCreateTicketComponent build() {
                        return new HitchhikeCreateTicketComponentImpl(
                                new HitchhikeCreateTicketModule(),
                                ticketOrigin,
                                ticketDestination);
                    }
                }

                /**
                 * Holds the three caller-supplied values as providers so the addresses factory can
                 * receive them alongside the outer hitchhike API provider.
                 */
                private final class HitchhikeAddressesSubcomponentImpl
                        implements HitchhikeAddressesComponent {
                    private Provider<HitchhikeAddressesInteractor.OnAddressCallback> params;

                    private Provider<Byte> addressType;

                    private Provider<LocationFix> addressSource;

                    private Provider<HitchhikeAddressesInteractor> addressesProvider;

                    @Override
                    public Interactor getRib() {
                        // Returns the memoized interactor; the factory runs only on the first
                        // call.
                        return addressesProvider.get();
                    }

                    private HitchhikeAddressesSubcomponentImpl(HitchhikeAddressesModule addressesModule, HitchhikeAddressesInteractor.OnAddressCallback params, Byte addressType, LocationFix addressSource) {
                        // InstanceFactory.create throws NullPointerException on null, which cannot
                        // happen here because the builder has already checked all three values.
                        this.params = InstanceFactory.create(params);
                        this.addressType = InstanceFactory.create(addressType);
                        this.addressSource = InstanceFactory.create(addressSource);
                        // Must come after the three wrapper assignments: the factory is handed
                        // this.params, this.addressType and this.addressSource, which would still
                        // be null if this line ran first.
                        this.addressesProvider =
                                DoubleCheck.provider(HitchhikeAddressesFactory.create(addressesModule, hitchhikeApiProvider, this.params, this.addressType, this.addressSource));
                    }

                }

                /**
                 * All three values are required; build() fails unless every setter has been called
                 * at least once.
                 */
                private final class HitchhikeAddressesBuilder implements HitchhikeAddressesComponent.Builder {
                    private HitchhikeAddressesInteractor.OnAddressCallback params;

                    private Byte addressType;

                    private LocationFix source;

                    private HitchhikeAddressesBuilder() {
                    }

                    @Override
                    public HitchhikeAddressesComponent.Builder setAddressType(byte addressType) {
                        // The byte argument is boxed into a Byte, so the field is non-null exactly
                        // when this setter has run; for example, setAddressType((byte) 0) stores a
                        // Byte of 0, which passes build's check.
                        this.addressType = Objects.requireNonNull(addressType);
                        return this;
                    }

                    @Override
                    public HitchhikeAddressesComponent.Builder setParams(HitchhikeAddressesInteractor.OnAddressCallback params) {
                        this.params = params;
                        return this;
                    }

                    @Override
                    public HitchhikeAddressesComponent.Builder setSource(LocationFix source) {
                        this.source = source;
                        return this;
                    }


                    /**
                     * Checks run in the order params, addressType, source, and the first missing
                     * one throws IllegalStateException naming its class; if only setSource was
                     * skipped, the message names LocationFix.
                     */
                    @Override
                    public HitchhikeAddressesComponent build() {
                        Preconditions.checkBuilderRequirement(params, HitchhikeAddressesInteractor.OnAddressCallback.class);
                        Preconditions.checkBuilderRequirement(addressType, Byte.class);
                        Preconditions.checkBuilderRequirement(source, LocationFix.class);
                        return new HitchhikeAddressesSubcomponentImpl(new HitchhikeAddressesModule(), params, addressType, source);
                    }
                }


                /**
                 * Only the listener is mandatory; title and time may arrive as null.
                 */
                private final class TimePickerSubcomponentImpl
                        implements TimePickerComponent {

                    private Provider<LocalTime> time;
                    private Provider<TimePickerInteractor.OnTimeSetListener> timePickerParams;

                    private Provider<String> timeTitle;

                    @Override
                    public Interactor getRib() {
                        // timePickerProvider is declared below but assigned in the constructor, so
                        // it is set before any getRib call.
                        return timePickerProvider.get();
                    }

                    // Title and time may be left unset by the builder, so they are wrapped as nullable.
                    private TimePickerSubcomponentImpl(TimePickerModule timePickerModule, String timeTitle, LocalTime time, TimePickerInteractor.OnTimeSetListener timePickerParams) {
                        this.timeTitle = InstanceFactory.createNullable(timeTitle);
                        this.time = InstanceFactory.createNullable(time);
                        // The listener uses create rather than createNullable because the builder
                        // guarantees it is non-null.
                        this.timePickerParams = InstanceFactory.create(timePickerParams);
                        // Runs last so the factory receives the three wrapper providers already
                        // assigned above rather than null fields.
                        this.timePickerProvider = DoubleCheck.provider(new TimePickerFactory(timePickerModule, this.timeTitle, this.time, this.timePickerParams));
                    }

                    private Provider<TimePickerInteractor> timePickerProvider;


                }

                /**
                 * Only setParams is required; title and time stay null when their setters are
                 * skipped, and the subcomponent accepts that.
                 */
                private final class TimePickerBuilder implements TimePickerComponent.Builder {
                    private String timeTitle;

                    private LocalTime time;

                    private TimePickerInteractor.OnTimeSetListener params;

                    private TimePickerBuilder() {
                    }

                    @Override
                    public TimePickerComponent.Builder setParams(TimePickerInteractor.OnTimeSetListener params) {
                        this.params = params;
                        return this;
                    }

                    @Override
                    public TimePickerComponent.Builder setTime(LocalTime time) {
                        this.time = time;
                        return this;
                    }

                    @Override
                    public TimePickerComponent build() {
                        // Fails with IllegalStateException naming OnTimeSetListener when setParams
                        // was never called; a null passed to setParams fails the same way.
                        Preconditions.checkBuilderRequirement(params, TimePickerInteractor.OnTimeSetListener.class);
                        return new TimePickerSubcomponentImpl(new TimePickerModule(), timeTitle, time, params);
                    }

                    @Override
                    public TimePickerComponent.Builder setTimeTitle(String timeTitle) {
                        this.timeTitle = timeTitle;
                        return this;
                    }
                }

                /**
                 * The listener is required and the date is optional, so setDate may be skipped.
                 */
                private final class DatePickerBuilder implements DatePickerComponent.Builder {
                    private LocalDate date;

                    private DatePickerInteractor.DatePickerListener params;

                    private DatePickerBuilder() {
                    }

                    @Override
                    public DatePickerComponent.Builder setParams(DatePickerInteractor.DatePickerListener params) {
                        this.params = params;
                        return this;
                    }

                    @Override
                    public DatePickerComponent.Builder setDate(LocalDate date) {
                        this.date = date;
                        return this;
                    }

                    @Override
                    public DatePickerComponent build() {
                        // The only requirement checked; a missing date passes through as null.
                        Preconditions.checkBuilderRequirement(params, DatePickerInteractor.DatePickerListener.class);

                        return new DatePickerSubcomponentImpl(new DatePickerModule(), date, params);
                    }
                }


                /**
                 * Same shape as the time picker: an optional date and a required listener, both
                 * turned into providers before the factory is built.
                 */
                private final class DatePickerSubcomponentImpl
                        implements DatePickerComponent {

                    // The date may be left unset by the builder, so it is wrapped as nullable.
                    private DatePickerSubcomponentImpl(DatePickerModule datePickerModule,
                                                       LocalDate date,
                                                       DatePickerInteractor.DatePickerListener params) {
                        this.date = InstanceFactory.createNullable(date);
                        // The listener uses create, which rejects null; the builder's check
                        // ensures it is present.
                        this.datePickerParams = InstanceFactory.create(params);
                        // Depends on this.date and datePickerParams being assigned on the two
                        // lines above; swapping the order would hand the factory null providers.
                        this.datePickerProvider = DoubleCheck.provider(new DatePickerInteractorFactory(datePickerModule, this.date, datePickerParams));
                    }

                    private Provider<DatePickerInteractor.DatePickerListener> datePickerParams;

                    private Provider<LocalDate> date;

                    private Provider<DatePickerInteractor> datePickerProvider;

                    /**
                     * The first call creates the interactor through the factory; later calls
                     * return that same instance.
                     */
                    @Override
                    public Interactor getRib() {
                        return datePickerProvider.get();
                    }
                }

                /**
                 * Besides its own interactor, exposes a builder for the ticket info child screen;
                 * every call to that method returns a new, independent builder.
                 */
                private final class HitchhikeHistoryComponentImpl implements HitchhikeHistoryComponent {

                    @Override
                    public HitchhikeTicketInfoComponent.Builder hitchhikeTicketInfoBuilder() {
                        return new HitchhikeTicketInfoBuilder();
                    }


                    /**
                     * Combines the hitchhike API provider with the outer AppConfig provider; both
                     * are read at construction time, and the interactor itself is created only on
                     * the first getRib.
                     */
                    private HitchhikeHistoryComponentImpl(HitchhikeHistoryModule hitchhikeHistoryModule) {
                        this.historyProvider = DoubleCheck.provider(
                                new HitchhikeHistoryInteractorFactory(hitchhikeHistoryModule, hitchhikeApiProvider, cacheProvider));
                    }

                    private Provider<HitchhikeHistoryInteractor> historyProvider;

                    @Override
                    public Interactor getRib() {
                        return historyProvider.get();
                    }
                }


            }


            /**
             * No inputs; each build gets a fresh AboutModule.
             */
            private final class AboutBuilder implements AboutComponent.Builder {

                private AboutBuilder() {
                }

                @Override
                public AboutComponent build() {
                    return new AboutSubcomponent(new AboutModule());
                }
            }


            /**
             * No inputs; each build creates a new CovidModule and a new subcomponent.
             */
            private final class CoronaCertificateBuilder implements
                    CovidComponent.Builder {

                private CoronaCertificateBuilder() {

                }

                @Override
                public CovidComponent build() {
                    return new CoronaCertificateSubcomponent(new CovidModule());
                }
            }

            private final class CoronaCertificateSubcomponent implements
                    CovidComponent {

                private Provider<CovidInteractor> coronaCertificateProvider;

                /**
                 * The parameter is a CovidModule despite its name; it is passed to the factory
                 * together with the outer repository provider.
                 */
                private CoronaCertificateSubcomponent(CovidModule coronaCertificateComponent) {
                    this.coronaCertificateProvider =
                            DoubleCheck.provider(new CovidInteractorFactory(coronaCertificateComponent, repositoryProvider));
                }

                @Override
                public Interactor getRib() {
                    // Memoized by DoubleCheck, so one subcomponent always yields one interactor.
                    return coronaCertificateProvider.get();
                }
            }

        }

        /**
         * Both chat id and name are required; build() fails if either setter was skipped.
         */
        private final class ChatBuilder implements ChatComponent.Builder {
            private String chatName;

            private Long chatId;

            private ChatBuilder() {
            }

            @Override
            public ChatComponent.Builder setChatId(long chatId) {
                // The long is boxed into a Long, so the field becomes non-null only once this
                // setter has been called.
                this.chatId = Objects.requireNonNull(chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(String chatName) {
                // Throws NullPointerException at once for a null name, so that mistake shows up
                // here rather than at build().
                this.chatName = Objects.requireNonNull(chatName);
                return this;
            }

            @Override
            public ChatComponent build() {
                // chatId is checked first, so when both are missing the IllegalStateException
                // names Long.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);

                // Passes the id before the name, the reverse of the field declaration order.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }

        }
    }

}
