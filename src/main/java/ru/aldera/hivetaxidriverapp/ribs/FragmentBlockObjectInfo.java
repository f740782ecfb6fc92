/*
 * Fills a list with one row per entry of App.instance.detectedApps, showing each entry's icon and
 * name and a settings link whose click goes to a BlockAppClickListener holding that package name.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.CountryInfo;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

/**
 * @ingroup BlockObjectInfo
 * @brief Фрагмент для отображения блоков
 */
public final class FragmentBlockObjectInfo extends BaseViewFragment {
  @BindView(R.id.blockListLinearLayout) LinearLayout blockListLinearLayout;

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Old rows are removed first, so recreating the view does not duplicate them; the list layout
    // must already be bound when super.onViewCreated returns.
    blockListLinearLayout.removeAllViews();
    for (final CountryInfo app : App.instance.detectedApps) {
      // Inflated with attachToRoot false, so the row gets the list's layout params but is added
      // explicitly below.
      final View appView = LayoutInflater.from(blockListLinearLayout.getContext()).inflate(R.layout.row_block_app_item, blockListLinearLayout, false);

      // App.scanWatchedApps stores each app as (package name, label, icon).
      String appName = app.code;
      Drawable icon = app.flag;
      String pkgName = app.name;

      ImageView appIconImageView = appView.findViewById(R.id.appIconImageView);
      TextView appNameTextView = appView.findViewById(R.id.appNametextView);
      TextView settingsTextView = appView.findViewById(R.id.settingsTextView);

      // Fill data
      appIconImageView.setImageDrawable(icon);
      appNameTextView.setText(appName);
      // Each row gets its own listener holding this fragment and that row's package name.
      settingsTextView.setOnClickListener(new BlockAppClickListener(this, pkgName));
      blockListLinearLayout.addView(appView);
    }
  }

  /**
   * The exit button: no work while a forbidden app is installed, so work stops and the app
   * closes, as after opening an app's settings from its row.
   */
  void onExitLinearLayout() {
    App.instance.stopWork();
    requireActivity().finish();
  }
}
