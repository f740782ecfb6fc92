/*
 * Builds a tree of nested Dagger-style subcomponents, each of which creates one screen interactor
 * from a module instance plus app-level providers held on the outermost object. Control flows
 * downward: a parent component hands out a fresh builder, the builder's build() creates a new
 * module and a new subcomponent, and that subcomponent's getInteractor() pulls the interactor from
 * its provider. Every inner class is non-static, so each constructor reads hiveBusProvider,
 * dataProvider and cacheProvider from the enclosing AppComponent2 when it runs. The money branch
 * nests deepest: money leads to payments and transfer, payments leads to QiwiPhone and Tinkoff,
 * QiwiPhone leads to QiwiBill, and QiwiBill leads to QiwiSuccess.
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
import ru.aldera.hivetaxidriverapp.data.DataCache;
import ru.aldera.hivetaxidriverapp.data.DataRepository;
import ru.aldera.hivetaxidriverapp.data.DataStorage;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule_AboutPresenterProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.di.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.di.ChatComponent;
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule;
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidModule_CoronaCertificatePresenterProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyComponent;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyModule;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyModule_MoneyPresenterProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsModule;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsModule_OptionsInteractorFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsComponent;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsPlaceholder;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsPlaceholder_PaymentsInteractorDelegateFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillModule_QiwiBillInteractorFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneModule_QiwiPhoneInteractorDelegateFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessComponent;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessInteractor;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessModule;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessModule_QiwiSuccessInteractorDelegateFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffComponent;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffInteractor;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRibUtils;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRibUtils_TinkoffInteractorDelegateFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferDependencies;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferInteractorDelegateFactoryProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferRibBuilder;
import shared.code.inject.outline.ProviderOutline;

// Dependency graph: builders and subcomponents for the RIBs reachable from the main screen,
// wired to the app-level providers.
public final class AppComponent2 implements AppComponent {

  /**
   * Application context kept for the lifetime of the graph; the providers below are shared by
   * every nested subcomponent.
   */
  private final Context context;
  /**
   * These app-level providers are non-final, and subcomponent constructors read them rather than
   * holding their own, so each must already hold its value when a builder's build() runs; a null
   * read at that moment is passed into the factory as is.
   */
  private Provider<HiveBus> hiveBusProvider;
  private Provider<DataStorage> dataStorageProvider;
  private Provider<DataCache> cacheProvider;
  private Provider<DataRepository> dataProvider;
  private Provider<WeakHandler> weakHandlerProvider;

  /**
   * Inner scope whose builders and subcomponents all reach the outer providers through the
   * implicit AppComponent2 reference.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * Collects the two values a chat subcomponent needs; both setters must be called before
     * build(), in any order.
     */
    private final class ChatBuilder implements ChatComponent.Builder {
      /**
       * Boxed so that an id that was never set stays null and build() can detect it.
       */
      private Long chatId;
      private String chatName;

      private ChatBuilder() {}

      @Override
      public ChatComponent.Builder setChatName(String chatName) {
        // A null name fails here at once with a NullPointerException, instead of later in build().
        this.chatName = Objects.requireNonNull(chatName);
        return this;
      }

      @Override
      public ChatComponent.Builder setChatId(long chatId) {
        // The long argument is autoboxed before the null check, so this line always stores a
        // non-null Long.
        this.chatId = Objects.requireNonNull(chatId);
        return this;
      }

      @Override
      public ChatComponent build() {
        // Dagger's requirement check throws IllegalStateException naming the missing type, so
        // calling build() before setChatId or setChatName fails here; each successful build()
        // creates a new ChatModule.
        Preconditions.checkBuilderRequirement(chatId, Long.class);
        Preconditions.checkBuilderRequirement(chatName, String.class);
        return new ChatComponentImpl(new ChatModule(), chatId, chatName);
      }
    }

    /**
     * Stateless builder: every build() call yields a separate cars component with its own
     * CarsModule.
     */
    private final class CarsBuilder implements CarsComponent.Builder {

      private CarsBuilder() {}

      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    /**
     * Calls screen scope; its interactor provider is created once in the constructor and reused by
     * every getInteractor() call on this instance.
     */
    private final class CallsSubcomponent implements CallsComponent {

      private Provider<CallsInteractor> callsPresenterProvider;

      private CallsSubcomponent(CallsModule callsModuleParam) {
        // Passes the data, cache and bus providers, in that order, to the outline helper, which
        // assembles the interactor provider from the module.
        this.callsPresenterProvider =
            ProviderOutline.callsInteractorProvider(
                callsModuleParam, dataProvider, cacheProvider, hiveBusProvider);
      }

      /**
       * Delegates to the provider; whether repeated calls return the same interactor depends on
       * the provider the helper returned.
       */
      @Override
      public Interactor getInteractor() {
        return callsPresenterProvider.get();
      }
    }

    /**
     * Each build() gives a new CallsSubcomponent with a new CallsModule, so two builds never share
     * an interactor provider.
     */
    private final class CallsBuilder implements CallsComponent.Builder {

      private CallsBuilder() {}

      @Override
      public CallsComponent build() {
        return new CallsSubcomponent(new CallsModule());
      }
    }

    /**
     * Home scope that owns the certificate, about, money and options branches; its inner classes
     * read the outer providers directly.
     */
    private final class HomeComponentImpl implements HomeComponent {

      private Provider<HomeInteractor> homePresenterProvider;

      /**
       * Certificate screen scope built from a CovidModule and the data provider.
       */
      private final class CoronaCertificateSubcomponent implements CovidComponent {

        private Provider<CovidInteractor> coronaCertificatePresenterProvider;

        private CoronaCertificateSubcomponent(CovidModule coronaModuleParam) {
          // DoubleCheck memoizes the factory, so the first getInteractor() creates the interactor
          // and later calls on the same subcomponent return that same object; a new subcomponent
          // starts over.
          this.coronaCertificatePresenterProvider =
              DoubleCheck.provider(
                  new CovidModule_CoronaCertificatePresenterProviderFactory(
                      coronaModuleParam, dataProvider));
        }

        @Override
        public Interactor getInteractor() {
          return coronaCertificatePresenterProvider.get();
        }
      }

      /**
       * Stateless; each build() produces a fresh subcomponent and therefore a fresh memoized
       * interactor.
       */
      private final class CoronaCertificateBuilder implements CovidComponent.Builder {

        private CoronaCertificateBuilder() {}

        @Override
        public CovidComponent build() {
          return new CoronaCertificateSubcomponent(new CovidModule());
        }
      }

      /**
       * About screen scope; its interactor depends only on the module and uses no app-level
       * provider.
       */
      private final class AboutSubcomponent implements AboutComponent {

        private Provider<AboutInteractor> aboutPresenterProvider;

        private AboutSubcomponent(AboutModule aboutModule) {
          this.aboutPresenterProvider =
              DoubleCheck.provider(new AboutModule_AboutPresenterProviderFactory(aboutModule));
        }

        @Override
        public Interactor getInteractor() {
          return aboutPresenterProvider.get();
        }
      }

      /**
       * Money screen scope and parent of the payments and transfer branches; the data and bus
       * providers reach its interactor in that order.
       */
      private final class MoneyComponentImpl implements MoneyComponent {

        private Provider<MoneyInteractor> moneyPresenterProvider;

        private MoneyComponentImpl(MoneyModule moneyModuleParam) {
          this.moneyPresenterProvider =
              DoubleCheck.provider(
                  new MoneyModule_MoneyPresenterProviderFactory(
                      moneyModuleParam, dataProvider, hiveBusProvider));
        }

        /**
         * Returns a new builder on each call, so every payments subcomponent built from it is
         * independent of the others.
         */
        @Override
        public PaymentsComponent.Builder getPaymentsBuilder() {
          return new PaymentsBuilder();
        }

        /**
         * Same pattern as getPaymentsBuilder: a new builder on each call and a new transfer scope
         * on each build().
         */
        @Override
        public TransferRibBuilder.Builder getTransferBuilder() {
          return new TransferBuilder();
        }

        @Override
        public Interactor getInteractor() {
          return moneyPresenterProvider.get();
        }

        /**
         * Transfer screen scope; it takes a TransferDependencies object instead of a module and
         * can open a default dialog.
         */
        private final class TransferSubcomponent implements TransferRibBuilder {

          private Provider<TransferMoneyInteractor> transferInteractorDelegateFactoryProvider;

          private TransferSubcomponent(TransferDependencies dependencies) {
            // Argument order here is bus then data, the reverse of the money factory; the
            // interactor is memoized per transfer scope.
            this.transferInteractorDelegateFactoryProvider =
                DoubleCheck.provider(
                    new TransferInteractorDelegateFactoryProviderFactory(
                        dependencies, hiveBusProvider, dataProvider));
          }

          /**
           * Every call hands out a new builder, which needs a model before build().
           */
          @Override
          public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
            return new DefaultDialogBuilder();
          }

          @Override
          public Interactor getInteractor() {
            return transferInteractorDelegateFactoryProvider.get();
          }

          /**
           * Dialog scope bound to the one DefaultDialogModel supplied through its builder.
           */
          private final class DefaultDialogSubcomponent implements DefaultDialogComponent {

            private Provider<DefaultDialogModel> modelProvider;

            private Provider<DefaultDialogInteractor> provideDefaultDialogInteractorProvider;

            private DefaultDialogSubcomponent(DefaultDialogModule module, DefaultDialogModel model) {
              // Wraps the supplied model in a provider that always returns that same instance, so
              // it can be passed where a factory is expected.
              this.modelProvider = InstanceFactory.create(model);
              // The cast holds because InstanceFactory implements Factory; the field is typed as
              // Provider, so the narrower type must be restored for the helper.
              this.provideDefaultDialogInteractorProvider =
                  ProviderOutline.defaultDialogInteractorProvider(
                      module, (Factory<DefaultDialogModel>) modelProvider);
            }

            @Override
            public Interactor getInteractor() {
              return provideDefaultDialogInteractorProvider.get();
            }
          }

          /**
           * Requires setModel before build(); if setModel is called more than once, the last model
           * set wins.
           */
          private final class DefaultDialogBuilder
                  implements DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel model;

            private DefaultDialogBuilder() {}

            @Override
            public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
              // A null model fails here with a NullPointerException, before the builder's state
              // changes.
              Objects.requireNonNull(model);
              this.model = model;
              return this;
            }

            @Override
            public DefaultDialogComponent build() {
              // Throws IllegalStateException if setModel was never called; otherwise creates a new
              // module and subcomponent around the stored model, and the builder stays usable for
              // further builds.
              Preconditions.checkBuilderRequirement(this.model, DefaultDialogModel.class);
              return new DefaultDialogSubcomponent(new DefaultDialogModule(), this.model);
            }
          }
        }

        /**
         * Stateless; each build() creates a new TransferDependencies, so no state passes between
         * transfer scopes.
         */
        private final class TransferBuilder implements TransferRibBuilder.Builder {

          private TransferBuilder() {}

          @Override
          public TransferRibBuilder build() {
            return new TransferSubcomponent(new TransferDependencies());
          }
        }

        /**
         * Payments scope and parent of the QiwiPhone and Tinkoff branches; its interactor depends
         * only on the PaymentsPlaceholder instance.
         */
        private final class PaymentsSubcomponent implements PaymentsComponent {

          private Provider<PaymentsInteractor> paymentsInteractorDelegateFactoryProvider;

          private PaymentsSubcomponent(PaymentsPlaceholder paymentsModuleParam) {
            this.paymentsInteractorDelegateFactoryProvider =
                DoubleCheck.provider(
                    new PaymentsPlaceholder_PaymentsInteractorDelegateFactoryProviderFactory(
                        paymentsModuleParam));
          }

          /**
           * Returns a new builder on each call; the Qiwi flow continues through QiwiBill and then
           * QiwiSuccess below.
           */
          @Override
          public QiwiPhoneComponent.Builder getQiwiPhoneBuilder() {
            return new QiwiPhoneBuilder();
          }

          @Override
          public TinkoffComponent.Builder getTinkoffBuilder() {
            return new TinkoffBuilder();
          }

          @Override
          public Interactor getInteractor() {
            return paymentsInteractorDelegateFactoryProvider.get();
          }

          /**
           * Tinkoff scope; the interactor is memoized per subcomponent and uses no app-level
           * provider.
           */
          private final class TinkoffSubcomponent implements TinkoffComponent {

            private Provider<TinkoffInteractor> tinkoffInteractorDelegateFactoryProvider;

            private TinkoffSubcomponent(TinkoffRibUtils tinkoffModuleParam) {
              this.tinkoffInteractorDelegateFactoryProvider =
                  DoubleCheck.provider(
                      new TinkoffRibUtils_TinkoffInteractorDelegateFactoryProviderFactory(
                          tinkoffModuleParam));
            }

            @Override
            public Interactor getInteractor() {
              return tinkoffInteractorDelegateFactoryProvider.get();
            }
          }

          /**
           * Stateless builder that creates a new TinkoffRibUtils instance for each subcomponent.
           */
          private final class TinkoffBuilder implements TinkoffComponent.Builder {

            private TinkoffBuilder() {}

            @Override
            public TinkoffComponent build() {
              return new TinkoffSubcomponent(new TinkoffRibUtils());
            }
          }

          /**
           * First Qiwi step; its interactor uses only the module, and it hands out the QiwiBill
           * builder for the next step.
           */
          private final class QiwiPhoneSubcomponent implements QiwiPhoneComponent {

            private Provider<QiwiPhoneInteractor> qiwiPhoneInteractorDelegateFactoryProvider;

            private QiwiPhoneSubcomponent(QiwiPhoneModule qiwiPhoneModuleParam) {
              this.qiwiPhoneInteractorDelegateFactoryProvider =
                  DoubleCheck.provider(
                      new QiwiPhoneModule_QiwiPhoneInteractorDelegateFactoryProviderFactory(
                          qiwiPhoneModuleParam));
            }

            @Override
            public QiwiBillComponent.Builder getQiwiBillBuilder() {
              return new QiwiBillBuilder();
            }

            @Override
            public Interactor getInteractor() {
              return qiwiPhoneInteractorDelegateFactoryProvider.get();
            }

            /**
             * Second Qiwi step; within the Qiwi chain, only this level passes the bus provider to
             * its interactor factory.
             */
            private final class QiwiBillSubcomponent implements QiwiBillComponent {

              private Provider<QiwiBillInteractor> qiwiBillInteractorFactoryProvider;

              private QiwiBillSubcomponent(QiwiBillModule qiwiBillModuleParam) {
                this.qiwiBillInteractorFactoryProvider =
                    DoubleCheck.provider(
                        new QiwiBillModule_QiwiBillInteractorFactoryProviderFactory(
                            qiwiBillModuleParam, hiveBusProvider));
              }

              @Override
              public QiwiSuccessComponent.Builder getQiwiSuccessBuilder() {
                return new QiwiSuccessBuilder();
              }

              @Override
              public Interactor getInteractor() {
                return qiwiBillInteractorFactoryProvider.get();
              }

              /**
               * Final Qiwi step, with no further child builders.
               */
              private final class QiwiSuccessSubcomponent implements QiwiSuccessComponent {

                private Provider<QiwiSuccessInteractor> qiwiSuccessInteractorDelegateFactoryProvider;

                private QiwiSuccessSubcomponent(QiwiSuccessModule qiwiSuccessModuleParam) {
                  this.qiwiSuccessInteractorDelegateFactoryProvider =
                      DoubleCheck.provider(
                          new QiwiSuccessModule_QiwiSuccessInteractorDelegateFactoryProviderFactory(
                              qiwiSuccessModuleParam));
                }

                @Override
                public Interactor getInteractor() {
                  return qiwiSuccessInteractorDelegateFactoryProvider.get();
                }
              }

              /**
               * Stateless builder handed out by getQiwiSuccessBuilder; each build() creates a new
               * QiwiSuccessModule.
               */
              private final class QiwiSuccessBuilder implements QiwiSuccessComponent.Builder {

                private QiwiSuccessBuilder() {}

                @Override
                public QiwiSuccessComponent build() {
                  return new QiwiSuccessSubcomponent(new QiwiSuccessModule());
                }
              }
            }

            /**
             * Stateless; each build() produces an independent QiwiBill scope with its own memoized
             * interactor.
             */
            private final class QiwiBillBuilder implements QiwiBillComponent.Builder {

              private QiwiBillBuilder() {}

              @Override
              public QiwiBillComponent build() {
                return new QiwiBillSubcomponent(new QiwiBillModule());
              }
            }
          }

          /**
           * Stateless builder returned by getQiwiPhoneBuilder; each build() creates a new
           * QiwiPhoneModule.
           */
          private final class QiwiPhoneBuilder implements QiwiPhoneComponent.Builder {

            private QiwiPhoneBuilder() {}

            @Override
            public QiwiPhoneComponent build() {
              return new QiwiPhoneSubcomponent(new QiwiPhoneModule());
            }
          }
        }

        /**
         * Stateless builder returned by getPaymentsBuilder; each build() creates a new
         * PaymentsPlaceholder.
         */
        private final class PaymentsBuilder implements PaymentsComponent.Builder {

          private PaymentsBuilder() {}

          @Override
          public PaymentsComponent build() {
            return new PaymentsSubcomponent(new PaymentsPlaceholder());
          }
        }
      }

      /**
       * Stateless builder that produces a new money scope, module and memoized interactor on each
       * build().
       */
      private final class MoneyBuilder implements MoneyComponent.Builder {

        private MoneyBuilder() {}

        @Override
        public MoneyComponent build() {
          return new MoneyComponentImpl(new MoneyModule());
        }
      }

      /**
       * Options screen scope whose interactor depends on the module and the bus provider.
       */
      private final class OptionsSubcomponent implements OptionsComponent {

        private Provider<OptionsInteractor> optionsInteractorFactoryProvider;

        private OptionsSubcomponent(OptionsModule optionsModuleParam) {
          // Memoized like the other subcomponents, so the options interactor is shared across
          // getInteractor() calls on this instance only.
          this.optionsInteractorFactoryProvider =
              DoubleCheck.provider(
                  new OptionsModule_OptionsInteractorFactoryProviderFactory(
                      optionsModuleParam, hiveBusProvider));
        }

        @Override
        public Interactor getInteractor() {
          return optionsInteractorFactoryProvider.get();
        }
      }

      /**
       * Stateless; each build() yields a fresh OptionsModule and a fresh subcomponent.
       */
      private final class OptionsBuilder implements OptionsComponent.Builder {

        private OptionsBuilder() {}

        @Override
        public OptionsComponent build() {
          return new OptionsSubcomponent(new OptionsModule());
        }
      }
    }
  }
}
