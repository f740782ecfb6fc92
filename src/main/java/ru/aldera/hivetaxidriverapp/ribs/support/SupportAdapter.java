/*
 * Shows the support screen's rows in a RecyclerView, reading the title, link and icon for each
 * position from three lists kept side by side. ButterKnife finds each row's view fields when its
 * holder is built. Binding then sets the text and icon, and adds a click listener that opens the
 * row's link.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class SupportAdapter extends RecyclerView.Adapter {

    /**
     * The three lists are matched by index, and only titles decides the row count, so if links or
     * icons are shorter than titles, those rows simply get no link or icon.
     */
    private final List<String> titles;
    private final List<String> links;
    private final List<Integer> icons;

    public SupportAdapter(List<String> titles, List<String> links, List<Integer> icons) {
        this.titles = titles;
        this.links = links;
        this.icons = icons;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Title, link and icon are bound in separate try blocks, so a failure in one, such as an
        // index past the end of links, still lets the others be set.
        try {
            final String title = titles.get(position);
            viewHolder.tvName.setText(title);
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try {
            String url = links.get(position);
            // a bare market link is completed with this app's package name
            if (url.equals("market://details?id="))
                url += viewHolder.itemView.getContext().getPackageName();
            // The listener keeps the url after the completion above, so a tap on the bare market
            // entry opens this app's own market page.
            viewHolder.itemView.setOnClickListener(new SupportLinkClickListener(url, viewHolder));
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try {
            // Unboxing a null entry throws NullPointerException, which is caught the same way as a
            // bad index.
            final int iconRes = icons.get(position);
            viewHolder.ivIcon.setImageResource(iconRes);
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support, parent, false);
        return new ViewHolder(view);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_support_name)
        TextView tvName;
        @BindView(R.id.item_support_icon)
        ImageView ivIcon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
