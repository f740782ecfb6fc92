/*
 * Startup screen that decides where the app goes next. onCreate calls loadServerList, which either
 * sends the user to registration when a saved "regstate" entry exists or asks CentralLoginHelper
 * for the local server list. On success, ensureCountries and routeToNextScreen lead to start
 * registration, PIN setup, or starting work with a polling timer. The timer is the only state the
 * activity owns; onDestroy cancels it and clears the trip session and login helper.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.Timer;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;

public final class ActivityStart extends AppCompatActivity {
  /**
   * \ingroup  StartActivityGroup
   * \brief Timer for loading Server List *
   */
  private Timer pollTimer;
  @BindView(R.id.pb_start_activity) ProgressBar progressBar;

  /**
   * \ingroup  StartActivityGroup
   * \brief Loading Server List *
   */
  void loadServerList() {
    // Sets the layout and binds the progress bar on every run, including repeat runs started from
    // ensureCountries.
    setContentView(R.layout.activity_start);
    ButterKnife.bind(this);
    // With no session, the helper receives this app's package name before the list request. The
    // stored identity (the login) is kept, so a registered driver goes on to work.
    if (((AppComponent2) App.instance.getAppComponent()).getDriverState().session == null) {
      final String[] urls = AppConstants.CENTRAL_SERVER_URLS;
      ((AppComponent2) App.instance.getAppComponent()).getNetwork().getCentralLoginHelper().setOrganizationPackage(getApplication().getPackageName());
    }
    final SharedPreferences regstate = App.instance.getSharedPreferences("regstate", 0);
    if (regstate.contains("state_activity")) {
      final Context context = getApplicationContext();
      final Intent intent = new Intent(context, ActivityRegistration.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // NEW_TASK is needed because the intent is started from the application context rather than
      // from the activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      finish();
    } else {
      final CentralLoginHelper.Listener listener = new CentralLoginHelper.Listener() {
        @Override
        public void onError() {
          // Any failure of the list request sends the user to ActivityStartRegistration.
          final Context context = ActivityStart.this;
          final Intent intent = new Intent(context, ActivityStartRegistration.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
          finish();
        }

        @Override
        public void onGotServerList(List<String> urls) {
          if (((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries() == null) {
            ensureCountries(ActivityStart.this);
          } else {
            routeToNextScreen(ActivityStart.this);
          }
        }
      };
      ((AppComponent2) App.instance.getAppComponent()).getNetwork().getCentralLoginHelper().requestLocalServerList(listener);
    }
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief Ensure Countries *
   * \param startActivity - StartActivity
   */
  static void ensureCountries(final ActivityStart startActivity) {
    final HRApi hiveApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
    // Requests countries only when none are cached and the API exists; the next step then depends
    // on CountriesCallback. Otherwise it goes on to routeToNextScreen.
    if (((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries() == null && hiveApi != null) {
      hiveApi.getCountries().enqueue(new CountriesCallback(startActivity));
    } else {
      routeToNextScreen(startActivity);
    }
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief Routing to next screen *
   * \param startActivity - StartActivity
   */
  static void routeToNextScreen(final ActivityStart startActivity) {
    // getOtherType must not return null, since equals is called on its result in the second
    // branch.
    if (!((AppComponent2) App.instance.getAppComponent()).getIdentityStore().isLoggedIn()) {
      final Context context = startActivity.getApplicationContext();
      final Intent intent = new Intent(context, ActivityStartRegistration.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      startActivity.finish();
    } else if (((AppComponent2) App.instance.getAppComponent()).getIdentityStore().getOtherType().equals("car") && !App.serviceRunning) {
      final Context context = startActivity.getApplicationContext();
      final Intent intent = new Intent(context, ActivityInitPin.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      startActivity.finish();
    } else {
      App.instance.startWork();
      // Runs ServerListPollTask at once and then every 300 ms on the Timer's own thread until
      // onDestroy cancels it.
      startActivity.pollTimer = new Timer();
      startActivity.pollTimer.schedule(new ServerListPollTask(startActivity), 0, 300);
    }
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief Launch Activity  *
   * \param context - context
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, ActivityStart.class);
    // NEW_TASK lets a non-activity context start this screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief Wraps the base context *
   * \param baseContext - baseContext
   */
  @Override
  protected void attachBaseContext(Context baseContext) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(baseContext));
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief Called when the activity is first created *
   * \param savedInstanceState - mutable bundle
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadServerList();
  }

  /**
   * \ingroup  StartActivityGroup
   * \brief The final call you receive before your activity is destroyed *
   */
  @Override
  protected void onDestroy() {
    // Clearing the session means the next ActivityStart takes the no-session branch in
    // loadServerList again.
    super.onDestroy();
    ((AppComponent2) App.instance.getAppComponent()).getDriverState().session = null;
    ((AppComponent2) App.instance.getAppComponent()).getNetwork().getCentralLoginHelper().reset();
    // A java.util.Timer keeps firing on its thread until cancelled, so it is stopped here to keep
    // the task from running against a destroyed activity.
    if (pollTimer != null) {
      pollTimer.cancel();
      pollTimer = null;
    }
  }
}
