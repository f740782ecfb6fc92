package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.aldera.hivetaxidriverapp.App;

/**
 * Each instance is tied to one fragment and one package name, whose system settings page it opens.
 */
public final class BlockAppClickListener implements View.OnClickListener {

    public final FragmentBlockObjectInfo fragment;
    public final String packageName;

    // Opens the system details page of the given app, then stops work and closes the activity
    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.packageName)));
        App.instance.stopWork();
        // requireActivity() throws if the fragment is no longer attached when the click arrives.
        this.fragment.requireActivity().finish();
    }

    public BlockAppClickListener(FragmentBlockObjectInfo fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }
}
