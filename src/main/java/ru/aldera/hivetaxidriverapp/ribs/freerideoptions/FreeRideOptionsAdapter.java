/*
 * Shows tariff options as rows with a title and a switch, and records the ids the user turned on
 * in a set shared with the adapter's creator. Binding sets each switch from membership in that
 * set. Tapping a row toggles the id in the set, the option's state flag and the switch together.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Set;

import app.ui.helpers.ComponentFactory;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.demo.R;

final class FreeRideOptionsAdapter extends RecyclerView.Adapter {
  private final List<WS_ClientTariffOption> options;

  /**
   * This is the same set object the constructor received, so additions and removals made here are
   * visible to the caller without any callback.
   */
  private final Set<Long> selectedIds;

  FreeRideOptionsAdapter(List<WS_ClientTariffOption> options, Set<Long> selectedIds) {
    this.options = options;
    this.selectedIds = selectedIds;
  }

  @Override
  public int getItemCount() {
    return this.options.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    OptionViewHolder optionViewHolder = (OptionViewHolder)
        viewHolder;
    WS_ClientTariffOption option = options.get(i);

    optionViewHolder.bind(option, selectedIds.contains(option.id));
    optionViewHolder.itemView.setOnClickListener(v -> {
      // Toggles by membership: if the set holds 5, tapping option 5 removes it, and tapping it
      // again adds it back.
      if (selectedIds.contains(option.id)) {
        selectedIds.remove(option.id);
      } else {
        selectedIds.add(option.id);
      }

      // The state flag and the switch are each flipped from their own current value rather than
      // read from the set, so they match it only if they matched when the row was bound.
      option.state = !option.state;
      optionViewHolder.switchButton.setChecked(!optionViewHolder.switchButton.isChecked());
    });
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = ComponentFactory.inflateView(parent, R.layout.item_option, parent, false);

    return new OptionViewHolder(view);
  }

  static final class OptionViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    private final SwitchButton switchButton;

    OptionViewHolder(View itemView) {
      super(itemView);

      this.switchButton = itemView.findViewById(R.id.sw_item_option);
      this.titleView = itemView.findViewById(R.id.tv_item_option_title);
    }

    public void bind(WS_ClientTariffOption option, boolean selected) {
      // The no-event setter sets the switch without firing its change listener, so refilling a
      // recycled row does not look like a user toggle.
      this.switchButton.setCheckedImmediatelyNoEvent(selected);
      this.titleView.setText(option.name);
    }
  }
}
