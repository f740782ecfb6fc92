/*
 * Builds the object graph for the app's screen units. An outer app-level object holds shared
 * providers, and each nested component class builds one screen's interactor from its parents'
 * providers plus values passed in through a builder. The nesting follows the screens: the main
 * component holds chat, dialog, news, cars and home parts. Inside home, the hitchhike tickets part
 * holds ticket info, which holds create-ticket and its address, car, time, date and edit-dialog
 * pickers. A caller gets a builder from the parent, sets its values, calls build(), then
 * getInteractor(). Shared providers are read through the enclosing instances (AppComponent2.this
 * and similar), so nested graphs use the same provider objects.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import app.shared.di.helpers.RibProviders;
import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.List;
import java.util.Objects;
import javax.inject.Provider;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import ru.aldera.hivetaxidriverapp.data.Preferences;
import ru.aldera.hivetaxidriverapp.data.Repository;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.model.hitchhike.HitchhikeAddress;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoModule;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPresenter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerModule;

// Dagger component implementation that wires the app's RIB subcomponents.
public final class AppComponent2 implements AppComponent {
    /**
     * The provider fields at this level are read by nested components through AppComponent2.this.
     * Changing one here changes what every nested graph receives.
     */
    private final Context context;
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<Preferences> preferencesProvider;
    private Provider<Repository> repositoryProvider;
    private Provider<WeakHandler> weakHandlerProvider;

    /**
     * Non-static inner class, so each nested component can reach the app-level providers through
     * AppComponent2.this. Every component built below belongs to one instance of this class.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainPresenter> mainPresenterProvider;

        /**
         * Collects the chat id and name for a chat component. Each builder instance holds its own
         * values, and build() refuses to run until both have been set.
         */
        private final class ChatComponentBuilder implements ChatComponent.Builder {
            /**
             * Boxed types let null mean "not yet set"; build() tests exactly that.
             */
            private Long chatId;
            private String chatName;

            ChatComponentBuilder() {}

            @Override
            public ChatComponent.Builder chatId(long chatId) {
                // The primitive is autoboxed, so requireNonNull here always passes. The boxed
                // value is stored so build() can tell a set id apart from an unset one.
                Long boxedChatId = chatId;
                Objects.requireNonNull(boxedChatId);
                this.chatId = boxedChatId;
                return this;
            }

            @Override
            public ChatComponent.Builder chatName(String chatName) {
                // A null name fails at once with a NullPointerException, before build() is
                // reached.
                Objects.requireNonNull(chatName);
                this.chatName = chatName;
                return this;
            }

            @Override
            public ChatComponent build() {
                // checkBuilderRequirement throws IllegalStateException naming the class when the
                // field is still null. For example, calling only chatName("x") and then build()
                // fails on the Long check, before any component is created.
                Preconditions.checkBuilderRequirement(chatId, Long.class);
                Preconditions.checkBuilderRequirement(chatName, String.class);
                // A fresh ChatModule is made on every build(), so two chat components never share
                // module state.
                return new ChatComponentImpl(new ChatModule(), chatId, chatName);
            }
        }

        /**
         * Dialog component for the main level. It wraps the given model in a fixed-value provider
         * and hands it to the shared helper that makes the interactor.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;
            private Provider<DefaultDialogInteractor> interactorProvider;

            DefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                // InstanceFactory.create rejects null. The builder has already checked the model,
                // so this only guards direct construction.
                modelProvider = InstanceFactory.create(model);
                // InstanceFactory.create returns a Factory, and the helper takes a Factory, hence
                // the cast. The helper decides how the interactor is created and whether it is
                // reused.
                interactorProvider = RibProviders.defaultDialogInteractorProvider(module, (Factory) modelProvider);
            }

            @Override
            public Interactor getInteractor() {
                // Each call goes through the helper-built provider, so whether repeated calls
                // return the same interactor depends on that provider.
                return interactorProvider.get();
            }
        }

        /**
         * Builder for the main-level dialog component. It requires exactly one value, the model.
         */
        private final class DefaultDialogComponentBuilder implements DefaultDialogComponent.Builder {
            private DefaultDialogModel model;

            DefaultDialogComponentBuilder() {}

            @Override
            public DefaultDialogComponent.Builder model(DefaultDialogModel model) {
                // Null is refused at set time, so a builder never holds a null model once model()
                // has been called.
                Objects.requireNonNull(model);
                this.model = model;
                return this;
            }

            @Override
            public DefaultDialogComponent build() {
                // Fails only when model() was never called, because null is already refused in
                // model().
                Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                return new DefaultDialogComponentImpl(new DefaultDialogModule(), model);
            }
        }

        /**
         * News component. It uses the outer component's news provider and adds nothing of its own
         * but a module.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> newsInteractorProvider;

            NewsComponentImpl(NewsModule module) {
                // Read from the outer app-level object as a raw Provider. Every news component
                // therefore draws from the same source provider.
                Provider newsSourceProvider = AppComponent2.this.newsRepositoryProvider;
                // DoubleCheck memoizes. The first getInteractor() call creates the NewsInteractor,
                // and later calls on this component return that same object. A new
                // NewsComponentImpl makes a new one.
                newsInteractorProvider = DoubleCheck.provider(new NewsInteractorFactory(module, newsSourceProvider));
            }

            @Override
            public Interactor getInteractor() {
                return newsInteractorProvider.get();
            }
        }

        /**
         * Cars component. Its interactor is made by the shared helper from the module and the
         * outer cars provider.
         */
        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsInteractor> carsInteractorProvider;

            CarsComponentImpl(CarsModule module) {
                // The outer provider is passed as-is, so all cars components share it. The helper
                // alone decides how the interactor is scoped.
                carsInteractorProvider = RibProviders.carsInteractorProvider(module,
                        AppComponent2.this.carsRepositoryProvider);
            }

            @Override
            public Interactor getInteractor() {
                return carsInteractorProvider.get();
            }
        }

        /**
         * Home component. It is the parent of the hitchhike tickets graph below, which reads
         * providers from both this level and the app level.
         */
        private final class HomeComponentImpl implements HomeComponent {
            private Provider<HomeInteractor> homeInteractorProvider;

            /**
             * Its hitchhikeApiProvider is the one that ticket info, create-ticket and address
             * components read through HitchhikeTicketsComponentImpl.this. All of them share this
             * single API provider.
             */
            private final class HitchhikeTicketsComponentImpl implements HitchhikeTicketsComponent {
                private Provider<HitchhikeApi> hitchhikeApiProvider;
                private Provider<HitchhikeTicketsInteractor> hitchhikeTicketsInteractorProvider;

                /**
                 * Ticket-info component. It binds the ticket values given at build time, combines
                 * them with the hitchhike API and the app repository, and acts as parent for the
                 * create-ticket and dialog builders.
                 */
                private final class TicketInfoComponentImpl implements HitchhikeTicketInfoComponent {
                    /**
                     * ticketType and ticketId are bound with create and must not be null.
                     * optionalId and listener are bound with createNullable and may be null.
                     */
                    private Provider<Byte> ticketTypeProvider;
                    private Provider<Long> ticketIdProvider;
                    private Provider<Long> optionalIdProvider;
                    private Provider<HitchhikeTicketInfoInteractor.Listener> listenerProvider;
                    private Provider<HitchhikeTicketInfoInteractor> interactorProvider;

                    TicketInfoComponentImpl(HitchhikeTicketInfoModule module, Byte ticketType, Long ticketId,
                            Long optionalId, HitchhikeTicketInfoInteractor.Listener listener) {
                        // create throws NullPointerException right away if ticketType or ticketId
                        // is null, so construction fails before any interactor exists.
                        ticketTypeProvider = InstanceFactory.create(ticketType);
                        ticketIdProvider = InstanceFactory.create(ticketId);
                        // createNullable accepts null, so the interactor can receive a null
                        // optional id and a null listener.
                        optionalIdProvider = InstanceFactory.createNullable(optionalId);
                        listenerProvider = InstanceFactory.createNullable(listener);
                        // The argument order must match the factory's create signature: module,
                        // type, id, optional id, listener, API, repository. DoubleCheck makes the
                        // interactor once per ticket-info component.
                        interactorProvider = DoubleCheck.provider(HitchhikeTicketInfoInteractorFactory.create(module,
                                ticketTypeProvider, ticketIdProvider, optionalIdProvider, listenerProvider,
                                HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider,
                                AppComponent2.this.repositoryProvider));
                    }

                    @Override
                    public HitchhikeCreateTicketComponent.Builder createTicketBuilder() {
                        // A new builder on every call, so values set for one create-ticket screen
                        // never carry over to the next.
                        return new CreateTicketComponentBuilder();
                    }

                    @Override
                    public DefaultDialogComponent.Builder defaultDialogBuilder() {
                        // Returns this component's own dialog builder rather than the main-level
                        // one. The dialog built from it is a class nested under ticket info.
                        return new TicketInfoDialogComponentBuilder();
                    }

                    @Override
                    public Interactor getInteractor() {
                        // Memoized: repeated calls on one ticket-info component return the same
                        // interactor.
                        return interactorProvider.get();
                    }

                    /**
                     * Create-ticket component. It combines the listener and arguments from its
                     * builder with three outer providers: the hitchhike API, the repository and
                     * the location monitor. It is also the parent of the picker builders below.
                     */
                    private final class CreateTicketComponentImpl implements HitchhikeCreateTicketComponent {
                        private Provider<HitchhikeCreateTicketInteractor.Listener> listenerProvider;
                        private Provider<HitchhikeCreateTicketInteractor.Arguments> argumentsProvider;
                        private Provider<HitchhikeCreateTicketInteractor> interactorProvider;

                        CreateTicketComponentImpl(HitchhikeCreateTicketModule module,
                                HitchhikeCreateTicketInteractor.Listener listener,
                                HitchhikeCreateTicketInteractor.Arguments arguments) {
                            // Both values are bound with createNullable because the builder never
                            // checks them. A builder left unset produces null listener and null
                            // arguments here.
                            listenerProvider = InstanceFactory.createNullable(listener);
                            argumentsProvider = InstanceFactory.createNullable(arguments);
                            // The argument order must match the factory: module, listener,
                            // arguments, API, repository, location monitor. The interactor is
                            // memoized per create-ticket component.
                            interactorProvider = DoubleCheck.provider(HitchhikeCreateTicketInteractorFactory.create(
                                    module, listenerProvider, argumentsProvider,
                                    HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider,
                                    AppComponent2.this.repositoryProvider,
                                    AppComponent2.this.locationMonitorProvider));
                        }

                        /**
                         * This and the following builder getters each return a fresh builder. No
                         * picker state is shared between two calls.
                         */
                        @Override
                        public HitchhikeAddressesComponent.Builder addressesBuilder() {
                            return new HitchhikeAddressesComponentBuilder();
                        }

                        @Override
                        public HitchhikeCarsComponent.Builder carsBuilder() {
                            return new HitchhikeCarsComponentBuilder();
                        }

                        @Override
                        public TimePickerComponent.Builder timePickerBuilder() {
                            return new TimePickerComponentBuilder();
                        }

                        @Override
                        public EditDialogComponent.Builder editDialogBuilder() {
                            return new EditDialogComponentBuilder();
                        }

                        @Override
                        public DatePickerComponent.Builder datePickerBuilder() {
                            return new DatePickerComponentBuilder();
                        }

                        @Override
                        public Interactor getInteractor() {
                            // Memoized by DoubleCheck, so one create-ticket component always
                            // returns the same interactor.
                            return interactorProvider.get();
                        }

                        /**
                         * Car list picker component. The list and listener are both required, and
                         * its interactor uses no outer providers.
                         */
                        private final class HitchhikeCarsComponentImpl implements HitchhikeCarsComponent {
                            private Provider<List<CarInfo>> carsProvider;
                            private Provider<HitchhikeCarsInteractor.Listener> listenerProvider;
                            private Provider<HitchhikeCarsInteractor> interactorProvider;

                            HitchhikeCarsComponentImpl(HitchhikeCarsModule module, List cars,
                                    HitchhikeCarsInteractor.Listener listener) {
                                // create rejects null. The list is bound as given, and its
                                // elements are not checked.
                                carsProvider = InstanceFactory.create(cars);
                                listenerProvider = InstanceFactory.create(listener);
                                // DoubleCheck gives one HitchhikeCarsInteractor per component,
                                // made on the first getInteractor() call.
                                interactorProvider = DoubleCheck.provider(
                                        new HitchhikeCarsInteractorFactory(module, carsProvider, listenerProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder for the car picker. Its setters accept null, and build() is
                         * where missing values are caught.
                         */
                        private final class HitchhikeCarsComponentBuilder implements HitchhikeCarsComponent.Builder {
                            private List<CarInfo> cars;
                            private HitchhikeCarsInteractor.Listener listener;

                            HitchhikeCarsComponentBuilder() {}

                            @Override
                            public HitchhikeCarsComponent.Builder listener(HitchhikeCarsInteractor.Listener listener) {
                                this.listener = listener;
                                return this;
                            }

                            /**
                             * Takes a raw List, so the element type is not checked at compile time
                             * here.
                             */
                            @Override
                            public HitchhikeCarsComponent.Builder cars(List cars) {
                                this.cars = cars;
                                return this;
                            }

                            @Override
                            public HitchhikeCarsComponent build() {
                                // For example, setting only listener(...) and then calling build()
                                // throws IllegalStateException naming List. The listener check
                                // below runs only after the list passes.
                                Preconditions.checkBuilderRequirement(cars, List.class);
                                Preconditions.checkBuilderRequirement(listener, HitchhikeCarsInteractor.Listener.class);
                                // A new module every build(), matching the other builders.
                                return new HitchhikeCarsComponentImpl(new HitchhikeCarsModule(), cars, listener);
                            }
                        }

                        /**
                         * Edit-dialog component, built the same way as the dialog components: a
                         * fixed model provider fed to the shared helper.
                         */
                        private final class EditDialogComponentImpl implements EditDialogComponent {
                            private Provider<EditDialogModel> modelProvider;
                            private Provider<EditDialogInteractor> interactorProvider;

                            EditDialogComponentImpl(EditDialogModule module, EditDialogModel model) {
                                modelProvider = InstanceFactory.create(model);
                                // The cast is needed because the helper takes a Factory, and
                                // InstanceFactory.create returns one.
                                interactorProvider = RibProviders.editDialogInteractorProvider(module,
                                        (Factory) modelProvider);
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder for the edit dialog. The model is the only and required value.
                         */
                        private final class EditDialogComponentBuilder implements EditDialogComponent.Builder {
                            private EditDialogModel model;

                            EditDialogComponentBuilder() {}

                            @Override
                            public EditDialogComponent.Builder model(EditDialogModel model) {
                                // Null fails here at set time, so the check in build() only
                                // catches a model that was never set.
                                Objects.requireNonNull(model);
                                this.model = model;
                                return this;
                            }

                            @Override
                            public EditDialogComponent build() {
                                Preconditions.checkBuilderRequirement(model, EditDialogModel.class);
                                return new EditDialogComponentImpl(new EditDialogModule(), model);
                            }
                        }

                        /**
                         * Time picker component. The title and time are optional and may be null,
                         * while the listener is required.
                         */
                        private final class TimePickerComponentImpl implements TimePickerComponent {
                            private Provider<String> titleProvider;
                            private Provider<LocalTime> timeProvider;
                            private Provider<TimePickerInteractor.Listener> listenerProvider;
                            private Provider<TimePickerInteractor> interactorProvider;

                            TimePickerComponentImpl(TimePickerModule module, String title, LocalTime time,
                                    TimePickerInteractor.Listener listener) {
                                // createNullable lets the title and the initial time be null. The
                                // interactor factory receives those nulls as they are.
                                titleProvider = InstanceFactory.createNullable(title);
                                timeProvider = InstanceFactory.createNullable(time);
                                // create rejects a null listener, which build() has already
                                // checked.
                                listenerProvider = InstanceFactory.create(listener);
                                // Memoized per component, with the argument order module, title,
                                // time, listener.
                                interactorProvider = DoubleCheck.provider(new TimePickerInteractorFactory(module,
                                        titleProvider, timeProvider, listenerProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder for the time picker. Only listener() is mandatory.
                         */
                        private final class TimePickerComponentBuilder implements TimePickerComponent.Builder {
                            private String title;
                            private LocalTime time;
                            private TimePickerInteractor.Listener listener;

                            TimePickerComponentBuilder() {}

                            @Override
                            public TimePickerComponent.Builder listener(TimePickerInteractor.Listener listener) {
                                this.listener = listener;
                                return this;
                            }

                            @Override
                            public TimePickerComponent.Builder time(LocalTime time) {
                                this.time = time;
                                return this;
                            }

                            @Override
                            public TimePickerComponent build() {
                                // Only the listener is checked. For example, a builder given just
                                // listener(l) builds a picker whose title and time providers both
                                // yield null.
                                Preconditions.checkBuilderRequirement(listener, TimePickerInteractor.Listener.class);
                                return new TimePickerComponentImpl(new TimePickerModule(), title, time, listener);
                            }

                            @Override
                            public TimePickerComponent.Builder title(String title) {
                                this.title = title;
                                return this;
                            }
                        }

                        /**
                         * Date picker component. The starting date is optional, and the listener
                         * is required.
                         */
                        private final class DatePickerComponentImpl implements DatePickerComponent {
                            private Provider<LocalDate> dateProvider;
                            private Provider<DatePickerInteractor.Listener> listenerProvider;
                            private Provider<DatePickerInteractor> interactorProvider;

                            DatePickerComponentImpl(DatePickerModule module, LocalDate date,
                                    DatePickerInteractor.Listener listener) {
                                // A null date is allowed and passed to the interactor factory as
                                // null.
                                dateProvider = InstanceFactory.createNullable(date);
                                listenerProvider = InstanceFactory.create(listener);
                                // DoubleCheck gives one DatePickerInteractor per component.
                                interactorProvider = DoubleCheck.provider(
                                        new DatePickerInteractorFactory(module, dateProvider, listenerProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder for the date picker. Its setters accept null, and build() checks
                         * the listener alone.
                         */
                        private final class DatePickerComponentBuilder implements DatePickerComponent.Builder {
                            private LocalDate date;
                            private DatePickerInteractor.Listener listener;

                            DatePickerComponentBuilder() {}

                            @Override
                            public DatePickerComponent.Builder listener(DatePickerInteractor.Listener listener) {
                                this.listener = listener;
                                return this;
                            }

                            @Override
                            public DatePickerComponent.Builder date(LocalDate date) {
                                this.date = date;
                                return this;
                            }

                            @Override
                            public DatePickerComponent build() {
                                // Throws IllegalStateException if listener() was never called or
                                // was given null. The date may stay unset.
                                Preconditions.checkBuilderRequirement(listener, DatePickerInteractor.Listener.class);
                                return new DatePickerComponentImpl(new DatePickerModule(), date, listener);
                            }
                        }

                        /**
                         * Address picker component. It needs a listener, an address type and an
                         * address, and reads the shared hitchhike API through
                         * HitchhikeTicketsComponentImpl.this.
                         */
                        private final class HitchhikeAddressesComponentImpl implements HitchhikeAddressesComponent {
                            private Provider<HitchhikeAddressesInteractor.Listener> listenerProvider;
                            private Provider<Byte> addressTypeProvider;
                            private Provider<HitchhikeAddress> addressProvider;
                            private Provider<HitchhikeAddressesInteractor> interactorProvider;

                            HitchhikeAddressesComponentImpl(HitchhikeAddressesModule module,
                                    HitchhikeAddressesInteractor.Listener listener, Byte addressType,
                                    HitchhikeAddress address) {
                                // All three values are bound with create, so any null throws
                                // NullPointerException. The builder rules that out first.
                                listenerProvider = InstanceFactory.create(listener);
                                addressTypeProvider = InstanceFactory.create(addressType);
                                addressProvider = InstanceFactory.create(address);
                                // The order here differs from the fields: module, API, listener,
                                // address type, address. It must match the factory's create
                                // signature.
                                interactorProvider = DoubleCheck.provider(HitchhikeAddressesInteractorFactory.create(
                                        module, HitchhikeTicketsComponentImpl.this.hitchhikeApiProvider,
                                        listenerProvider, addressTypeProvider, addressProvider));
                            }

                            @Override
                            public Interactor getInteractor() {
                                return interactorProvider.get();
                            }
                        }

                        /**
                         * Builder for the address picker. All three values are required at
                         * build().
                         */
                        private final class HitchhikeAddressesComponentBuilder
                                implements HitchhikeAddressesComponent.Builder {
                            private HitchhikeAddressesInteractor.Listener listener;
                            private Byte addressType;
                            private HitchhikeAddress address;

                            HitchhikeAddressesComponentBuilder() {}

                            @Override
                            public HitchhikeAddressesComponent.Builder addressType(byte addressType) {
                                // The byte is autoboxed, so this check always passes. The field
                                // stays null only until addressType() is first called.
                                Byte boxedAddressType = addressType;
                                Objects.requireNonNull(boxedAddressType);
                                this.addressType = boxedAddressType;
                                return this;
                            }

                            @Override
                            public HitchhikeAddressesComponent.Builder listener(
                                    HitchhikeAddressesInteractor.Listener listener) {
                                // Null is stored without complaint here and rejected later by
                                // build().
                                this.listener = listener;
                                return this;
                            }

                            @Override
                            public HitchhikeAddressesComponent build() {
                                // The checks run in the order listener, address type, address. The
                                // first one missing decides which IllegalStateException is thrown.
                                Preconditions.checkBuilderRequirement(listener,
                                        HitchhikeAddressesInteractor.Listener.class);
                                Preconditions.checkBuilderRequirement(addressType, Byte.class);
                                Preconditions.checkBuilderRequirement(address, HitchhikeAddress.class);
                                return new HitchhikeAddressesComponentImpl(new HitchhikeAddressesModule(), listener,
                                        addressType, address);
                            }

                            @Override
                            public HitchhikeAddressesComponent.Builder address(HitchhikeAddress address) {
                                // Like listener(), a null address is not refused here, only at
                                // build().
                                this.address = address;
                                return this;
                            }
                        }
                    }

                    /**
                     * Builder for the create-ticket component. It has no required values: anything
                     * left unset reaches the component as null.
                     */
                    private final class CreateTicketComponentBuilder implements HitchhikeCreateTicketComponent.Builder {
                        private HitchhikeCreateTicketInteractor.Listener listener;
                        private HitchhikeCreateTicketInteractor.Arguments arguments;

                        CreateTicketComponentBuilder() {}

                        @Override
                        public HitchhikeCreateTicketComponent.Builder listener(
                                HitchhikeCreateTicketInteractor.Listener listener) {
                            this.listener = listener;
                            return this;
                        }

                        @Override
                        public HitchhikeCreateTicketComponent.Builder arguments(
                                HitchhikeCreateTicketInteractor.Arguments arguments) {
                            this.arguments = arguments;
                            return this;
                        }

                        @Override
                        public HitchhikeCreateTicketComponent build() {
                            // No checkBuilderRequirement calls here. A build() with nothing set is
                            // valid and yields nullable listener and arguments providers.
                            return new CreateTicketComponentImpl(new HitchhikeCreateTicketModule(), listener,
                                    arguments);
                        }
                    }

                    /**
                     * Dialog component owned by the ticket-info component. It is built like the
                     * main-level dialog component but nested here, so it is tied to its
                     * ticket-info instance.
                     */
                    private final class TicketInfoDialogComponentImpl implements DefaultDialogComponent {
                        private Provider<DefaultDialogModel> modelProvider;
                        private Provider<DefaultDialogInteractor> interactorProvider;

                        TicketInfoDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
                            // The builder has already refused null, so create does not throw here
                            // when reached through the builder.
                            modelProvider = InstanceFactory.create(model);
                            // The cast to Factory satisfies the helper's parameter type. The
                            // helper controls how the interactor is created.
                            interactorProvider = RibProviders.defaultDialogInteractorProvider(module,
                                    (Factory) modelProvider);
                        }

                        @Override
                        public Interactor getInteractor() {
                            return interactorProvider.get();
                        }
                    }

                    /**
                     * Builder returned by defaultDialogBuilder() on ticket info. The model is
                     * required.
                     */
                    private final class TicketInfoDialogComponentBuilder implements DefaultDialogComponent.Builder {
                        private DefaultDialogModel model;

                        TicketInfoDialogComponentBuilder() {}

                        @Override
                        public DefaultDialogComponent.Builder model(DefaultDialogModel model) {
                            // Null is refused when set, so build() only fails if model() was never
                            // called.
                            Objects.requireNonNull(model);
                            this.model = model;
                            return this;
                        }

                        @Override
                        public DefaultDialogComponent build() {
                            Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                            // A fresh module per build(), so separate dialogs opened from one
                            // ticket-info screen get separate components.
                            return new TicketInfoDialogComponentImpl(new DefaultDialogModule(), model);
                        }
                    }
                }
            }
        }
    }
}
