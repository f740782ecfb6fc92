/*
 * Links FRegListData's list and filter fields to their views in the inflated layout and clears
 * them again on unbind. A missing view makes the lookup fail at bind time.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FRegListData_ViewBinding implements Unbinder {
  private FRegListData target;

  @UiThread
  public FRegListData_ViewBinding(FRegListData target, View source) {
    this.target = target;

    target.regListSearch = Utils.findRequiredViewAsType(source, R.id.reg_list_search, "field 'regListSearch'", ListView.class);
    target.regEditFilter = Utils.findRequiredViewAsType(source, R.id.reg_edit_filter, "field 'regEditFilter'", EditText.class);
  }

  @Override
  public void unbind() {
    FRegListData target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regListSearch = null;
    target.regEditFilter = null;
  }
}
