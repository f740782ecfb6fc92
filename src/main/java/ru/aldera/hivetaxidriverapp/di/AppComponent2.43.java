/*
 * Builds the app's dependency graph as a tree of nested component classes. A static builder takes
 * the Context and creates the root with new location, interactor, network, database and data
 * modules. Each component then offers builders for the next level down: driver service, then main,
 * then offer, dialog, chat, cars, calls and orders. Every builder except the root one is a
 * non-static inner class, so each child holds its parent and can reach the parent's providers, as
 * the cars component does with the root's repository provider. Builders that need inputs must have
 * their setters called before build, or build fails.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import app.ui.helpers.ComponentFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.di.modules.DataModule;
import ru.aldera.hivetaxidriverapp.di.modules.DatabaseModule;
import ru.aldera.hivetaxidriverapp.di.modules.InteractorModule;
import ru.aldera.hivetaxidriverapp.di.modules.LocationModule;
import ru.aldera.hivetaxidriverapp.di.modules.NetworkModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent2;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsView;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogComponent2;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent2;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceModule;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent2;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent2;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent;
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule;

// Root component wiring: builders and subcomponents for the driver service, main, offer and
// dialog screens, plus the application context builder.
public final class AppComponent2 implements AppComponent {
  /**
   * The field is final, so once the constructor sets it, a root component keeps the same Context
   * for its whole life.
   */
  private final Context context;

  /**
   * Takes no inputs, so build works without any setter and makes a new MainPlaceholder on each
   * call. It hangs directly on the root, unlike the MainComponentBuilder nested inside the driver
   * service component.
   */
  private final class MainBuilder implements MainComponent2.Builder {
    @Override
    public MainComponent2 build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  /**
   * Second level of the tree, created only through DriverServiceComponentBuilder. Its nested
   * builders and components can reach both this instance and the root.
   */
  private final class DriverServiceComponent implements DriverServiceComponent2 {

    private final class ServiceOfferComponentBuilder implements OfferComponent2.OfferBuilder {
      private Long offerId;

      @Override
      public OfferComponent2.OfferBuilder setOfferId(long id) {
        // Long.valueOf on a primitive never returns null, so this check cannot throw. Boxing into
        // a nullable field is what lets build tell an id that was never set from one set to 0.
        this.offerId = Objects.requireNonNull(Long.valueOf(id));
        return this;
      }

      @Override
      public OfferComponent2 build() {
        // Throws IllegalStateException when setOfferId was never called. Each build gets its own
        // OfferModule instance.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new ServiceOfferComponent(new OfferModule(), offerId);
      }
    }

    /**
     * Service-level version of the dialog builders in MainComponent and OfferComponent, with the
     * same rule that setModel must come before build.
     */
    private final class ServiceDefaultDialogComponentBuilder implements DefaultDialogComponent2.ComponentBuilder {
      private DefaultDialogModel dialogModel;

      @Override
      public DefaultDialogComponent2.ComponentBuilder setModel(DefaultDialogModel model) {
        // A null model fails here with NullPointerException, before build is ever reached.
        this.dialogModel = Objects.requireNonNull(model);
        return this;
      }

      @Override
      public DefaultDialogComponent2 build() {
        Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
        return new ServiceDefaultDialogComponent(new DefaultDialogModule(), dialogModel);
      }
    }

    private final class MainComponent implements MainComponent2 {

      /**
       * Both setChatId and setChatName are required, in either order, and a repeated setter keeps
       * its last value. Calling build after only one of them fails at the matching check.
       */
      private final class ChatComponentBuilder implements ChatBuilder.Builder {
        private Long chatId;
        private String chatName;

        @Override
        public ChatBuilder.Builder setChatId(long id) {
          this.chatId = Objects.requireNonNull(Long.valueOf(id));
          return this;
        }

        @Override
        public ChatBuilder.Builder setChatName(String nameOfChat) {
          this.chatName = Objects.requireNonNull(nameOfChat);
          return this;
        }

        @Override
        public ChatBuilder build() {
          // The id is checked first, so when neither setter was called the error names Long.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new ChatComponent(new ChatModule(), chatId, chatName);
        }
      }

      /**
       * Lives under MainComponent but still reaches the root's repositoryProvider through
       * AppComponent2.this, which is possible only because each enclosing class is an inner class.
       */
      private final class CarsComponent implements CarsBuilder {
        private Provider<CarsView> carsProvider;

        private CarsComponent(CarsModule carsModule) {
          // The provider is built once, in the constructor, so every getInteractor call on this
          // component goes through the same provider.
          carsProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
        }

        @Override
        public Interactor getInteractor() {
          // The CarsView from the provider is returned typed as Interactor, so callers see only
          // the Interactor contract.
          return this.carsProvider.get();
        }
      }

      private final class CarsComponentBuilder implements CarsBuilder.Builder {
        @Override
        public CarsBuilder build() {
          return new CarsComponent(new CarsModule());
        }
      }

      private final class CallsComponentBuilder implements CallsComponent2.Builder {
        @Override
        public CallsComponent2 build() {
          return new CallsComponent(new CallsModule());
        }
      }

      /**
       * Offer-level component, reached from MainComponent through OfferComponentFactory. It has
       * its own cars, orders and dialog builders, so components built here hang under this offer
       * rather than under main.
       */
      private final class OfferComponent implements OfferComponent2 {
        private Provider<Long> idProvider;

        private final class OfferCarsComponentBuilder implements CarsBuilder.Builder {
          @Override
          public CarsBuilder build() {
            return new OfferCarsComponent(new CarsModule());
          }
        }

        /**
         * The int given to setTabIndex is kept in orderCount and passed to OrdersImpl. For
         * example, setTabIndex(2).build() creates OrdersImpl with 2, while build without
         * setTabIndex throws.
         */
        private final class OrdersComponentBuilder implements OrdersComponent.Builder {
          private Integer orderCount;

          @Override
          public OrdersComponent.Builder setTabIndex(int tabIndex) {
            this.orderCount = Objects.requireNonNull(Integer.valueOf(tabIndex));
            return this;
          }

          @Override
          public OrdersComponent build() {
            Preconditions.checkBuilderRequirement(orderCount, Integer.class);
            return new OrdersImpl(new OrdersModule(), orderCount);
          }
        }

        private final class OfferDefaultDialogComponent implements DefaultDialogComponent2 {
          private Provider<DefaultDialogModel> dialogModelProvider;
          private Provider<DefaultDialogInteractor> interactorProvider;

          private OfferDefaultDialogComponent(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialogModel) {
            // Wraps the already checked, non-null model as a provider. The cast on the next line
            // succeeds because InstanceFactory implements Factory.
            this.dialogModelProvider = InstanceFactory.create(dialogModel);
            this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) dialogModelProvider);
          }

          @Override
          public Interactor getInteractor() {
            return interactorProvider.get();
          }
        }

        private final class OfferDefaultDialogComponentBuilder implements DefaultDialogComponent2.ComponentBuilder {
          private DefaultDialogModel dialogModel;

          @Override
          public DefaultDialogComponent2.ComponentBuilder setModel(DefaultDialogModel model) {
            this.dialogModel = Objects.requireNonNull(model);
            return this;
          }

          @Override
          public DefaultDialogComponent2 build() {
            Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
            return new OfferDefaultDialogComponent(new DefaultDialogModule(), dialogModel);
          }
        }
      }

      /**
       * Builder used under MainComponent: setOfferId, then build, which yields the main-level
       * OfferComponent rather than the service-level ServiceOfferComponent.
       */
      private final class OfferComponentFactory implements OfferComponent2.OfferBuilder {
        private Long offerId;

        @Override
        public OfferComponent2.OfferBuilder setOfferId(long id) {
          this.offerId = Objects.requireNonNull(Long.valueOf(id));
          return this;
        }

        @Override
        public OfferComponent2 build() {
          Preconditions.checkBuilderRequirement(offerId, Long.class);
          return new OfferComponent(new OfferModule(), offerId);
        }
      }

      private final class DefaultDialogComponent implements DefaultDialogComponent2 {
        private Provider<DefaultDialogModel> dialogModelProvider;
        private Provider<DefaultDialogInteractor> interactorProvider;

        /**
         * Same wiring as OfferDefaultDialogComponent: the model is wrapped once at construction,
         * and every getInteractor call asks the interactor provider made from it.
         */
        private DefaultDialogComponent(DefaultDialogModule defaultDialogModule, DefaultDialogModel dialogModel) {
          this.dialogModelProvider = InstanceFactory.create(dialogModel);
          this.interactorProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory<DefaultDialogModel>) dialogModelProvider);
        }

        @Override
        public Interactor getInteractor() {
          return interactorProvider.get();
        }
      }

      private final class DefaultDialogComponentBuilder implements DefaultDialogComponent2.ComponentBuilder {
        private DefaultDialogModel dialogModel;

        @Override
        public DefaultDialogComponent2.ComponentBuilder setModel(DefaultDialogModel model) {
          this.dialogModel = Objects.requireNonNull(model);
          return this;
        }

        @Override
        public DefaultDialogComponent2 build() {
          Preconditions.checkBuilderRequirement(dialogModel, DefaultDialogModel.class);
          return new DefaultDialogComponent(new DefaultDialogModule(), dialogModel);
        }
      }
    }

    /**
     * Same role as the root's MainBuilder, but it yields a MainComponent nested under this service
     * component, so that component's children can reach the service level too.
     */
    private final class MainComponentBuilder implements MainComponent2.Builder {
      @Override
      public MainComponent2 build() {
        return new MainComponent(new MainPlaceholder());
      }
    }
  }

  /**
   * The only way to get a DriverServiceComponent. It takes no inputs and gives each component its
   * own new DriverServiceModule.
   */
  private final class DriverServiceComponentBuilder implements DriverServiceComponent2.Builder {
    @Override
    public DriverServiceComponent2 build() {
      return new DriverServiceComponent(new DriverServiceModule());
    }
  }

  /**
   * The only static nested builder, so it can be created before any AppComponent2 exists, which
   * makes it the entry point for the whole tree.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder setContext(Context context) {
      // A null Context fails here right away, rather than later in build.
      this.context = Objects.requireNonNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if setContext was never called. Otherwise every build creates
      // a new root with five new modules, so two roots share no module instances.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new AppComponent2(new LocationModule(), new InteractorModule(),
          new NetworkModule(), new DatabaseModule(),
          new DataModule(), context);
    }
  }
}
