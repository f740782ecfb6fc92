/*
 * Renders driver plans as a list of cards, each showing a title, a cost, a period-and-limit line
 * and a comment. The selected plan is drawn in the success colour and marked. setTariffs replaces
 * the adapter's own copy of the plans and redraws all rows. Each holder reads the listener from
 * the outer adapter, so tapping a row passes that row's plan to onTariffSelected.
 * TariffSpacingDecoration adds side and vertical gaps, with extra space before the first card and
 * after the last.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel;
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils;

/**
 * Adapter for Tariffs list
 */
public final class DriverPlansAdapter extends RecyclerView.Adapter {

    @NonNull
    private final ArrayList<DriverPlanModel> tariffs = new ArrayList<>();
    @NonNull
    final TariffSelectionListener listener;

    DriverPlansAdapter(@NonNull TariffSelectionListener listener) {
        this.listener = listener;
    }

    void setTariffs(@NonNull List<DriverPlanModel> tariffs) {
        // Clearing first means an empty input list empties the view.
        this.tariffs.clear();
        this.tariffs.addAll(tariffs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TariffViewHolder) holder).bind(tariffs.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tariff, parent, false);
        return new TariffViewHolder(view);
    }

    /**
     * Listener used to handle tariff click
     */
    public interface TariffSelectionListener {
        /**
         * Call this method on selected some tariff
         *
         * @param tariff {@link DriverPlanModel} for the selected tariff
         */
        void onTariffSelected(@NonNull DriverPlanModel tariff);
    }

    /**
     * Class for Tariff ViewHolder
     */
    final class TariffViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder is an inner class, so each row reaches the adapter's listener without being
         * given a copy.
         */
        @BindView(R.id.v_item_tariff_current_tariff_marker)
        View currentTariffMarker;
        @BindView(R.id.tv_item_tariff_tariff_title)
        TextView name;
        @BindView(R.id.tv_item_tariff_tariff_cost)
        TextView cost;
        @BindView(R.id.tv_item_tariff_tariff_description)
        TextView descriptionInfo;
        @BindView(R.id.tv_item_tariff_tariff_comment)
        TextView description;

        private final Context context;

        private final int textColor;
        private final int activeColor;

        TariffViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            // Text scaling is applied once when the holder is created, not on each bind, because
            // holders are reused across rows.
            AndroidUtils.applyTextScale(name, cost, descriptionInfo, description);

            // Both colours are resolved from theme attributes once per holder, so bind only
            // switches between them.
            activeColor = app.coroutines.util.ResourceHelper.parseColor(itemView.getContext(), R.attr.color_success);
            textColor = app.coroutines.util.ResourceHelper.parseColor(itemView.getContext(), R.attr.color_text_primary);
        }

        public void bind(@NonNull DriverPlanModel tariff) {
            final Typeface typeFace;
            // Selected plans use font variant 2 and the success colour, and other plans use
            // variant 0 and the primary text colour. Both branches set the colours, so a reused
            // row never keeps the previous plan's style.
            if (tariff.selected) {
                name.setTextColor(activeColor);
                cost.setTextColor(activeColor);
                typeFace = AndroidUtils.loadFont(context, (byte) 2);
            } else {
                name.setTextColor(textColor);
                cost.setTextColor(textColor);
                typeFace = AndroidUtils.loadFont(context, (byte) 0);
            }

            currentTariffMarker.setVisibility(tariff.selected ? View.VISIBLE : View.GONE);

            name.setText(tariff.title);
            name.setTypeface(typeFace);

            cost.setText(tariff.cost);
            cost.setTypeface(typeFace);

            // A limit of -1 shows the unrestricted text, and any other value, including 0, is
            // printed as a number.
            String paymentLimit = tariff.limit == -1 ? context.getString(R.string.tariff_unrestricted) : "" + tariff.limit;
            // the period is counted in hours
            int period = tariff.periodHours;
            String periodType = context.getString(R.string.tariff_hours);
            // Hours are reduced to the first unit that divides them exactly. For example, 336
            // gives 2 with the tariff_monts label, 48 gives 2 with tariff_day, and 30 stays 30
            // with tariff_hours. 0 also divides by 168, so it becomes 0 with tariff_monts, while
            // -1 fails both tests and stays in hours.
            if (period % 168 == 0) {
                periodType = context.getString(R.string.tariff_monts);
                period /= 168;
            } else if (period % 24 == 0) {
                periodType = context.getString(R.string.tariff_day);
                period /= 24;
            }
            // Any negative period, such as -1 or -168 reduced to -1, shows the unrestricted text
            // instead of a number.
            String periodCount = period < 0 ? context.getString(R.string.tariff_unrestricted) : "" + period;

            // The unit label is prefixed to the tariff_format_period string, which then serves as
            // the format, with the period count as the first argument and the payment limit as the
            // second.
            String formatdescriErr = "" + periodType + ": " + context.getString(R.string.tariff_format_period);

            String desc = String.format(formatdescriErr, periodCount, paymentLimit);
            descriptionInfo.setText(desc);
            description.setText(tariff.comment);

            // The listener is replaced on each bind, so a reused row reports the plan it currently
            // shows.
            itemView.setOnClickListener(view -> listener.onTariffSelected(tariff));
        }
    }

    public static final class TariffSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final int itemPosition = parent.getChildAdapterPosition(view);
            // Views being removed or not yet attached have no adapter position, and they get no
            // offsets.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }

            // Side spacing uses the _13sdp dimension and the gap between cards uses _10sdp; both
            // are read on every call.
            final int sideSpacing = view.getContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._13sdp);
            final int topSpacing = view.getContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._10sdp);
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // With three items, item 0 gets a top of _13sdp, items 1 and 2 get _10sdp, and item 2
            // also gets a bottom of _13sdp. A single item gets _13sdp on all four sides.
            if (adapter != null && itemPosition == adapter.getItemCount() - 1) {
                outRect.bottom = sideSpacing;
            }
            outRect.top = itemPosition == 0 ? sideSpacing : topSpacing;
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }
    }
}
