/*
 * Shows the screen that comes before registration or login. On create it requests the driver app
 * API list, passing this activity to the callback. refreshPreparing reads fleets: with none it
 * shows the input buttons; otherwise it shows the preparing buttons, marks registration in
 * progress and requests the plate masks. The registration button either opens ActivityRegistration
 * directly or first asks for a department, storing the matching fleet id in
 * App.instance.lastEventTime. Back is ignored while regInProgress is set, and it returns from the
 * input buttons to the preparing view.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.ItemDriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.RegNumMask;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;

public final class ActivityStartRegistration extends AppCompatActivity {

	public static final int defaultMode = 0;

	@BindView(R.id.preparing_cont_buttons) FrameLayout          preparingContButtons;
	@BindView(R.id.input_cont_buttons   )  FrameLayout          inputContButtons;
	@BindView(R.id.reg_toolbar          )  LinearLayout         toolbar;
	@BindView(R.id.show_12_reg_code     )  View                 show12RegCode;
	@BindView(R.id.start_reg_progress_frame) View               startRegProgressFrame;
	@BindView(R.id.reg_change_server    )  TextView             tvChengeServer;

	/**
	 * Package-private, so other classes in this package can set these. onDepartmentSelected looks
	 * up fleets by the index of the chosen department name, so the two must line up.
	 */
	String[] departments;

	ArrayList<ItemDriverAppRestApi> fleets;

	List<RegNumMask> regNumMasks;

	boolean regInProgress = false;

	private boolean inputShown = false;

	/**
	 * Both values are read from App.instance when the activity is constructed, before onCreate, so
	 * the app component must already exist by then.
	 */
	private final AuthPreferences profileStore = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore();

	private final HRApi hiveApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();

	final void refreshPreparing() {

		// The change-server link appears only when the store reports other organizations.
		tvChengeServer.setVisibility(profileStore.hasOtherOrganizations() ? View.VISIBLE : View.GONE);
		show12RegCode.setVisibility(View.VISIBLE);

		if (fleets == null || fleets.size() == 0) {
			showStartButtons();
		} else {
			// While this flag stays set, onBackPressed ignores back entirely.
			regInProgress = true;
			preparingContButtons.setVisibility(View.VISIBLE);

			if(hiveApi == null) {
				Toast.makeText(this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
			} else {
				hiveApi.initRegNumMask().enqueue(new RegNumLoadCallback(this));
			}
		}
		// With inputShown false, the next back press goes to the default handling instead of
		// coming back here.
		inputShown = false;
	}

	final void showStartButtons() {
		toolbar.setVisibility(View.VISIBLE);
		startRegProgressFrame.setVisibility(View.GONE);
		preparingContButtons.setVisibility(View.GONE);
		inputContButtons.setVisibility(View.VISIBLE);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@OnClick(R.id.reg_change_server)
	public void changeServer() {
		((AppComponent2) App.instance.getAppComponent()).getDriverState().server = null;
		profileStore.clearSession();
		finish();
		startActivity(new Intent(this, ActivityStart.class));
	}

	@Override
	public void onBackPressed() {
		if(regInProgress)
			return;
		if (inputShown) {
			refreshPreparing();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_preparing_for_registration);
		ButterKnife.bind(this);

		// Clears any fleet id left from an earlier department choice; onDepartmentSelected sets it
		// again.
		App.instance.lastEventTime = null;

		// The progress frame stays visible until showStartButtons hides it. If hiveApi is null, no
		// request is made.
		startRegProgressFrame.setVisibility(View.VISIBLE);
		if(hiveApi != null) {
			hiveApi.initDriverAppRestApi().enqueue(new ApiListLoadCallback(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.preparing_input)
	public void onPreparingInput() {
		preparingContButtons.setVisibility(View.GONE);
		inputContButtons.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		inputShown = true;
	}

	@OnClick(R.id.preparing_reg)
	public void onPreparingReg() {
		if (departments == null) {
			startActivity(new Intent(this, ActivityRegistration.class));
		} else {
			final String title = getString(R.string.title_dialog_set_item_departament);
			final String[] names = departments;
			// The dialog is skipped while the activity is finishing, since showing a dialog on a
			// finishing window can fail.
			if (!isFinishing()) {
				final AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.OrderDialog);
				b.setTitle(title)
					.setItems(names, this::onDepartmentSelected);
				b.show();
			}
		}
	}

	/**
	 * which is the position in departments. For example, choosing the second name gives 1 and
	 * stores fleets.get(1).fleetId, so fleets must hold at least as many items as departments.
	 */
	public void onDepartmentSelected(DialogInterface dialog, int which) {
		App.instance.lastEventTime = fleets.get(which).fleetId;
		startActivity(new Intent(this, ActivityRegistration.class));
	}
}
