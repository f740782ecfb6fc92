/*
 * Lists tariffs by name and highlights exactly one row, the one at selectedPosition. Each bind
 * styles its row from that index with font, colour and a marker. A tap moves the index, asks the
 * list to redraw the old and new rows, and reports the new position to the listener given at
 * construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.coroutines.util.ResourceHelper;
import app.ui.helpers.ComponentFactory;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils;

final class FreeRideTariffsAdapter extends RecyclerView.Adapter {
  private final List<WS_ClientTariff> tariffs;

  @NonNull
  private final FreeRideTariffsAdapter.TariffSelectionListener listener;

  /**
   * Index of the highlighted row. It is compared with each bound position and changes only when a
   * row is clicked.
   */
  private int selectedPosition;

  FreeRideTariffsAdapter(List<WS_ClientTariff> tariffs,
      @NonNull FreeRideTariffsAdapter.TariffSelectionListener listener,
      int selectedPosition) {
    this.tariffs = tariffs;
    this.listener = listener;
    this.selectedPosition = selectedPosition;
  }

  @Override
  public int getItemCount() {
    return this.tariffs.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
    FreeRideTariffsAdapter.TariffViewHolder holder = (FreeRideTariffsAdapter.TariffViewHolder)
        viewHolder;
    String title = tariffs.get(i).name;
    boolean isSelected = i == selectedPosition;
    // Selected and unselected rows use different font and colour arguments, and every bind sets
    // the font, colour and marker, so a recycled holder never keeps another row's look.
    Typeface typeface = AndroidUtils.loadFont(holder.itemView.getContext(),
      isSelected ? (byte) 2 : (byte) 0);
    int color = isSelected ? ResourceHelper.parseColor(holder.itemView.getContext(), R.attr.color_success)
        : ResourceHelper.parseColor(holder.itemView.getContext(), R.attr.color_text_primary);

    holder.titleView.setText(title);
    holder.titleView.setTypeface(typeface);
    holder.titleView.setTextColor(color);
    holder.selectedMarker.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    holder.itemView.setOnClickListener(view -> {
      // The position comes from the holder at click time rather than the captured i, so it stays
      // correct after items move.
      int position = holder.getAdapterPosition();

      // notifyItemChanged only schedules a rebind, which runs after selectedPosition is updated
      // below, so both rows redraw with the new value. For example, with row 1 selected, tapping
      // row 3 refreshes rows 1 and 3 and reports 3.
      if (selectedPosition != position) {
        notifyItemChanged(selectedPosition);
      }

      notifyItemChanged(position);
      selectedPosition = position;
      // The listener is called even when the row that is already selected is tapped again.
      listener.onTariffSelected(position);
    });
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = ComponentFactory.inflateView(parent, R.layout.item_free_ride_tariff, parent, false);

    return new FreeRideTariffsAdapter.TariffViewHolder(view);
  }

  interface TariffSelectionListener {
    void onTariffSelected(int position);
  }

  static final class TariffViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;

    final View selectedMarker;

    TariffViewHolder(View itemView) {
      super(itemView);

      this.titleView = itemView.findViewById(R.id.tv_item_free_ride_tariff_title);
      this.selectedMarker = itemView.findViewById(R.id.v_item_free_ride_tariff_selected_marker);
    }
  }
}
