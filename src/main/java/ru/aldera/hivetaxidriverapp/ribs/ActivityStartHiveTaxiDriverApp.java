/*
 * Screen where the driver enters a four-character organization code. tryOrgCode sends the code to
 * one central server at a time from CentralLoginHelper.getCentralServerUrls(), moving serverIndex forward
 * on every attempt. Any failure retries on the next server, and a non-null reply goes to
 * applyServerUrls, which sorts the returned addresses, hands them to CentralLoginHelper and opens
 * ActivityStart. The activity registers with HiveBus in onCreate and unregisters in onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.CentralConnectionsResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ActivityStartHiveTaxiDriverApp extends AppCompatActivity  {
  /**
   * @brief Link to Unbinder
   */
  private Unbinder unbinder;
  /** The code request still out, cancelled when the screen goes. */
  private Call<CentralConnectionsResult> orgCodeCall;
  /**
   * @brief Link to EditText
   */
  @BindView(R.id.pin_value) EditText etOrgCode;
  /**
   * @brief Link to FrameLayout
   */
  @BindView(R.id.ap_progress_frame) FrameLayout progressFrame;
  /**
   * @brief HiveBus
   */
  private final HiveBus hiveBus = ((AppComponent2)App.instance.getAppComponent()).eventBus();
  /**
   * @brief State Central Login Helper
   */
  private final CentralLoginHelper centralLoginHelper;
  /**
   * @brief Server Index
   */
  private int serverIndex;
  /**
   * @brief Index value
   */
  public static final int DEFAULT_INDEX;
  static {
    DEFAULT_INDEX = 0;
  }

  /**
   * @ingroup StartAppGroup
   * @brief Constructor ActivityStartHiveTaxiDriverApp
   */
  public ActivityStartHiveTaxiDriverApp() {
    ((AppComponent2)App.instance.getAppComponent()).getDriverSettings();
    // The helper and HiveBus are fetched at construction, so App.instance and its component must
    // already exist when the activity is created.
    centralLoginHelper = ((AppComponent2)App.instance.getAppComponent()).getNetwork().getCentralLoginHelper();
    // serverIndex points at the next central server to try; the error dialog sets it back to the
    // first, so the next code is tried on every server again.
    serverIndex = DEFAULT_INDEX;
  }

  /**
   * @ingroup StartAppGroup
   * @brief Called attach base context
   * @param pContext Context
   */
  @Override
  protected void attachBaseContext(final Context pContext) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(pContext));
  }

  /**
   * @ingroup StartAppGroup
   * @brief Called when action editor text
   * @param pView Value of Text View
   * @param pKeyId int value of action editor text
   * @param pKeyEvent Value of key event
   * @return Value boolean result
   */
  public boolean onEditorAction(final TextView pView, final int pKeyId, final KeyEvent pKeyEvent) {
    boolean result = false;
    // Only IME_ACTION_DONE submits the code and returns true to consume the action; other actions
    // return false, so default handling runs.
    if (pKeyId == EditorInfo.IME_ACTION_DONE) {
      tryOrgCode(etOrgCode.getText().toString().trim());
      result = true;
    }
    return result;
  }

  /**
   * @ingroup  StartAppGroup
   * @brief Called when the back button is pressed
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * @ingroup  StartAppGroup
   * @brief Called when the activity is first created
   * @param savedInstanceState Value of instance state
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.f_preparing_hivetaxi_driverapp);
    unbinder = ButterKnife.bind(this);
    hiveBus.register(this);
    etOrgCode.setOnEditorActionListener(this::onEditorAction);
    etOrgCode.requestFocus();
  }

  /**
   * @ingroup  StartAppGroup
   * @brief The final call you receive before your activity is destroyed
   */
  @Override
  protected void onDestroy() {
    if (orgCodeCall != null) orgCodeCall.cancel();
    unbinder.unbind();
    hiveBus.unregister(this);
    super.onDestroy();
  }

  /**
   * @ingroup StartAppGropu
   * @brief Try org code
   * @param pOrgCode Code of the organization
   */
  private void tryOrgCode(final String pOrgCode) {
    final String[] serverCommunityHiveMobile = centralLoginHelper.getCentralServerUrls();
    // Counts characters, not digits; e.g. "12ab" passes this check and fails later in parseInt.
    if (pOrgCode.length() != 4) {
      etOrgCode.setError(getString(R.string.error_lenght_code));
      return;
    }
    // Every server has been tried, so the field and its error are cleared and a dialog reports the
    // failure instead of sending another request.
    if (serverIndex > serverCommunityHiveMobile.length - 1) {
      etOrgCode.setText("");
      etOrgCode.setError(null);
      serverIndex = DEFAULT_INDEX;

      final AlertDialog dialog = new AlertDialog.Builder(this, R.style.V3OrderDialog)
              .setTitle(R.string.title_value_error)
              .setMessage(R.string.message_error_code)
              .setCancelable(true)
              .setPositiveButton(R.string.ok, null)
              .create();
      dialog.show();
      return;
    }
    final String centralUrl = serverCommunityHiveMobile[serverIndex];
    // The index advances before the request, so each retry below uses the next server; with two
    // servers, two failures move it to 2 and the third attempt shows the dialog.
    ++serverIndex;

    try {
      // Leading zeros are dropped, so "0042" is sent as 42. A non-numeric code throws, and the
      // catch retries without any request, so each such attempt still uses up a server.
      final int orgCode = Integer.parseInt(pOrgCode);
      orgCodeCall = centralLoginHelper.getApiCentral(centralUrl).getConnectionsOrgCode(orgCode);
      orgCodeCall.enqueue(new Callback<CentralConnectionsResult>() {

        @Override
        public void onFailure(final Call<CentralConnectionsResult> pCall, final Throwable pThrowable) {
          pThrowable.printStackTrace();
          // A network failure moves on to the next server; a request cancelled at destroy ends here.
          if (!pCall.isCanceled()) tryOrgCode(pOrgCode);
        }

        @Override
        public void onResponse(final Call<CentralConnectionsResult> pCall, final Response<CentralConnectionsResult> pResponse) {
          final CentralConnectionsResult result = pResponse.body();
          // A null body, as Retrofit returns for an error status, also counts as a failure.
          if (result != null) {
            final List<Url> urls = result.urls;
            applyServerUrls(ActivityStartHiveTaxiDriverApp.this, urls);
          } else {
            tryOrgCode(pOrgCode);
          }
        }
      });
    } catch (Exception pEx) {
      pEx.printStackTrace();
      tryOrgCode(pOrgCode);
    }
  }

  /**
   * @ingroup StartAppGroup
   * @brief Apply server url's
   * @param pActivity Link to StartActivityhiveDriverApp
   * @param pUrls List of Url
   */
  static void applyServerUrls(final ActivityStartHiveTaxiDriverApp pActivity, final List<Url> pUrls) {
    // Sorting with UrlComparator happens before the strings are extracted, so the helper receives
    // them in comparator order; a single entry needs no sort.
    if (pUrls.size() > 1) {
      Collections.sort(pUrls, UrlComparator.instance);
    }

    final ArrayList<String> url = new ArrayList<>();
    for (Url item : pUrls) {
      url.add(item.url);
    }
    pActivity.centralLoginHelper.setAPIUrl(url);
    pActivity.progressFrame.setVisibility(View.GONE);
    ActivityStart.launch(pActivity);
    pActivity.finish();
  }

  /**
   * @ingroup StartAppGropu
   * @brief Send code for OK press button
   */
  @OnClick(R.id.send_pin)
  public void sendCode() {
    // The button path trims the text the same way as the keyboard DONE path, so both submit the
    // same value.
    final String inOrgCode = etOrgCode.getText().toString().trim();
    tryOrgCode(inOrgCode);
  }
}
