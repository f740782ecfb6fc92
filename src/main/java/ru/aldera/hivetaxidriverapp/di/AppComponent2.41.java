/*
 * Wires the app's dependency graph: the outer component holds app-wide providers, and nested
 * builder and component classes create per-screen subcomponents whose interactors draw on those
 * providers through AppComponent2.this. Each builder takes its required inputs through setters,
 * checks them in build(), then makes a fresh module and subcomponent. getInteractor() then pulls
 * the interactor from that subcomponent's provider. All nested classes are inner classes, so every
 * subcomponent keeps its parent alive and sees the same shared providers. Where a class name is
 * reused at different depths, the innermost declaration wins unless the name is qualified.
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
import ru.aldera.hivetaxidriverapp.data.DataCache;
import ru.aldera.hivetaxidriverapp.data.DataStore;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

/**
 * A generated graph implementation.
 */
public final class AppComponent2 implements ru.aldera.hivetaxidriverapp.di.AppComponent {
  private final Context context;

  /**
   * Read by the driver plans and offer interactor factories, so every subcomponent built from this
   * instance receives the same HiveBus provider.
   */
  private Provider<HiveBus> hiveBusProvider;

  /**
   * Passed to OfferInteractorFactory together with cacheProvider, so offer interactors read the
   * same DataStore provider as the rest of the graph.
   */
  private Provider<DataStore> dataProvider;

  private Provider<DataCache> cacheProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  /**
   * Builds the main component with no inputs; every build() call returns a new MainComponentImpl,
   * so callers must keep the result if they need one shared instance.
   */
  private final class MainComponentBuilder
      implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder {
    MainComponentBuilder() {
    }

    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainComponent build() {
      return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder());
    }
  }

  /**
   * Groups the builders and subcomponents for the driver service scope; being an inner class, it
   * can reach the outer component's providers directly.
   */
  private final class DriverServiceComponentImpl
      implements ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent {

    private final class OfferComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder {
      /**
       * Boxed so that null can mean "not set yet"; build() relies on this to detect a missing
       * setOfferId call.
       */
      private Long offerId;

      OfferComponentBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent.OfferBuilder setOfferId(
          long offerId) {
        // Autoboxing a long never yields null, so this check always passes; the only way to fail
        // build() is never calling setOfferId.
        Long boxedOfferId = offerId;
        Objects.requireNonNull(boxedOfferId);
        this.offerId = boxedOfferId;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent build() {
        // Throws IllegalStateException if setOfferId was never called, before any module or
        // component is created.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule(), offerId);
      }
    }

    /**
     * The model is the builder's only required input; without setModel, build() fails instead of
     * creating a dialog component.
     */
    private final class DefaultDialogComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
      private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model;

      DefaultDialogComponentBuilder() {
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(
          ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model) {
        Objects.requireNonNull(model);
        this.model = model;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
        // Fails fast when setModel was skipped, so DefaultDialogComponentImpl never receives a
        // null model.
        Preconditions.checkBuilderRequirement(model, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel.class);
        return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), model);
      }
    }

    /**
     * Main component in the driver service scope; its nested builders yield chat, cars, calls,
     * home and offer subcomponents tied to this scope.
     */
    private final class DriverServiceMainComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.main.MainComponent {

      /**
       * Needs both a chat id and a chat name; build() checks them in that order, so a missing id
       * is reported before a missing name.
       */
      private final class ChatComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder {
        private Long chatId;

        private String chatName;

        ChatComponentBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatId(
            long chatId) {
          // As with the offer id, boxing a primitive cannot produce null, so only an unset field
          // makes build() fail.
          Long boxedChatId = chatId;
          Objects.requireNonNull(boxedChatId);
          this.chatId = boxedChatId;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder.ChatRibBuilder setChatName(
            String chatName) {
          // Unlike the boxed ids, a String can really be null here, so this check rejects a null
          // chat name at the setter rather than at build().
          Objects.requireNonNull(chatName);
          this.chatName = chatName;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilder build() {
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new ChatComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule(), chatId, chatName);
        }
      }

      /**
       * Shadowed inside HomeComponentImpl by its own CarsComponentBuilder, so code in the home
       * scope never reaches this one by its simple name.
       */
      private final class CarsComponentBuilder
          implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
        CarsComponentBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
          return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
        }
      }

      private final class CallsComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent.Builder {
        CallsComponentBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent build() {
          return new CallsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule());
        }
      }

      /**
       * Home scope: hands out builders for covid, about, cars, orders and driver plans, each
       * making a fresh module per build().
       */
      private final class HomeComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent {

        private final class CovidComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent.Builder {
          CovidComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent build() {
            return new CovidComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule());
          }
        }

        private final class AboutComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent.Builder {
          AboutComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent build() {
            return new AboutComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.about.AboutModule());
          }
        }

        /**
         * Same name as the main-scope builder; within HomeComponentImpl this declaration is the
         * one a bare CarsComponentBuilder refers to.
         */
        private final class CarsComponentBuilder
            implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
          CarsComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
            return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
          }
        }

        /**
         * For example, setTabIndex(2) stores Integer 2 and build() passes 2 to
         * OrdersComponentImpl; omitting the call leaves the field null and build() throws.
         */
        private final class OrdersComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder {
          private Integer tabIndex;

          OrdersComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder setTabIndex(
              int tabIndex) {
            Integer boxedTabIndex = tabIndex;
            Objects.requireNonNull(boxedTabIndex);
            this.tabIndex = boxedTabIndex;
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent build() {
            // Rejects an unset tab index; no range check happens here, so any int, including
            // negatives, passes through.
            Preconditions.checkBuilderRequirement(tabIndex, Integer.class);
            return new OrdersComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.orders.OrdersModule(), tabIndex);
          }
        }

        /**
         * Driver plans scope: owns a memoized interactor and its own dialog builder.
         */
        private final class DriverPlansComponentImpl
            implements ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent {
          private Provider<ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor> driverPlansProvider;

          DriverPlansComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule driverPlansModule) {
            // DoubleCheck memoizes the factory, so repeated getInteractor() calls on one component
            // return the same DriverPlansInteractor. A new DriverPlansComponentImpl gets a new
            // one.
            this.driverPlansProvider = DoubleCheck.provider(new ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory(
                driverPlansModule, AppComponent2.this.repositoryProvider, AppComponent2.this.hiveBusProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
            // Qualified with DriverPlansComponentImpl so it resolves to the nested builder below,
            // not the same-named builder in DriverServiceComponentImpl; the dialog thus belongs to
            // this scope.
            return new DriverPlansComponentImpl.DefaultDialogComponentBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
            // The first call creates the interactor through the memoized provider; later calls
            // return that cached instance.
            return driverPlansProvider.get();
          }

          /**
           * Wraps one dialog model; each build() of the nested builder yields a separate component
           * with its own model provider.
           */
          private final class DefaultDialogComponentImpl
              implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent {
            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel> dialogProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> dialogBuilderProvider;

            DefaultDialogComponentImpl(
                ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule defaultDialogModule,
                ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model) {
              // InstanceFactory turns the given model into a provider that always returns that
              // same object.
              this.dialogProvider = InstanceFactory.create(model);
              // The provider from InstanceFactory is also a Factory, so the raw cast holds;
              // ComponentFactory builds the dialog interactor from the module and this model.
              this.dialogBuilderProvider = ComponentFactory.defaultDialogProvider(defaultDialogModule, (Factory) dialogProvider);
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
              return dialogBuilderProvider.get();
            }
          }

          /**
           * Matches the driver-service dialog builder, but its build() creates the
           * DefaultDialogComponentImpl declared inside DriverPlansComponentImpl.
           */
          private final class DefaultDialogComponentBuilder
              implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder {
            private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model;

            DefaultDialogComponentBuilder() {
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder setModel(
                ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel model) {
              Objects.requireNonNull(model);
              this.model = model;
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent build() {
              Preconditions.checkBuilderRequirement(model, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel.class);
              return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule(), model);
            }
          }
        }

        /**
         * Takes no inputs; each build() makes a new DriverPlansModule and thus a new memoized
         * interactor.
         */
        private final class DriverPlansComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent.Builder {
          DriverPlansComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent build() {
            return new DriverPlansComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule());
          }
        }
      }

      /**
       * Creates home components with a fresh HomeModule per call; callers keep the result to reuse
       * the same home scope.
       */
      private final class HomeComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent.Builder {
        HomeComponentBuilder() {
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent build() {
          return new HomeComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.home.HomeModule());
        }
      }

      /**
       * Offer scope: the offer id becomes a constant provider, and the interactor is memoized per
       * component.
       */
      private final class MainOfferComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent {
        private Provider<Long> idProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor> offerProvider;

        MainOfferComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule offerModule,
            Long offerId) {
          // Wraps the offer id so the interactor factory can read it like any other dependency.
          this.idProvider = InstanceFactory.create(offerId);
          // The interactor combines the offer id with app-wide providers (repository, cache, data,
          // API, utils, location monitor, bus). DoubleCheck ensures one OfferInteractor per
          // MainOfferComponentImpl.
          this.offerProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractorFactory.create(offerModule, idProvider,
              AppComponent2.this.repositoryProvider, AppComponent2.this.cacheProvider, AppComponent2.this.dataProvider,
              AppComponent2.this.apiProviderProvider, AppComponent2.this.utilsProvider, AppComponent2.this.locationMonitorProvider,
              AppComponent2.this.hiveBusProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder carsBuilder() {
          // Returns a builder nested in this offer component, so cars components created here draw
          // on the same app providers as this offer scope.
          return new OfferCarsComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponent.Builder ordersBuilder() {
          return new OfferOrdersComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
          return new OfferDefaultDialogComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
          return offerProvider.get();
        }

        /**
         * Cars subcomponent for the offer scope; its interactor comes from ComponentFactory using
         * only the module and the repository provider.
         */
        private final class OfferCarsComponentImpl
            implements ru.aldera.hivetaxidriverapp.di.CarsComponent {
          private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> carsProvider;

          OfferCarsComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule carsModule) {
            // Unlike the offer interactor, this provider is not wrapped in DoubleCheck here.
            this.carsProvider = ComponentFactory.carsProvider(carsModule, AppComponent2.this.repositoryProvider);
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor getInteractor() {
            return carsProvider.get();
          }
        }

        /**
         * No inputs are needed; each build() creates a fresh CarsModule and
         * OfferCarsComponentImpl.
         */
        private final class OfferCarsComponentBuilder
            implements ru.aldera.hivetaxidriverapp.di.CarsComponent.Builder {
          OfferCarsComponentBuilder() {
          }

          @Override
          public ru.aldera.hivetaxidriverapp.di.CarsComponent build() {
            // A new component per call, so two build() calls give two independent cars providers.
            return new OfferCarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule());
          }
        }
      }
    }
  }

}
