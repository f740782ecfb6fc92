/*
 * Builds the driver app's object graph by hand, in the shape Dagger generates. App-wide providers
 * live as fields of the outer component, and nested builder and component classes create
 * screen-level components on demand. Each builder's build() makes a new module and a new
 * component. Because these are inner classes, their factories read the outer providers through
 * AppComponent2.this, so every screen shares the same app-level instances. Interactors are created
 * lazily through DoubleCheck, so each component instance returns one interactor from
 * getInteractor(), and components nest from main to home to the certificate and hitchhike ticket
 * screens.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule;
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponent;
import ru.aldera.hivetaxidriverapp.di.DebugComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeApiFactory;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsComponent;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsHolder;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPresenter;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushComponent;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.di.SupportComponent;
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponent;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

// Dagger component: holds the app-wide providers and builds the screen subcomponents.
public final class AppComponent2 implements AppComponent {
  private final Context context;

  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<LocationMonitor> locationMonitorProvider;

  /**
   * Supplies DriverSettings; HomeInteractorFactory receives it right after the DriverState
   * provider.
   */
  private Provider<DriverSettings> dataProvider;

  /**
   * Supplies AppConfig, which both the home interactor and the hitchhike tickets interactor read.
   */
  private Provider<AppConfig> cacheProvider;

  /**
   * Supplies DriverState; it is the only app-level dependency of the corona certificate interactor
   * and the first one given to the home interactor.
   */
  private Provider<DriverState> repositoryProvider;

  /**
   * Supplies GpsDbHelper.
   */
  private Provider<GpsDbHelper> preferencesProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  private Provider<SoundPlayer> utilsProvider;

  /**
   * Each build() call yields a new MainComponentImpl with a fresh MainPlaceholder, so two calls
   * share no state held by the main component.
   */
  private final class MainBuilder implements MainComponent.Builder {
    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  /**
   * Follows the same pattern for the driver service: no inputs are required, and each build
   * creates a new DriverServiceModule.
   */
  private final class DriverServiceBuilder implements DriverServiceComponent.Builder {
    @Override
    public DriverServiceComponent build() {
      return new DriverServiceComponentImpl(new DriverServiceModule());
    }
  }

  /**
   * Middle layer of the graph; as an inner class, it and everything nested in it can reach both
   * its own fields and the outer app providers.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainPresenter> mainPresenterProvider;

    /**
     * The only builder here with required inputs: both setters must be called before build(), in
     * either order, and each returns this so the calls can be chained.
     */
    private final class ChatBuilder implements ChatComponent.ChatRibBuilder {
      /**
       * Boxed Long rather than long, so an id that was never set stays null and build() can detect
       * it.
       */
      private Long chatId;

      private String chatName;

      @Override
      public ChatComponent.ChatRibBuilder setChatId(long chatId) {
        // The parameter is a primitive long, so autoboxing always yields a non-null value and this
        // check cannot fail; it still marks the id as set.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatComponent.ChatRibBuilder setChatName(String chatName) {
        // A null chat name fails here with NullPointerException at once, rather than later in
        // build().
        this.chatName = Objects.requireNonNull(chatName);
        return this;
      }

      @Override
      public ChatComponent build() {
        // Throws IllegalStateException naming the missing type if a setter was skipped; for
        // example, calling only setChatId(42) and then build() fails on the chatName check below.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // The checked values go to the component together with a fresh ChatModule, so each chat
        // screen gets its own component bound to one id and one name.
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    private final class CarsBuilder implements CarsComponent.Builder {
      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {
      @Override
      public CallsComponent build() {
        return new CallsSubcomponent(new CallsModule());
      }
    }
    /**
     * Home-screen component; most of its methods only hand out a new builder for a child screen,
     * and the child components it defines are inner classes so they share the outer providers.
     */
    private final class HomeComponentImpl implements HomeComponent {

      private Provider<HomeInteractor> homeProvider;

      private HomeComponentImpl(final HomeModule homeModule) {
        // DoubleCheck caches the first interactor the factory creates, so repeated getInteractor()
        // calls on one HomeComponentImpl return the same HomeInteractor, while a new
        // HomeComponentImpl gets a new one. The factory receives the outer providers rather than
        // their values, so those dependencies are resolved only when the interactor is first
        // requested.
        this.homeProvider = DoubleCheck.provider(new HomeInteractorFactory(homeModule, AppComponent2.this.repositoryProvider, AppComponent2.this.dataProvider, AppComponent2.this.cacheProvider, AppComponent2.this.locationMonitorProvider, AppComponent2.this.hiveBusProvider));
      }

      /**
       * Every builder method returns a new builder object and nothing is cached between calls, so
       * each child screen built from here gets its own component.
       */
      @Override
      public AboutComponent.Builder aboutBuilder() {
        return new AboutBuilder();
      }

      @Override
      public CarsComponent.Builder carsBuilder() {
        return new CarsBuilderHome();
      }

      @Override
      public OrdersComponent.Builder ordersRib() {
        return new OrdersBuilderImpl();
      }

      @Override
      public CovidComponent.Builder coronaCertificateBuilder() {
        return new CoronaCertificateBuilder();
      }

      @Override
      public SettingsComponent.Builder settingsBuilder() {
        return new SettingsBuilder();
      }

      @Override
      public OptionsComponent.Builder optionsBuilder() {
        return new OptionsBuilder();
      }

      @Override
      public DriverPlansComponent.ComponentBuilder driverPlansBuilder() {
        return new DriverPlansBuilderImpl();
      }

      @Override
      public PushComponent.Builder pushBuilder() {
        return new PushBuilder();
      }

      @Override
      public SupportComponent.Builder supportBuilder() {
        return new SupportBuilder();
      }

      @Override
      public StandsComponent.Builder standsBuilder() {
        return new StandsBuilder();
      }

      @Override
      public DebugComponent.Builder debugBuilder() {
        return new DebugBuilder();
      }

      @Override
      public MoneyComponent.Builder moneyBuilder() {
        return new MoneyBuilder();
      }

      @Override
      public HitchhikeTicketsComponent.Builder hitchhikeTicketsBuilder() {
        return new HitchhikeTicketsBuilder();
      }

      @Override
      public FreeRideComponent.Builder freeRideBuilder() {
        return new FreeRideBuilder();
      }

      @Override
      public BaseInteractor getInteractor() {
        // The first call creates the interactor through the factory; later calls return the cached
        // instance.
        return homeProvider.get();
      }

      private final class AboutBuilder implements AboutComponent.Builder {
        @Override
        public AboutComponent build() {
          return new AboutSubcomponent(new AboutModule());
        }
      }

      /**
       * Distinct from MainComponentImpl's CarsBuilder: this one is reached from the home screen
       * and builds a different CarsComponent implementation.
       */
      private final class CarsBuilderHome implements CarsComponent.Builder {
        @Override
        public CarsComponent build() {
          return new CarsSubcomponentHome(new CarsModule());
        }
      }
      private final class CoronaCertificateBuilder implements CovidComponent.Builder {
        @Override
        public CovidComponent build() {
          return new CoronaCertificateSubcomponent(new CovidModule());
        }
      }

      /**
       * Holds its own cached CovidInteractor, so one certificate component hands out the same
       * interactor for its whole lifetime.
       */
      private final class CoronaCertificateSubcomponent implements CovidComponent {
        private Provider<CovidInteractor> coronaCertificateProvider;

        private CoronaCertificateSubcomponent(final CovidModule coronaCertificateModuleParam) {
          // Apart from its module, the interactor factory takes only the DriverState provider from
          // the app level.
          this.coronaCertificateProvider = DoubleCheck.provider(new CovidInteractorFactory(coronaCertificateModuleParam, AppComponent2.this.repositoryProvider));
        }

        @Override
        public BaseInteractor getInteractor() {
          return coronaCertificateProvider.get();
        }
      }
      /**
       * Hitchhike tickets component; it also acts as the parent for the addresses, history, ticket
       * info, create-ticket and date and time picker screens, whose builders it hands out.
       */
      private final class HitchhikeTicketsComponentImpl implements HitchhikeTicketsComponent {
        private Provider<HitchhikeApi> hitchhikeApiProvider;

        private Provider<HitchhikeTicketsInteractor> hitchhikeTicketsProvider;

        private HitchhikeTicketsComponentImpl(final HitchhikeTicketsHolder hitchhikeTicketsHolderParam) {
          // The API provider must be built and cached first, because the interactor factory on the
          // next line takes it as a dependency; swapping the two lines would pass a null provider.
          // Both factories receive the same HitchhikeTicketsHolder instance.
          this.hitchhikeApiProvider = DoubleCheck.provider(new HitchhikeApiFactory(hitchhikeTicketsHolderParam, AppComponent2.this.apiProviderProvider, AppComponent2.this.dataRepository));
          // Since hitchhikeApiProvider is a DoubleCheck, every request for HitchhikeApi within
          // this component yields the same instance.
          this.hitchhikeTicketsProvider = DoubleCheck.provider(new HitchhikeTicketsInteractorFactory(hitchhikeTicketsHolderParam, hitchhikeApiProvider, AppComponent2.this.cacheProvider, AppComponent2.this.locationMonitorProvider));
        }

        /**
         * As in the home component, each of these methods returns a new builder, so every child
         * screen gets a separate component.
         */
        @Override
        public HitchhikeAddressesComponent.Builder hitchhikeAddressesBuilder() {
          return new HitchhikeAddressesBuilder();
        }

        @Override
        public HitchhikeHistoryComponent.Builder hitchhikeHistoryBuilder() {
          return new HitchhikeHistoryBuilder();
        }

        @Override
        public TimePickerComponent.Builder timePickerBuilder() {
          return new TimePickerBuilder();
        }

        @Override
        public HitchhikeTicketInfoComponent.Builder hitchhikeTicketInfoBuilder() {
          return new HitchhikeTicketInfoBuilder();
        }

        @Override
        public DatePickerComponent.Builder datePickerBuilder() {
          return new DatePickerBuilder();
        }

        @Override
        public HitchhikeCreateTicketComponent.Builder createTicketBuilder() {
          return new HitchhikeCreateTicketBuilder();
        }

        @Override
        public BaseInteractor getInteractor() {
          // The first call creates the tickets interactor through the factory above; later calls
          // on this component return the cached one.
          return hitchhikeTicketsProvider.get();
        }
      }
    }
  }
}
