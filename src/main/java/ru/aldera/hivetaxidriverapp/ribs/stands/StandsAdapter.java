/*
 * Shows a list of stands in a RecyclerView and reports which one is tapped. setStands replaces the
 * whole list and redraws it. Each bind restyles a row for its stand and installs a
 * StandClickListener, which passes the stand id to the adapter's listener. setListener can come
 * before or after the data, because the field is read on each click. SpacingDecoration adds outer
 * margins and gaps between rows.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.helpers.ComponentFactory;
import app.coroutines.util.ResourceHelper;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem;
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils;

public final class StandsAdapter extends RecyclerView.Adapter {

  /**
   * Receives the standId of the tapped row, including -1 for the row that bind labels with the
   * not-parking-lot text.
   */
  interface StandSelectListener {
    void onStandSelected(long standId);
  }

  private List<StandItem> stands = new ArrayList<>();
  /**
   * Package-private so StandClickListener can read it on each click; null means taps are ignored.
   */
  StandSelectListener listener = null;

  void setListener(StandSelectListener listener) {
    StandsAdapter.this.listener = listener;
  }

  void setStands(List<StandItem> stands) {
    // Copies into the adapter's own list, so later changes to the argument do not affect the rows;
    // an empty list clears every row.
    StandsAdapter.this.stands.clear();
    StandsAdapter.this.stands.addAll(stands);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return stands.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((StandViewHolder) holder).bind(stands.get(position));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = ComponentFactory.inflateView(viewGroup, R.layout.item_stand, viewGroup, false);
    return new StandViewHolder(view);
  }

  final class StandViewHolder extends RecyclerView.ViewHolder {
    // owning adapter, read by the click listener
    final StandsAdapter adapter = StandsAdapter.this;

    private final TextView titleView;
    private final TextView queueView;
    private final TextView totalView;
    private final LinearLayout infoLayout;
    private final View currentMarker;

    /**
     * Resolved once per holder, so bind, which runs again on every recycle, only applies these
     * values.
     */
    private final Drawable selectedBackground;
    private final int successColor;
    private final int primaryTextColor;
    private final int secondaryTextColor;
    private final int darkPrimaryTextColor;

    StandViewHolder(@NonNull View itemView) {
      super(itemView);

      titleView = itemView.findViewById(R.id.tv_item_stand_title);
      queueView = itemView.findViewById(R.id.tv_item_stand_queue);
      totalView = itemView.findViewById(R.id.tv_item_stand_total);
      infoLayout = itemView.findViewById(R.id.ll_item_stand_info);
      currentMarker = itemView.findViewById(R.id.v_item_stand_current_stand_marker);

      Resources resources = itemView.getResources();
      selectedBackground = resources.getDrawable(R.drawable.rounded_button_blue);
      successColor = ResourceHelper.parseColor(itemView.getContext(), R.attr.color_success);
      primaryTextColor = ResourceHelper.parseColor(itemView.getContext(), R.attr.color_text_primary);
      secondaryTextColor = ResourceHelper.parseColor(itemView.getContext(), R.attr.color_text_secondary);
      darkPrimaryTextColor = ContextCompat.getColor(itemView.getContext(), R.color.color_text_primary_dark_theme);
    }

    void bind(StandItem stand) {

      // -1 marks the no-stand option: it shows the not-parking-lot string and hides the info
      // block, which is still styled below.
      if(stand.standId == -1L) {
        titleView.setText(itemView.getContext().getString(R.string.not_parking_lot));
        infoLayout.setVisibility(View.GONE);
      } else {
        titleView.setText(stand.name);
        infoLayout.setVisibility(View.VISIBLE);
      }

      // Each property set in one branch is reset in the other because holders are recycled: a row
      // first bound as selected and then reused for an unselected stand must lose its background,
      // marker and comment.
      if(stand.selected) {
        infoLayout.setBackground(selectedBackground);
        currentMarker.setVisibility(View.VISIBLE);
        queueView.setText(stand.comment);
        // With comment "2" and address "X", the queue view shows "2" and the total view shows " |
        // X".
        totalView.setText(String.format(" | %s", stand.address));
        // highlighted style
        titleView.setTextColor(successColor);
        titleView.setTypeface(AndroidUtils.loadFont(itemView.getContext(), (byte) 2));
        totalView.setTextColor(darkPrimaryTextColor);
      } else {
        infoLayout.setBackground(null);
        currentMarker.setVisibility(View.GONE);
        queueView.setText("");
        totalView.setText(stand.address);
        // regular style
        titleView.setTextColor(primaryTextColor);
        titleView.setTypeface(AndroidUtils.loadFont(itemView.getContext(), (byte) 0));
        totalView.setTextColor(secondaryTextColor);
      }

      // set listener
      itemView.setOnClickListener(new StandClickListener(this, stand));
    }
  }

  /**
   * Row spacing: the first row gets a 13sdp top gap and later rows 10sdp, the last row a 13sdp
   * bottom gap, and every row 13sdp left and right. With three rows the tops are 13, 10 and 10,
   * and only the third has a bottom gap.
   */
  public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // A view with no adapter position keeps the offsets as passed in.
      if(position == RecyclerView.NO_POSITION) return;
      int sideOffset = view.getContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._13sdp);
      int defaultOffset = view.getContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._10sdp);
      // top offset
      if (position == 0) {
        rect.top = sideOffset;
      } else {
        rect.top = defaultOffset;
      }
      // bot offset
      RecyclerView.Adapter adapter = parent.getAdapter();
      // Without an adapter the last row cannot be identified, so no bottom gap is added.
      if (adapter != null) {
        if (position == adapter.getItemCount() - 1) {
          rect.bottom = sideOffset;
        }
      }
      // left and right offset
      rect.left = sideOffset;
      rect.right = sideOffset;
    }
  }

}
