/*
 * Builds the dependency graph for the driver app's screens. The outer component holds the context
 * and providers for app-wide objects, and every nested component reaches them through
 * AppComponent2.this, so they share those instances rather than making their own. Each builder
 * collects the values its screen needs; build() checks that each required value was set and passes
 * it, with a fresh module, to a component implementation. That component wires providers once in
 * its constructor, and getInteractor() asks them for the screen's interactor. Setters must be
 * called before build(); a missing required value makes build() throw.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import outlined.shared.factory.support.ProviderOutlines;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsComponent;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsModule;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinish;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushModule;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRibProvider;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushViewModel;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveModule;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponent;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressComponent;

/**
 * Root of the graph; the nested non-static classes read its provider fields directly, so these
 * must be assigned before any nested component is built.
 */
public final class AppComponent2 implements AppComponent {

    /**
     * Kept for the life of the component and never reassigned after construction.
     */
    private final Context context;
    /**
     * Shared by the calls and taximeter components, so both see the same AppConfig supply.
     */
    private Provider<AppConfig> cacheProvider;
    /**
     * The news component reads this field when it is constructed, so a news component built before
     * the field is assigned would capture null.
     */
    private Provider<GpsDbHelper> preferencesProvider;
    private Provider<OrderTracker> clockProvider;

    /**
     * Needs no arguments, so build() never fails; each call yields a new MainComponentImpl with
     * its own MainModule.
     */
    private final class MainBuilder implements MainComponent.Builder {
        MainBuilder() {
        }

        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * Like the main builder, each build() gives a new component with a fresh DriverServiceModule
     * and no shared state between calls.
     */
    private final class DriverServiceBuilder implements DriverServiceComponent.Builder {
        DriverServiceBuilder() {
        }

        @Override
        public DriverServiceComponent build() {
            return new DriverServiceComponentImpl(new DriverServiceModule());
        }
    }

    /**
     * Hosts the builders and components for screens reached from the main screen; its inner
     * classes use both its own state and the outer AppComponent2 providers.
     */
    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> interactorProvider;

        /**
         * A builder collects a chat id and name, and build() refuses to proceed until both are
         * present.
         */
        private final class ChatBuilder implements ChatComponent.Builder {
            /**
             * Boxed so that null can mean "not yet set" for the check in build().
             */
            private Long chatId;
            private String chatName;

            ChatBuilder() {
            }

            @Override
            public ChatComponent.Builder setChatId(final long chatId) {
                // The assignment boxes the primitive into a Long, so after this call the field is
                // non-null and build() accepts it.
                Objects.requireNonNull(this.chatId = chatId);
                return this;
            }

            @Override
            public ChatComponent.Builder setChatName(final String chatName) {
                // Fails at once on a null name, instead of letting it surface later in build().
                Objects.requireNonNull(chatName);
                this.chatName = chatName;
                return this;
            }

            @Override
            public ChatComponent build() {
                // Throws IllegalStateException if setChatId was never called; the name is checked
                // the same way next.
                Preconditions.checkBuilderRequirement(this.chatId, Long.class);
                Preconditions.checkBuilderRequirement(this.chatName, String.class);
                // The id unboxes back to long here; both values reach ChatComponentImpl unchanged.
                return new ChatComponentImpl(new ChatModule(), this.chatId, this.chatName);
            }
        }

        /**
         * Has no required inputs, so every build() succeeds with a fresh HomeModule.
         */
        private final class HomeRibBuilder implements HomeComponent.Builder {
            HomeRibBuilder() {
            }

            @Override
            public HomeComponent build() {
                return new HomeComponentImpl(new HomeModule());
            }
        }

        /**
         * Holds the components and builders for screens shown inside an offer.
         */
        private final class OfferComponentImpl implements OfferComponent {

            private final class DefaultDialogRibComponent implements DefaultDialogComponent {
                private Provider<DefaultDialogModel> modelProvider;
                private Provider<DefaultDialogInteractor> interactorProvider;

                /**
                 * Wraps the supplied model so the module's interactor factory can ask for it like
                 * any other dependency.
                 */
                DefaultDialogRibComponent(DefaultDialogModule module, DefaultDialogModel model) {
                    // InstanceFactory.create rejects a null model, so a dialog must always be
                    // given one.
                    this.modelProvider = InstanceFactory.create(model);
                    // The cast holds because InstanceFactory is itself a Factory.
                    this.interactorProvider = ProviderOutlines.defaultDialogInteractor(module, (Factory) this.modelProvider);
                }

                @Override
                public Interactor getInteractor() {
                    // Each call asks the provider again; whether the interactor is reused depends
                    // on the provider ProviderOutlines returned.
                    return this.interactorProvider.get();
                }
            }

            /**
             * Builds OfferCarsComponent rather than the main screen's CarsComponentImpl, so cars
             * opened from an offer are wired apart from those opened from the main screen.
             */
            private final class CarsRibBuilder implements CarsComponent.Builder {
                CarsRibBuilder() {
                }

                @Override
                public CarsComponent build() {
                    return new OfferCarsComponent(new CarsModule());
                }
            }

            /**
             * The tab index is required; with no setTabIndex call, build() throws.
             */
            private final class OrdersRibBuilder implements OrdersComponent.Builder {
                private Integer tabIndex;

                OrdersRibBuilder() {
                }

                @Override
                public OrdersComponent.Builder setTabIndex(int tabIndex) {
                    // Boxing the int makes the field non-null, which is what build() later tests.
                    Objects.requireNonNull(this.tabIndex = tabIndex);
                    return this;
                }

                @Override
                public OrdersComponent build() {
                    Preconditions.checkBuilderRequirement(this.tabIndex, Integer.class);
                    // The tab index is handed to the component as given, with no range check; 0,
                    // negative and large values all pass.
                    return new OfferOrdersComponent(new OrdersModule(), this.tabIndex);
                }
            }
        }

        /**
         * Collects the offer id needed to create an OfferComponentImpl.
         */
        private final class OfferComponentBuilderImpl implements OfferComponent.OfferBuilder {
            private Long offerId;

            OfferComponentBuilderImpl() {
            }

            @Override
            public OfferComponent.OfferBuilder setOfferId(final long offerId) {
                // A set id is never null once boxed, so calling setOfferId once is enough for
                // build().
                Objects.requireNonNull(this.offerId = offerId);
                return this;
            }

            @Override
            public OfferComponent build() {
                // Throws IllegalStateException naming Long when the id was not set.
                Preconditions.checkBuilderRequirement(this.offerId, Long.class);
                return new OfferComponentImpl(new OfferModule(), this.offerId);
            }
        }

        /**
         * Supplies a PushViewModel as the push screen's interactor, built from the mode passed in.
         */
        private final class PushComponentImpl implements PushComponent {
            private Provider<Integer> modeProvider;
            private Provider<PushViewModel> interactorProvider;

            PushComponentImpl(PushModule module, Integer mode) {
                // The mode is fixed for this component's lifetime; changing it means building a
                // new component.
                this.modeProvider = InstanceFactory.create(mode);
                // DoubleCheck caches the first PushViewModel, so every getInteractor() call on
                // this component returns the same object.
                this.interactorProvider = DoubleCheck.provider(new PushRibProvider(module, this.modeProvider));
            }

            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }
        }

        /**
         * Requires a mode; build() throws if setMode was not called.
         */
        private final class PushRibBuilder implements PushComponent.Builder {
            private Integer mode;

            PushRibBuilder() {
            }

            @Override
            public PushComponent.Builder setMode(int mode) {
                // Boxing guarantees a non-null field, so build() accepts any int, including 0 or
                // negatives.
                Objects.requireNonNull(this.mode = mode);
                return this;
            }

            @Override
            public PushComponent build() {
                Preconditions.checkBuilderRequirement(this.mode, Integer.class);
                return new PushComponentImpl(new PushModule(), this.mode);
            }
        }

        /**
         * Wires the news interactor to the outer component's GpsDbHelper provider.
         */
        private final class NewsComponentImpl implements NewsComponent {
            private Provider<NewsInteractor> interactorProvider;

            NewsComponentImpl(NewsModule module) {
                // Reads the outer field at construction time, so the news interactor uses whatever
                // provider is stored there at that moment.
                Provider<GpsDbHelper> preferences = AppComponent2.this.preferencesProvider;
                // Wrapped in DoubleCheck, so one NewsInteractor serves all getInteractor() calls
                // on this component.
                this.interactorProvider = DoubleCheck.provider(new NewsInteractorFactory(module, preferences));
            }

            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }
        }

        private final class NewsBuilder implements NewsComponent.Builder {
            NewsBuilder() {
            }

            @Override
            public NewsComponent build() {
                // A new NewsModule per build, so two news components never share an interactor.
                return new NewsComponentImpl(new NewsModule());
            }
        }

        /**
         * Takes its dependencies from the outer repositoryProvider and hiveBusProvider.
         */
        private final class StandsComponentImpl implements StandsComponent {
            private Provider<StandsInteractor> interactorProvider;

            StandsComponentImpl(StandsModule module) {
                // Both outer providers are read when the component is made and passed along to
                // ProviderOutlines.
                this.interactorProvider = ProviderOutlines.standsInteractor(module, AppComponent2.this.repositoryProvider,
                        AppComponent2.this.hiveBusProvider);
            }

            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }
        }

        private final class StandsBuilder implements StandsComponent.Builder {
            StandsBuilder() {
            }

            @Override
            public StandsComponent build() {
                // Needs no inputs, so build() always succeeds.
                return new StandsComponentImpl(new StandsModule());
            }
        }

        /**
         * Main-screen version of the cars component; it uses the outer repository provider.
         */
        private final class CarsComponentImpl implements CarsComponent {
            private Provider<CarsInteractor> interactorProvider;

            CarsComponentImpl(CarsModule module) {
                // Only repositoryProvider is passed; the cars interactor gets no bus or config
                // provider here.
                this.interactorProvider = ProviderOutlines.carsInteractor(module, AppComponent2.this.repositoryProvider);
            }

            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }
        }

        private final class CarsBuilder implements CarsComponent.Builder {
            CarsBuilder() {
            }

            @Override
            public CarsComponent build() {
                // Each build creates a separate component with its own CarsModule.
                return new CarsComponentImpl(new CarsModule());
            }
        }

        /**
         * Takes the repository, AppConfig and bus providers from the outer component.
         */
        private final class CallsComponentImpl implements CallsComponent {
            private Provider<CallsInteractor> interactorProvider;

            CallsComponentImpl(CallsModule module) {
                // Passing AppConfig through cacheProvider means calls and taximeter share the same
                // configuration source.
                this.interactorProvider = ProviderOutlines.callsInteractor(module, AppComponent2.this.repositoryProvider,
                        AppComponent2.this.cacheProvider, AppComponent2.this.hiveBusProvider);
            }

            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }
        }

        private final class CallsBuilder implements CallsComponent.Builder {
            CallsBuilder() {
            }

            @Override
            public CallsComponent build() {
                // Needs no arguments; every build() returns an independent component.
                return new CallsComponentImpl(new CallsModule());
            }
        }

        /**
         * Main taximeter screen: it makes its own interactor and also hands out builders for every
         * screen that can open from it.
         */
        private final class TaximeterHiveComponentImpl implements TaximeterHiveComponent {
            private Provider<Long> taximeterIdProvider;
            private Provider<TaximeterHiveInteractor> interactorProvider;

            /**
             * The taximeter id is wrapped like the other bound values, so a null id is rejected
             * here.
             */
            TaximeterHiveComponentImpl(TaximeterHiveModule module, Long taximeterId) {
                this.taximeterIdProvider = InstanceFactory.create(taximeterId);
                // The interactor gets the id plus six outer providers; DoubleCheck makes one
                // interactor that every getInteractor() call reuses.
                this.interactorProvider = DoubleCheck.provider(TaximeterHiveInteractorFactory.create(module, this.taximeterIdProvider,
                        AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider, AppComponent2.this.dataProvider,
                        AppComponent2.this.locationMonitorProvider, AppComponent2.this.apiProviderProvider,
                        AppComponent2.this.hiveBusProvider));
            }

            /**
             * Each getter returns a new, empty builder, so arguments set on one builder never
             * carry over to another.
             */
            @Override
            public EditAddressListComponent.EditAddressListComponentBuilder getEditAddressListBuilder() {
                return new EditAddressListSubBuilder();
            }

            @Override
            public OrderFinish.Builder getOrderFinishBuilder() {
                return new OrderFinishBuilder();
            }

            @Override
            public OrdersComponent.Builder getOrdersBuilder() {
                return new TaximeterHiveOrdersBuilder();
            }

            @Override
            public ValidateAddressComponent.ValidateAddressBuilder getValidateAddressBuilder() {
                return new ValidateAddressBuilder();
            }

            @Override
            public ChatComponent.Builder getChatBuilder() {
                return new ChatSubBuilder();
            }

            @Override
            public OrderWorkComponent.Builder getOrderWorkBuilder() {
                return new OrderWorkBuilder();
            }

            @Override
            public OrderLateArrivalComponent.Builder getOrderLateArrivalBuilder() {
                return new OrderLateArrivalRibBuilder();
            }

            @Override
            public TaximeterMenuComponent.Builder getTaximeterMenuBuilder() {
                return new TaximeterMenuBuilder();
            }

            @Override
            public OrderDetailsComponent.Builder getOrderDetailsBuilder() {
                return new OrderDetailsBuilder();
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
                return new DefaultDialogSubcomponentBuilderImpl();
            }

            @Override
            public CallsComponent.Builder getCallsBuilder() {
                return new CallsSubBuilder();
            }

            /**
             * Returns the single cached TaximeterHiveInteractor for this component.
             */
            @Override
            public Interactor getInteractor() {
                return this.interactorProvider.get();
            }

            /**
             * Late-arrival screen opened from the taximeter, bound to one order id.
             */
            private final class OrderLateArrivalRibComponent implements OrderLateArrivalComponent {
                private Provider<Long> orderIdProvider;
                private Provider<OrderLateArrivalInteractor> interactorProvider;

                OrderLateArrivalRibComponent(OrderLateArrivalModule module, Long orderId) {
                    // The order id stays fixed for this component; a different order needs a new
                    // component.
                    this.orderIdProvider = InstanceFactory.create(orderId);
                    // Takes the outer bus provider as a raw Provider, so the factory accepts it
                    // without a type check on what it supplies.
                    Provider busProvider = AppComponent2.this.hiveBusProvider;
                    // DoubleCheck gives one OrderLateArrivalInteractor per component, made on the
                    // first getInteractor() call.
                    this.interactorProvider = DoubleCheck.provider(
                            new OrderLateArrivalInteractorFactory(module, this.orderIdProvider, busProvider));
                }

                @Override
                public Interactor getInteractor() {
                    return this.interactorProvider.get();
                }
            }

            /**
             * Returned by getOrderLateArrivalBuilder(); the caller must set the order id before
             * build().
             */
            private final class OrderLateArrivalRibBuilder implements OrderLateArrivalComponent.Builder {
                private Long orderId;

                OrderLateArrivalRibBuilder() {
                }

                @Override
                public OrderLateArrivalComponent.Builder setOrderId(long orderId) {
                    // Boxing into Long makes the field non-null, so a later build() passes its
                    // check.
                    Objects.requireNonNull(this.orderId = orderId);
                    return this;
                }

                @Override
                public OrderLateArrivalComponent build() {
                    // Throws IllegalStateException if setOrderId was skipped, before any module or
                    // component is created.
                    Preconditions.checkBuilderRequirement(this.orderId, Long.class);
                    // Each build uses a new OrderLateArrivalModule, so interactors for different
                    // orders stay separate.
                    return new OrderLateArrivalRibComponent(new OrderLateArrivalModule(), this.orderId);
                }
            }
        }
    }
}
