/*
 * Runs the multi-step registration flow in one fragment container, swapping FRegStep1 to FRegStep4
 * and a list screen while a RegNumState records which step is pending. On recreation the state
 * comes from the saved instance bundle; otherwise it is read as JSON from the "regstate"
 * preferences, or it starts fresh. It is written back to the bundle on save and to the preferences
 * on each pause. On a fresh start pendingCount picks the first fragment, each show method updates
 * it, and back navigation walks the steps in reverse. clearState wipes the stored copy and sets
 * pendingCount to -1, which stops later pauses from writing it again.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;

public final class ActivityRegistration extends AppCompatActivity {

	private Unbinder unbinder;

	@BindView(R.id.reg_progressbar) FrameLayout vProgressBar;
	@BindView(R.id.reg_title)       TextView    vTitle;

	/**
	 * pendingCount holds the step to resume: 1 to 4, or -1 once cleared. On a fresh start, any
	 * value the switch does not list opens step 4.
	 */
	RegNumState state;

	/**
	 * apply writes asynchronously, and the -1 keeps onPause from storing the state again right
	 * after the clear.
	 */
	private void clearState() {
		getSharedPreferences("regstate", MODE_PRIVATE).edit().clear().apply();
		state.pendingCount = -1;
	}

	/**
	 * commitAllowingStateLoss lets a swap happen even after onSaveInstanceState, at the cost that
	 * this swap may not be restored.
	 */
	private void showFragment(final Fragment frag) {
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.reg_fragment_container, frag)
			.commitAllowingStateLoss();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	public void exitToStart() {
		clearState();
		startActivity(new Intent(this, ActivityStart.class));
		finish();
	}

	public void setToolbarTitle(String title) {
		if (title != null && vTitle != null)
			vTitle.setText(title);
	}

	@OnClick(R.id.reg_toolbar_back)
	@Override
	public void onBackPressed() {
		// A fragment that is not a BaseFragment would throw ClassCastException here. A null result
		// passes the cast and falls through to the default back behaviour.
		final BaseFragment ff = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.reg_fragment_container);
		if(ff == null) {
			super.onBackPressed();
		} else if(ff instanceof FRegStep1) {
			clearState();
			finish();
		} else if(ff instanceof FRegStep2) {
			// Step 1 is shown without a show method, so pendingCount is set by hand to keep the
			// saved step in line.
			state.pendingCount = 1;
			showFragment(new FRegStep1());
		} else if(ff instanceof FRegStep3) {
			showStep2(-1, false);
		} else if(ff instanceof FRegListData) {
			// The list screen goes back to step 2 just as step 3 does; showListData leaves
			// pendingCount unchanged.
			showStep2(-1, false);
		} else if(ff instanceof FRegStep4) {
			showStep3();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the layout inflates
		// with it.
		setTheme(R.style.Reg);

		if(savedInstanceState != null) {
			state = new Gson().fromJson(savedInstanceState.getString("state_activity"), RegNumState.class);
		} else {
			final String json = getSharedPreferences("regstate", MODE_PRIVATE).getString("state_activity", null);
			state = json != null ? new Gson().fromJson(json, RegNumState.class) : new RegNumState();
		}
		// The plate masks the start of registration loaded; the state keeps them across restarts.
		if (((AppComponent2) App.instance.getAppComponent()).getDriverState().countries != null)
			state.regNumItems = ((AppComponent2) App.instance.getAppComponent()).getDriverState().countries;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_registration);
		unbinder = ButterKnife.bind(this);

		// After recreation the fragment manager restores the previous fragment itself, so a
		// fragment is chosen only on a fresh start. For example, pendingCount 3 read from the
		// preferences opens FRegStep3.
		if(savedInstanceState == null) {
			switch (state.pendingCount) {
				case 2 :
					showStep2(-1, false);
					break;
				case 3 :
					showStep3();
					break;
				// 0 (a fresh RegNumState) and 1 both start at step 1. Any other value goes to
				// step 4 through the default branch.
				case 0 :
				case 1 :
					state.pendingCount = 1;
					showFragment(new FRegStep1());
					break;
				default:
					state.pendingCount = 4;
					showFragment(new FRegStep4());
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		unbinder.unbind();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After clearState, pendingCount is -1, so the cleared preferences stay empty.
		if(state.pendingCount >= 0)
			getSharedPreferences("regstate", MODE_PRIVATE).edit().putString("state_activity", new Gson().toJson(state)).apply();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("state_activity", new Gson().toJson(state));
	}

	public void showListData(int mode) {
		final Fragment frag = new FRegListData();
		final Bundle b = new Bundle();
		b.putInt("mode", mode);
		frag.setArguments(b);
		showFragment(frag);
	}

	public void showStep2(int nextMode, boolean reqFocus) {
		state.pendingCount = 2;
		final Fragment frag = new FRegStep2();
		final Bundle b = new Bundle();
		b.putInt("nextMode", nextMode);
		b.putBoolean("reqFocus", reqFocus);
		frag.setArguments(b);
		showFragment(frag);
	}

	public void showStep3() {
		state.pendingCount = 3;
		showFragment(new FRegStep3());
	}

	public void showStep4() {
		state.pendingCount = 4;
		showFragment(new FRegStep4());
	}
}
