/*
 * Builds the driver app's object graph as a tree of nested component classes, one class per screen
 * component plus a builder for it. A builder's build() creates a new component, and the
 * component's constructor wraps an interactor factory in a provider. getInteractor() then asks
 * that provider for the screen's interactor. All of these are non-static inner classes, so every
 * nested component reads the outer component's shared providers, such as hiveBusProvider and
 * cacheProvider, at the moment it is constructed. Reassigning those fields later does not reach
 * components that already exist. Builders that take arguments need their setters called before
 * build(), or build() throws.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;

// Application-level Dagger component that wires the rib subcomponents.
public final class AppComponent2 implements AppComponent {
  /**
   * Final, so it is assigned once and kept for the component's whole lifetime.
   */
  private final Context context;

  /**
   * Passed into the driver-plans, driver-service and offer interactor factories; each component
   * copies the value held here when it is constructed.
   */
  private Provider<HiveBus> hiveBusProvider;

  /**
   * The AppConfig provider handed to the driver-service and offer interactor factories.
   */
  private Provider<AppConfig> cacheProvider;

  /**
   * Takes no inputs. Each build() creates a separate DriverServiceComponentImpl with its own
   * DriverServiceModule, so two calls give two components, and each one memoizes its own
   * interactor.
   */
  private final class DriverServiceBuilder implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent.Builder {
    private DriverServiceBuilder() {
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent build() {
      return new DriverServiceComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule());
    }
  }

  /**
   * Component for the main screen. Its nested builders create the chat, offer, cars, calls and
   * home child components, with a new module on every build.
   */
  private final class MainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {

    /**
     * Collects two required arguments; call both setters before build().
     */
    private final class ChatComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {
      /**
       * Boxed so that null can mean "not set yet"; the long setter fills it through autoboxing.
       */
      private Long chatId;

      private String chatName;

      private ChatComponentBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatId(long chatId) {
        // requireNonNull receives an autoboxed long here, so it never throws. What matters is that
        // the field stops being null once this setter has run.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatName(String chatName) {
        // Unlike the id, a null name is rejected here at once with NullPointerException instead of
        // at build().
        this.chatName = Objects.requireNonNull(chatName);
        // Returning this lets calls chain, e.g. setChatId(5).setChatName("x").build().
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
        // Throws IllegalStateException naming Long if setChatId was never called. For example,
        // calling only setChatName and then build() fails here before any component is created.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        // Each build() gives a new ChatComponentImpl with a fresh ChatModule, so chats built one
        // after another share no module state.
        return new ChatComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
      }
    }

    /**
     * Follows the chat builder's pattern with one required id. This variant builds
     * MainOfferComponentImpl, which is not the same class as the OfferComponentImpl built under
     * the driver service.
     */
    private final class MainOfferBuilder implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder {
      private Long offerId;

      private MainOfferBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder setOfferId(long offerId) {
        this.offerId = Objects.requireNonNull(offerId);
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent build() {
        // Fails with IllegalStateException if setOfferId was skipped; any long value, including 0,
        // passes.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new MainOfferComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule(), offerId);
      }
    }

    /**
     * Takes no arguments; each build() returns a new cars component with its own CarsModule.
     */
    private final class MainCarsBuilder implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
      private MainCarsBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
        return new MainCarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
      }
    }

    private final class CallsBuilder implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
      private CallsBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
        return new CallsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule());
      }
    }

    /**
     * Home screen component. Its builders create the corona certificate, about, cars, orders and
     * driver-plans children, which all read the same outer providers.
     */
    private final class HomeComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent {

      private final class CoronaCertificateComponentImpl implements ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateInteractor> coronaCertificateProvider;

        private CoronaCertificateComponentImpl(ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateModule coronaCertificateModule) {
          // DoubleCheck memoizes the factory. The first getInteractor() creates the interactor,
          // and every later call on this component returns that same instance; a component from a
          // new build() gets its own.
          this.coronaCertificateProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateInteractorFactory(coronaCertificateModule, repositoryProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
          return coronaCertificateProvider.get();
        }
      }

      private final class CoronaCertificateBuilder implements ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent.Builder {
        private CoronaCertificateBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.di.CoronaCertificateComponent build() {
          return new CoronaCertificateComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateModule());
        }
      }

      private final class AboutBuilder implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent.Builder {
        private AboutBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent build() {
          return new AboutComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.about.AboutModule());
        }
      }

      /**
       * Differs from MainCarsBuilder and CarsComponentBuilder only in the component class it
       * creates.
       */
      private final class HomeCarsBuilder implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
        private HomeCarsBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
          return new HomeCarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
        }
      }

      private final class HomeOrdersBuilder implements ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder {
        /**
         * Null until setTabIndex runs; build() checks exactly that.
         */
        private Integer tabIndex;

        private HomeOrdersBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder setTabIndex(int tabIndex) {
          this.tabIndex = Objects.requireNonNull(tabIndex);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent build() {
          // Only null is checked, so any int is accepted here, including 0 or a negative number.
          Preconditions.checkBuilderRequirement(tabIndex, Integer.class);
          return new HomeOrdersComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule(), tabIndex);
        }
      }

      /**
       * Its interactor needs the repository and bus providers. It also acts as the parent of its
       * own dialog component through defaultDialogBuilder().
       */
      private final class DriverPlansComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor> driverPlansProvider;

        private DriverPlansComponentImpl(ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule driverPlansModule) {
          this.driverPlansProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory(driverPlansModule, repositoryProvider, hiveBusProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
          // Each call returns a fresh builder, so a model set on one builder never carries over
          // into another.
          return new DriverPlansDialogBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
          return driverPlansProvider.get();
        }

        /**
         * Dialog child scoped under driver plans; it is built from one DefaultDialogModel given by
         * the builder.
         */
        private final class DriverPlansDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
          private Provider<DefaultDialogModel> modelProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> dialogProvider;

          private DriverPlansDialogComponentImpl(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule defaultDialogModule,
              DefaultDialogModel model) {
            // Wraps the given model in a provider that returns that same instance every time.
            this.modelProvider = InstanceFactory.create(model);
            // The cast holds because InstanceFactory implements Factory. The dialog interactor's
            // provider is built from the module and the wrapped model.
            this.dialogProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) modelProvider);
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
            // This class adds no DoubleCheck, so whether repeated calls share one interactor
            // depends on the provider ComponentFactory returned.
            return dialogProvider.get();
          }
        }

        private final class DriverPlansDialogBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel dialogParams;

          private DriverPlansDialogBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
            // A null model fails here at once with NullPointerException.
            this.dialogParams = Objects.requireNonNull(model);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
            // Throws IllegalStateException if setModel was never called.
            Preconditions.checkBuilderRequirement(dialogParams, DefaultDialogModel.class);
            return new DriverPlansDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), dialogParams);
          }
        }
      }

      private final class DriverPlansBuilder implements ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent.Builder {
        private DriverPlansBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent build() {
          return new DriverPlansComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule());
        }
      }
    }

    /**
     * Each build() gives a new HomeComponentImpl with a fresh HomeModule.
     */
    private final class HomeBuilder implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent.Builder {
      private HomeBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent build() {
        return new HomeComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.home.HomeModule());
      }
    }
  }

  private final class MainBuilder implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
    private MainBuilder() {
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
      // A new MainPlaceholder is passed to the main component on every build.
      return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder());
    }
  }

  /**
   * Owns the driver-service interactor and hands out builders for the main, default dialog and
   * offer children.
   */
  private final class DriverServiceComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {
    private Provider<ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor> driverServiceProvider;

    private DriverServiceComponentImpl(ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule driverServiceModule) {

      // Eight providers are captured at construction. DoubleCheck makes the interactor a single
      // instance per component, created on the first getInteractor().
      this.driverServiceProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractorFactory(driverServiceModule, repositoryProvider, dataProvider, cacheProvider, eventsProvider, hiveBusProvider, utilsProvider, apiProviderProvider));
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder mainBuilder(
        ) {
      // A new builder on every call, so separate main components never share builder state.
      return new MainComponentBuilder();
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
      return new DefaultDialogBuilder();
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder offerBuilder(
        ) {
      return new OfferBuilder();
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
      return driverServiceProvider.get();
    }

    /**
     * Offer child of the driver service, bound to one offer id for its whole life.
     */
    private final class OfferComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor> offerProvider;

      private Provider<Long> offerId;

      private OfferComponentImpl(ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule offerModule,
          Long offerId) {

        // Wraps the id so it can go to the factory like any other dependency. The field has the
        // same name as the parameter, hence the explicit this.
        this.offerId = InstanceFactory.create(offerId);
        // The memoized interactor is bound to this component's id; to show a different offer,
        // build a new component.
        this.offerProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractorFactory.create(offerModule, this.offerId, repositoryProvider, cacheProvider, dataProvider, apiProviderProvider, utilsProvider, locationMonitorProvider, hiveBusProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder ordersBuilder(
          ) {
        // A fresh orders builder on every call.
        return new OrderBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder carsBuilder(
          ) {
        // A fresh cars builder on every call; each one builds a separate CarsComponent.
        return new CarsComponentBuilder();
      }

      private final class CarsComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.Builder {
        private CarsComponentBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder build() {
          return new CarsComponent(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
        }
      }

      /**
       * Implements CarsBuilder itself. getInteractor() returns the CarsView from its provider, so
       * CarsView must be usable as an Interactor.
       */
      private final class CarsComponent implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsView> carsProvider;

        private CarsComponent(ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule carsModule) {

          // Only the repository provider is passed in, and no DoubleCheck is added here.
          this.carsProvider = ComponentFactory.carsProvider(carsModule, repositoryProvider);
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
          return carsProvider.get();
        }
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
        // A fresh dialog builder on every call, scoped to this offer component.
        return new OfferDialogBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
        // Always the same interactor for this component, because the provider is memoized.
        return offerProvider.get();
      }
    }
  }

}
