/*
 * Shows a list of ServerError entries as rows with their time, code and message, and highlights
 * one selected row. The adapter hands the same CrashListener to every view holder it creates. A
 * row tap sends that row's entry and position to the listener. The adapter's owner then calls
 * selectPosition to move the highlight, which redraws every row.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.demo.R;

final class DebugListAdapter extends RecyclerView.Adapter {

    private final CrashListener listener;
    private final ArrayList<ServerError> crashes;
    /**
     * -1 means no row is selected, because no list position can equal it.
     */
    int selectedPosition = -1;

    DebugListAdapter(ArrayList<ServerError> crashes, CrashListener listener) {
        // The list is held by reference, so changes made to it elsewhere appear only after the
        // adapter is notified.
        this.crashes = crashes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return crashes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CrashViewHolder) holder).bind(crashes.get(position), position, selectedPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crash_item, parent, false);
        return new CrashViewHolder(view, listener);
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one
     * in a single pass.
     */
    void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface CrashListener {
        void onCrashClick(ServerError crash, int position);
    }

    static final class CrashViewHolder extends RecyclerView.ViewHolder {

        private final CrashListener listener;
        /**
         * The entry and index from the last bind are kept because holders are reused, and onClick
         * must report the row currently shown.
         */
        private ServerError crash;
        private int position;

        @BindView(R.id.cont_view)
        LinearLayout contView;
        @BindView(butterknife.R.id.time)
        TextView time;
        @BindView(R.id.code)
        TextView code;
        @BindView(com.google.maps.android.R.id.message)
        TextView message;

        CrashViewHolder(View view, CrashListener listener) {
            super(view);
            this.listener = listener;
            ButterKnife.bind(this, view);
        }

        @SuppressLint("DefaultLocale")
        public void bind(ServerError crash, int position, int selectedPosition) {
            this.crash = crash;
            this.position = position;
            // The pattern gives hour:minute followed by day.month.year, and Locale.ENGLISH fixes
            // the output format regardless of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH);
            String time = sdf.format(crash.time);
            // The bound position is compared with the adapter's selected index to choose between
            // the checked and the plain background.
            contView.setBackgroundResource(selectedPosition == position ? R.drawable.bg_item_crash_shecked : R.drawable.bg_item_crash);
            this.time.setText(time);
            // %d renders the numeric code as plain decimal digits.
            this.code.setText(String.format("%d", crash.code));
            this.message.setText(crash.message);
        }

        @OnClick(R.id.cont_view)
        void onClick() {
            // The listener receives the stored entry and index, not values read from the views.
            listener.onCrashClick(crash, position);
        }
    }
}
