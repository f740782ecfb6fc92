/*
 * View binding for the hitchhike filter badge layout. bind resolves twelve required children under
 * a LinearLayout root (two image views, four LinearLayouts and six text views) and stores them in
 * public final fields. Field names are shorter than the view ids, so the constructor shows which
 * id lands in which field; for example, tv_hitchhike_badge_origin goes to badgeOrigin and
 * tv_hitchhike_date goes to date. Lookups run in a fixed order and stop at the first missing view,
 * which the NullPointerException names.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class HitchhikeBadgeFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView dateIcon;
    @NonNull
    public final ImageView timeIcon;
    /**
     * The four filter containers come from ll_hitchhike_filter_date, _destination, _origin and
     * _time.
     */
    @NonNull
    public final LinearLayout filterDate;
    @NonNull
    public final LinearLayout filterDestination;
    @NonNull
    public final LinearLayout filterOrigin;
    @NonNull
    public final LinearLayout filterTime;
    /**
     * Badge text views from tv_hitchhike_badge_destination and tv_hitchhike_badge_origin, separate
     * from the destination and origin fields below.
     */
    @NonNull
    public final TextView badgeDestination;
    @NonNull
    public final TextView badgeOrigin;
    /**
     * Plain text views from tv_hitchhike_date, tv_hitchhike_destination, tv_hitchhike_origin and
     * tv_hitchhike_time.
     */
    @NonNull
    public final TextView date;

    @NonNull
    public final TextView destination;
    @NonNull
    public final TextView origin;
    @NonNull
    public final TextView time;

    /**
     * Takes the views in bind's lookup order and only assigns them, with no null checks of its
     * own; bind, the only caller, has already checked every one.
     */
    private HitchhikeBadgeFilterBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivHitchhikeBadgeDate, @NonNull ImageView ivHitchhikeBadgeTime, @NonNull LinearLayout llHitchhikeFilterDate, @NonNull LinearLayout llHitchhikeFilterDestination, @NonNull LinearLayout llHitchhikeFilterOrigin, @NonNull LinearLayout llHitchhikeFilterTime, @NonNull TextView tvHitchhikeBadgeDestination, @NonNull TextView tvHitchhikeBadgeOrigin, @NonNull TextView tvHitchhikeDate, @NonNull TextView tvHitchhikeDestination, @NonNull TextView tvHitchhikeOrigin, @NonNull TextView tvHitchhikeTime) {
        this.rootLayout = rootLayout;
        this.dateIcon = ivHitchhikeBadgeDate;
        this.timeIcon = ivHitchhikeBadgeTime;
        this.filterDate = llHitchhikeFilterDate;
        this.filterDestination = llHitchhikeFilterDestination;
        this.filterOrigin = llHitchhikeFilterOrigin;
        this.filterTime = llHitchhikeFilterTime;
        this.badgeDestination = tvHitchhikeBadgeDestination;
        this.badgeOrigin = tvHitchhikeBadgeOrigin;
        this.date = tvHitchhikeDate;
        this.destination = tvHitchhikeDestination;
        this.origin = tvHitchhikeOrigin;
        this.time = tvHitchhikeTime;
    }

    /**
     * id always holds the id of the lookup in progress, so after a break it still names the
     * missing view. If the first eleven lookups succeed and tv_hitchhike_time is absent, the
     * message is "Missing required view with ID: " followed by the resource name ending in
     * id/tv_hitchhike_time. findViewById searches the whole subtree, so a match nested deeper than
     * a direct child also counts.
     */
    @NonNull
    public static HitchhikeBadgeFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.iv_hitchhike_badge_date;
        ImageView ivHitchhikeBadgeDate = rootView.findViewById(id);
        if (ivHitchhikeBadgeDate == null) {
            break missingId;
        }

        id = R.id.iv_hitchhike_badge_time;
        ImageView ivHitchhikeBadgeTime = rootView.findViewById(id);
        if (ivHitchhikeBadgeTime == null) {
            break missingId;
        }

        id = R.id.ll_hitchhike_filter_date;
        LinearLayout llHitchhikeFilterDate = rootView.findViewById(id);
        if (llHitchhikeFilterDate == null) {
            break missingId;
        }

        id = R.id.ll_hitchhike_filter_destination;
        LinearLayout llHitchhikeFilterDestination = rootView.findViewById(id);
        if (llHitchhikeFilterDestination == null) {
            break missingId;
        }

        id = R.id.ll_hitchhike_filter_origin;
        LinearLayout llHitchhikeFilterOrigin = rootView.findViewById(id);
        if (llHitchhikeFilterOrigin == null) {
            break missingId;
        }

        id = R.id.ll_hitchhike_filter_time;
        LinearLayout llHitchhikeFilterTime = rootView.findViewById(id);
        if (llHitchhikeFilterTime == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_badge_destination;
        TextView tvHitchhikeBadgeDestination = rootView.findViewById(id);
        if (tvHitchhikeBadgeDestination == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_badge_origin;
        TextView tvHitchhikeBadgeOrigin = rootView.findViewById(id);
        if (tvHitchhikeBadgeOrigin == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_date;
        TextView tvHitchhikeDate = rootView.findViewById(id);
        if (tvHitchhikeDate == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_destination;
        TextView tvHitchhikeDestination = rootView.findViewById(id);
        if (tvHitchhikeDestination == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_origin;
        TextView tvHitchhikeOrigin = rootView.findViewById(id);
        if (tvHitchhikeOrigin == null) {
            break missingId;
        }

        id = R.id.tv_hitchhike_time;
        TextView tvHitchhikeTime = rootView.findViewById(id);
        if (tvHitchhikeTime == null) {
            break missingId;
        }

        // The root is cast without a check, so a layout whose root is not a LinearLayout fails
        // here with ClassCastException, even after all twelve lookups have succeeded.
        return new HitchhikeBadgeFilterBinding((LinearLayout) rootView, ivHitchhikeBadgeDate,
                ivHitchhikeBadgeTime, llHitchhikeFilterDate, llHitchhikeFilterDestination,
                llHitchhikeFilterOrigin, llHitchhikeFilterTime, tvHitchhikeBadgeDestination,
                tvHitchhikeBadgeOrigin, tvHitchhikeDate, tvHitchhikeDestination, tvHitchhikeOrigin,
                tvHitchhikeTime);
    }
        // Reached only through a break; getResourceName returns the full package:type/name form of
        // the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
