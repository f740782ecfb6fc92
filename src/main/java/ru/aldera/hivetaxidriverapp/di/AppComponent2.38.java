/*
 * Builds the dependency graph for the app's RIB screens: each builder makes a fresh module and
 * hands it to a component, and each component makes one interactor on the first getRib call and
 * returns that same one after. The components nest as inner classes, so the deepest ones read the
 * hiveBusProvider and repositoryProvider fields of the enclosing AppComponent2. Control runs from
 * a parent component's get…Builder method to a new builder, then through build to a child
 * component, along chains such as Money to Payments to QiwiPhone to QiwiBill to QiwiSuccess,
 * Payments to Tinkoff, and Money to Transfer to a dialog. Those two shared fields must already
 * hold providers when a child component is built, because its constructor copies their current
 * values into its factory.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Objects;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverSettings;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Rib;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyComponent;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyModule;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyModule_ProvideMoneyInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferComponent;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferModule;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsModule;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsModule_ProvideOptionsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsComponent;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsInteractorImpl;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsInteractorProvider_Factory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillInteractorFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneProvider_Factory;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessProvider_Factory;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffInteractor;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRib;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRibUtils;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferDependencies;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferInteractorFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferRib;
import shared.outlined.code.util.Outlines;

// Dagger component that builds the app's RIB components and their nested subcomponents.
public final class AppComponent2 implements AppComponent {
  private final Context context;
  /**
   * Shared event bus provider, passed to the Money, Transfer, QiwiBill and Options interactor
   * factories.
   */
  private Provider<HiveBus> hiveBusProvider;

  private Provider<DriverSettings> gsonProvider;

  private Provider<AppConfig> provideAppConfigProvider;

  /**
   * Shared DriverState provider, read by the Money and Transfer interactor factories when those
   * components are built.
   */
  private Provider<DriverState> repositoryProvider;

  private Provider<WeakHandler> weakHandlerProvider;

  /**
   * Needs no arguments, so build can be called at once and each call returns a new component with
   * its own MainPlaceholder.
   */
  private final class MainBuilder implements MainComponent.Builder {
    MainBuilder() {}

    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainPlaceholder());
    }
  }

  private final class DriverServiceComponentImpl implements DriverServiceComponent {
    private Provider<DriverServiceInteractor> driverServiceInteractorProvider;

    /**
     * Collects the offer id before an OfferComponentImpl can be built from it.
     */
    private final class OfferBuilder implements OfferComponent.OfferBuilder {
      /**
       * Boxed Long rather than long so that null can mark "never set"; a primitive would default
       * to 0 and hide a missing call.
       */
      private Long offerId;

      OfferBuilder() {}

      @Override
      public OfferComponent.OfferBuilder setOfferId(long offerId) {
        // The argument is a primitive, so autoboxing means this check never throws; its effect is
        // to store a non-null Long that marks the id as set.
        this.offerId = Objects.requireNonNull(offerId);
        return this;
      }

      @Override
      public OfferComponent build() {
        // Throws IllegalStateException if setOfferId was skipped. For example, setOfferId(42) then
        // build passes 42 on, while build alone fails here.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new OfferModule(), offerId);
      }
    }

    /**
     * Dialog component whose interactor is built from the model given to its builder; no caching
     * wrapper is applied here, so repeat getRib calls get whatever the wrapped provider returns.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
      private Provider<DefaultDialogModel> dialogModelProvider;

      private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

      DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModule,
          DefaultDialogModel dialogModel) {
        // Wraps the model, already checked non-null by the builder, in a provider that always
        // returns that same instance.
        this.dialogModelProvider = InstanceFactory.create(dialogModel);
        // The raw Factory cast lets the instance provider be passed where a Factory is expected;
        // the returned provider supplies the interactor.
        this.defaultDialogInteractorProvider = Outlines.provideDefaultDialogRib(defaultDialogModule, (Factory) dialogModelProvider);
      }

      @Override
      public Rib getRib() {
        return defaultDialogInteractorProvider.get();
      }
    }

    /**
     * Holds the dialog model between setListener and build; a new builder must be used for each
     * dialog.
     */
    private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogArgs;

      DefaultDialogBuilder() {}

      @Override
      public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel listener) {
        // Null is refused here with a NullPointerException, so the check in build only fails when
        // setListener was never called.
        this.dialogArgs = Objects.requireNonNull(listener);
        return this;
      }

      @Override
      public DefaultDialogComponent build() {
        Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
        // A new DefaultDialogModule is created for every dialog, so no module state is shared
        // between dialogs.
        return new DefaultDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
      }
    }

    private final class MainSubcomponentImpl implements MainComponent {
      private Provider<MainInteractor> mainInteractorProvider;

      /**
       * Both chat id and chat name must be set before build.
       */
      private final class ChatBuilder implements ChatComponent.Builder {
        private Long chatId;

        private String chatName;

        ChatBuilder() {}

        @Override
        public ChatComponent.Builder setChatId(long chatId) {
          // As with the offer id, boxing means this never throws and only marks the id as set.
          this.chatId = Objects.requireNonNull(chatId);
          return this;
        }

        @Override
        public ChatComponent.Builder setChatName(String chatName) {
          // A null name fails here with a NullPointerException, not later in build.
          this.chatName = Objects.requireNonNull(chatName);
          return this;
        }

        @Override
        public ChatComponent build() {
          // The id is checked first, so setChatName("x") alone fails naming Long; setChatId(7)
          // alone passes this line and fails on the next one, naming String.
          Preconditions.checkBuilderRequirement(chatId, Long.class);
          Preconditions.checkBuilderRequirement(chatName, String.class);
          return new ChatComponentImpl(new ChatModule(), chatId, chatName);
        }
      }

      private final class CarsBuilder implements CarsComponent.Builder {
        CarsBuilder() {}

        @Override
        public CarsComponent build() {
          // Each build makes a fresh CarsModule and a new component.
          return new CarsComponentImpl(new CarsModule());
        }
      }

      private final class HomeComponentImpl implements HomeComponent {
        private Provider<HomeInteractor> homeInteractorProvider;

        /**
         * Money screen component and parent of the Payments and Transfer components.
         */
        private final class MoneyComponentImpl implements MoneyComponent {
          private Provider<MoneyInteractor> moneyInteractorProvider;

          MoneyComponentImpl(MoneyModule moneyModule) {
            // DoubleCheck memoizes the factory in a thread-safe way, so every getRib on this
            // component instance returns the same MoneyInteractor. The provider fields are read
            // now, not on each getRib.
            this.moneyInteractorProvider = DoubleCheck.provider(new MoneyModule_ProvideMoneyInteractorFactory(moneyModule, repositoryProvider, hiveBusProvider));
          }

          @Override
          public PaymentsComponent.Builder getPaymentsBuilder() {
            // A new builder on each call, so a Payments component built later never shares state
            // with one built earlier.
            return new PaymentsComponentBuilder();
          }

          @Override
          public TransferRib.Builder getTransferBuilder() {
            return new TransferComponentBuilder();
          }

          @Override
          public Rib getRib() {
            return moneyInteractorProvider.get();
          }

          /**
           * Transfer component; its dialog classes duplicate the outer dialog pair so the dialog
           * can be built from inside the Transfer scope.
           */
          private final class TransferComponentImpl implements TransferRib {
            private Provider<TransferMoneyInteractor> transferMoneyInteractorProvider;

            TransferComponentImpl(TransferDependencies transferDependencies) {
              // Takes the bus and the repository in the opposite order to the Money factory,
              // following this factory's constructor.
              this.transferMoneyInteractorProvider = DoubleCheck.provider(new TransferInteractorFactory_Factory(transferDependencies, hiveBusProvider, repositoryProvider));
            }

            @Override
            public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
              return new TransferDialogBuilder();
            }

            @Override
            public Rib getRib() {
              return transferMoneyInteractorProvider.get();
            }

            /**
             * Same wiring as DefaultDialogComponentImpl: the model is wrapped as a fixed instance
             * and passed, with the module, to build the dialog interactor.
             */
            private final class TransferDialogComponentImpl implements DefaultDialogComponent {
              private Provider<DefaultDialogModel> dialogModelProvider;

              private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

              TransferDialogComponentImpl(DefaultDialogModule defaultDialogModule,
                  DefaultDialogModel dialogModel) {
                this.dialogModelProvider = InstanceFactory.create(dialogModel);
                // Each transfer dialog component holds its own model provider, so dialogs built
                // one after another never see each other's model.
                this.defaultDialogInteractorProvider = Outlines.provideDefaultDialogRib(defaultDialogModule, (Factory) dialogModelProvider);
              }

              @Override
              public Rib getRib() {
                return defaultDialogInteractorProvider.get();
              }
            }

            private final class TransferDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
              private DefaultDialogModel dialogArgs;

              TransferDialogBuilder() {}

              @Override
              public DefaultDialogComponent.ComponentBuilder setListener(DefaultDialogModel listener) {
                // A null model is refused here; build then only checks that this setter ran.
                this.dialogArgs = Objects.requireNonNull(listener);
                return this;
              }

              @Override
              public DefaultDialogComponent build() {
                // Throws IllegalStateException when setListener was never called on this builder.
                Preconditions.checkBuilderRequirement(dialogArgs, DefaultDialogModel.class);
                return new TransferDialogComponentImpl(new DefaultDialogModule(), dialogArgs);
              }
            }
          }

          private final class TransferComponentBuilder implements TransferRib.Builder {
            TransferComponentBuilder() {}

            @Override
            public TransferRib build() {
              // A fresh TransferDependencies each time, so separate Transfer components share
              // nothing through it.
              return new TransferComponentImpl(new TransferDependencies());
            }
          }

          /**
           * Payments component and parent of the QiwiPhone and Tinkoff components.
           */
          private final class PaymentsComponentImpl implements PaymentsComponent {
            private Provider<PaymentsInteractorImpl> paymentInteractorProvider;

            PaymentsComponentImpl(PaymentsPlaceholder paymentsPlaceholder) {
              // The interactor is made once per component from the placeholder that
              // PaymentsComponentBuilder created.
              this.paymentInteractorProvider = DoubleCheck.provider(new PaymentsInteractorProvider_Factory(paymentsPlaceholder));
            }

            @Override
            public QiwiPhoneComponent.Builder getQiwiPhoneBuilder() {
              return new QiwiPhoneComponentBuilder();
            }

            @Override
            public TinkoffRib.Builder getTinkoffBuilder() {
              // A new builder per call, and each build gives a new Tinkoff component with its own
              // cached interactor.
              return new TinkoffComponentBuilder();
            }

            @Override
            public Rib getRib() {
              return paymentInteractorProvider.get();
            }

            private final class TinkoffComponentImpl implements TinkoffRib {
              private Provider<TinkoffInteractor> tinkoffInteractorProvider;

              TinkoffComponentImpl(TinkoffRibUtils tinkoffRibUtils) {
                // Memoized, so repeated getRib calls on one Tinkoff component return the same
                // interactor.
                this.tinkoffInteractorProvider = DoubleCheck.provider(new TinkoffFactory_Factory(tinkoffRibUtils));
              }

              @Override
              public Rib getRib() {
                return tinkoffInteractorProvider.get();
              }
            }

            private final class TinkoffComponentBuilder implements TinkoffRib.Builder {
              TinkoffComponentBuilder() {}

              @Override
              public TinkoffRib build() {
                return new TinkoffComponentImpl(new TinkoffRibUtils());
              }
            }

            /**
             * First step of the Qiwi chain; its builder leads to the bill screen.
             */
            private final class QiwiPhoneComponentImpl implements QiwiPhoneComponent {
              private Provider<QiwiPhoneInteractor> qiwiPhoneInteractorProvider;

              QiwiPhoneComponentImpl(QiwiPhoneModule qiwiPhoneModule) {
                // The interactor comes from the module created in QiwiPhoneComponentBuilder and is
                // cached for this component's lifetime.
                this.qiwiPhoneInteractorProvider = DoubleCheck.provider(new QiwiPhoneProvider_Factory(qiwiPhoneModule));
              }

              @Override
              public QiwiBillComponent.Builder getQiwiBillBuilder() {
                return new QiwiBillComponentBuilder();
              }

              @Override
              public Rib getRib() {
                return qiwiPhoneInteractorProvider.get();
              }

              private final class QiwiBillComponentImpl implements QiwiBillComponent {
                private Provider<QiwiBillInteractor> qiwiBillInteractorProvider;

                QiwiBillComponentImpl(QiwiBillModule qiwiBillModule) {
                  // Unlike the phone and success steps, the bill interactor also gets the app-wide
                  // bus provider, read when this component is built.
                  this.qiwiBillInteractorProvider = DoubleCheck.provider(new QiwiBillInteractorFactory_Factory(qiwiBillModule, hiveBusProvider));
                }

                @Override
                public QiwiSuccessComponent.Builder getQiwiSuccessBuilder() {
                  return new QiwiSuccessComponentBuilder();
                }

                @Override
                public Rib getRib() {
                  return qiwiBillInteractorProvider.get();
                }

                /**
                 * Last step of the Qiwi chain; it offers no further builders.
                 */
                private final class QiwiSuccessComponentImpl implements QiwiSuccessComponent {
                  private Provider<QiwiSuccessInteractor> qiwiSuccessInteractorProvider;

                  QiwiSuccessComponentImpl(QiwiSuccessModule qiwiSuccessModule) {
                    // Cached per component: a second getRib gives the same interactor, while a new
                    // build gives a new one.
                    this.qiwiSuccessInteractorProvider = DoubleCheck.provider(new QiwiSuccessProvider_Factory(qiwiSuccessModule));
                  }

                  @Override
                  public Rib getRib() {
                    return qiwiSuccessInteractorProvider.get();
                  }
                }

                private final class QiwiSuccessComponentBuilder implements QiwiSuccessComponent.Builder {
                  QiwiSuccessComponentBuilder() {}

                  @Override
                  public QiwiSuccessComponent build() {
                    // No setters are needed, so build always succeeds and uses a fresh module.
                    return new QiwiSuccessComponentImpl(new QiwiSuccessModule());
                  }
                }
              }

              private final class QiwiBillComponentBuilder implements QiwiBillComponent.Builder {
                QiwiBillComponentBuilder() {}

                @Override
                public QiwiBillComponent build() {
                  // Each bill component gets its own QiwiBillModule.
                  return new QiwiBillComponentImpl(new QiwiBillModule());
                }
              }
            }

            private final class QiwiPhoneComponentBuilder implements QiwiPhoneComponent.Builder {
              QiwiPhoneComponentBuilder() {}

              @Override
              public QiwiPhoneComponent build() {
                // Each phone component gets its own QiwiPhoneModule.
                return new QiwiPhoneComponentImpl(new QiwiPhoneModule());
              }
            }
          }

          private final class PaymentsComponentBuilder implements PaymentsComponent.Builder {
            PaymentsComponentBuilder() {}

            @Override
            public PaymentsComponent build() {
              // A new placeholder for each Payments component, which feeds its interactor factory.
              return new PaymentsComponentImpl(new PaymentsPlaceholder());
            }
          }
        }

        private final class MoneyComponentBuilder implements MoneyComponent.Builder {
          MoneyComponentBuilder() {}

          @Override
          public MoneyComponent build() {
            // Builds a Money component with a fresh module; its interactor is made on the first
            // getRib.
            return new MoneyComponentImpl(new MoneyModule());
          }
        }

        /**
         * Options screen component; its interactor depends only on the module and the shared bus.
         */
        private final class OptionsComponentImpl implements OptionsComponent {
          private Provider<OptionsInteractor> optionsInteractorProvider;

          OptionsComponentImpl(OptionsModule optionsModule) {
            // Memoized per component instance, with the bus provider read when this constructor
            // runs.
            this.optionsInteractorProvider = DoubleCheck.provider(new OptionsModule_ProvideOptionsInteractorFactory(optionsModule, hiveBusProvider));
          }

          @Override
          public Rib getRib() {
            return optionsInteractorProvider.get();
          }
        }

        private final class OptionsComponentBuilder implements OptionsComponent.Builder {
          OptionsComponentBuilder() {}

          @Override
          public OptionsComponent build() {
            // A fresh OptionsModule on every build, so separate Options components never share a
            // cached interactor.
            return new OptionsComponentImpl(new OptionsModule());
          }
        }
      }
    }
  }
}
