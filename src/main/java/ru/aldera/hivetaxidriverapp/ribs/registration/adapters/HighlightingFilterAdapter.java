/*
 * Backs a list of Option values that can be narrowed by a case-insensitive prefix query, colouring
 * the matched prefix red in each row. The constructor copies the caller's list into allOptions as
 * the full set, while options stays the very list the ArrayAdapter displays. filter rewrites that
 * list in place and records the query length, which getView uses as the end of the span.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Option;

public final class HighlightingFilterAdapter extends ArrayAdapter {

    /**
     * This is a snapshot of the starting options; filter rebuilds from it each time, so an earlier
     * narrowing never loses items.
     */
    private final ArrayList<Option> allOptions;
    private final int itemLayoutRes;
    /**
     * This is the same list object passed to super, so clearing and refilling it changes what the
     * adapter shows.
     */
    private final List<Option> options;
    /**
     * Holds the length of the last query; 0 means no filter and an empty highlight.
     */
    private int matchLength = 0;

    public HighlightingFilterAdapter(Context context, int itemLayoutRes, List<Option> options) {
        super(context, itemLayoutRes, options);
        this.itemLayoutRes = itemLayoutRes;
        this.options = options;
        this.allOptions = new ArrayList<>();
        this.allOptions.addAll(options);
    }

    public void filter(String query) {
        // For example, the query "Ki" becomes "ki" and keeps "Kia" but not "Skoda", with
        // matchLength 2. An empty query restores every option, and a null query throws here.
        query = query.toLowerCase();
        options.clear();
        matchLength = query.length();
        if (matchLength == 0) {
            options.addAll(allOptions);
        } else {
            for (Option option : allOptions) {
                if (option.value.toLowerCase().startsWith(query)) {
                    options.add(option);
                }
            }
        }
        // This is needed because the backing list was changed directly rather than through
        // ArrayAdapter's own add or clear.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), itemLayoutRes, null);
        }
        TextView view = (TextView) convertView;
        // Sets the base colour for the unmatched rest of the text; it is set on every bind because
        // views are reused.
        view.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.night_text_secondary));
        SpannableString span = new SpannableString(options.get(position).value);
        // highlight the prefix that matched the last filter query
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, matchLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
        // The tag carries the Option itself, so a listener can read its id without indexing into
        // options.
        view.setTag(options.get(position));
        return convertView;
    }
}
