/*
 * On creation, inflates activity_init_pin, binds progressFrame with ButterKnife, stops
 * DriverService and puts an FValidateCallsign fragment into ap_cont_pin. A back press closes the
 * activity and calls stopWork in two cases: when the trip repository's exitOnBack flag is set, or
 * when the current fragment does not handle it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;

// активити подготовки пин кода
public final class ActivityInitPin extends AppCompatActivity {
    /**
     * Assigned by ActivityInitPin_ViewBinding during ButterKnife.bind in onCreate, so it is usable
     * only after that.
     */
    @BindView(R.id.ap_progress_frame)
    FrameLayout progressFrame;


    public void hideProgress() {
        progressFrame.setVisibility(View.GONE);
    }

    public void showMessage(String header, String message) {
        AlertDialog alertDialog;
        AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(this, R.style.V3OrderDialog)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok, null);
        // With a null header the dialog shows only the message and an OK button that just
        // dismisses it.
        if (header != null) {
            alertBuilder.setTitle(header);
        }
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Back from the PIN step (its back button or the back press): the callsign step again.
     */
    public void onPinBask() {
        showCallsignFragment();
    }

    public void showCallsignFragment() {
        FValidateCallsign fValidateCallsign = new FValidateCallsign();
        // replace drops any fragment already in the container. commitAllowingStateLoss lets this
        // run even after state is saved, at the risk that the change is lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ap_cont_pin,
                fValidateCallsign).commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // When exitOnBack is set, the fragment is never consulted. The app stops its work and the
        // activity finishes at once.
        if (((AppComponent2) App.instance.getAppComponent()).getDriverState().exitOnBack) {
            App.instance.stopWork();
            finish();
        } else {
            RibFragment fragment = (RibFragment) getSupportFragmentManager().findFragmentById(R.id.ap_cont_pin);
            // The cast assumes the container holds a RibFragment. Back closes everything unless a
            // fragment is present and reports that it handled the press.
            if (fragment == null || !fragment.isBackHandled()) {
                App.instance.stopWork();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_pin);
        ButterKnife.bind(this);
        stopService(new Intent(this, DriverService.class));
        showCallsignFragment();
    }
}
