/*
 * Binds a scrollable ticket layout with one action button and text views for title, origin,
 * destination, date, cost, phone and comment. bind looks up twelve child views under a
 * NestedScrollView root in a fixed order, and any absent one ends the lookup with an exception
 * naming its ID. Four of those views, the origin and destination icons and rows, are required by
 * bind but not kept by the holder, so callers reach only the button and seven text views. The root
 * is returned by getRoot().
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * Instances come only from bind, since the constructor is private; each holds view references and
 * does no work of its own.
 */
public final class ViewHitchhikeClientTicketBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The only Button the holder exposes; no listener is set here, so any click handling must be
     * attached by the caller.
     */
    @NonNull
    public final Button btnHitchhikeTicketInfoAction;

    @NonNull
    public final TextView tvHitchhikeClientTicketComment;

    @NonNull
    public final TextView tvHitchhikeClientTicketCost;

    @NonNull
    public final TextView tvHitchhikeClientTicketDate;

    @NonNull
    public final TextView tvHitchhikeClientTicketDestination;

    @NonNull
    public final TextView tvHitchhikeClientTicketOrigin;

    @NonNull
    public final TextView tvHitchhikeClientTicketPhone;

    @NonNull
    public final TextView tvHitchhikeTicketInfoTitle;

    /**
     * Takes fourteen views in the order bind supplies them; the image views, linear layouts and
     * the trailing copy of the root are accepted but not assigned to fields.
     */
    private ViewHitchhikeClientTicketBinding(@NonNull NestedScrollView rootView, @NonNull Button btnHitchhikeTicketInfoAction, @NonNull ImageView ivHitchhikeClientTicketDestination, @NonNull ImageView ivHitchhikeClientTicketOrigin, @NonNull LinearLayout llHitchhikeClientTicketDestination, @NonNull LinearLayout llHitchhikeClientTicketOrigin, @NonNull TextView tvHitchhikeClientTicketComment, @NonNull TextView tvHitchhikeClientTicketCost, @NonNull TextView tvHitchhikeClientTicketDate, @NonNull TextView tvHitchhikeClientTicketDestination, @NonNull TextView tvHitchhikeClientTicketOrigin, @NonNull TextView tvHitchhikeClientTicketPhone, @NonNull TextView tvHitchhikeTicketInfoTitle, @NonNull NestedScrollView vcLayout) {
        // Only the root, the button and the seven text views are kept; these are plain references,
        // so the fields point at the live views in the inflated hierarchy.
        this.rootView = rootView;
        this.btnHitchhikeTicketInfoAction = btnHitchhikeTicketInfoAction;
        this.tvHitchhikeClientTicketComment = tvHitchhikeClientTicketComment;
        this.tvHitchhikeClientTicketCost = tvHitchhikeClientTicketCost;
        this.tvHitchhikeClientTicketDate = tvHitchhikeClientTicketDate;
        this.tvHitchhikeClientTicketDestination = tvHitchhikeClientTicketDestination;
        this.tvHitchhikeClientTicketOrigin = tvHitchhikeClientTicketOrigin;
        this.tvHitchhikeClientTicketPhone = tvHitchhikeClientTicketPhone;
        this.tvHitchhikeTicketInfoTitle = tvHitchhikeTicketInfoTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewHitchhikeClientTicketBinding bind(@NonNull View view) {
        // Lookup order follows the constructor parameters: button, icons, rows, then text views. i
        // is updated before each step, so a failure reports the view being sought.
        int i = R.id.btn_hitchhike_ticket_info_action;
        Button button = (Button) view.findViewById(R.id.btn_hitchhike_ticket_info_action);
        if (button != null) {
            // The icons and rows are checked even though the holder drops them, so a layout
            // lacking, say, ll_hitchhike_client_ticket_origin still fails here with that ID.
            i = R.id.iv_hitchhike_client_ticket_destination;
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_hitchhike_client_ticket_destination);
            if (imageView != null) {
                i = R.id.iv_hitchhike_client_ticket_origin;
                ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_hitchhike_client_ticket_origin);
                if (imageView2 != null) {
                    i = R.id.ll_hitchhike_client_ticket_destination;
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_hitchhike_client_ticket_destination);
                    if (linearLayout != null) {
                        i = R.id.ll_hitchhike_client_ticket_origin;
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_client_ticket_origin);
                        if (linearLayout2 != null) {
                            i = R.id.tv_hitchhike_client_ticket_comment;
                            TextView textView = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_comment);
                            if (textView != null) {
                                i = R.id.tv_hitchhike_client_ticket_cost;
                                TextView textView2 = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_cost);
                                if (textView2 != null) {
                                    i = R.id.tv_hitchhike_client_ticket_date;
                                    TextView textView3 = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_date);
                                    if (textView3 != null) {
                                        i = R.id.tv_hitchhike_client_ticket_destination;
                                        TextView textView4 = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_destination);
                                        if (textView4 != null) {
                                            i = R.id.tv_hitchhike_client_ticket_origin;
                                            TextView textView5 = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_origin);
                                            if (textView5 != null) {
                                                i = R.id.tv_hitchhike_client_ticket_phone;
                                                TextView textView6 = (TextView) view.findViewById(R.id.tv_hitchhike_client_ticket_phone);
                                                if (textView6 != null) {
                                                    i = R.id.tv_hitchhike_ticket_info_title;
                                                    TextView textView7 = (TextView) view.findViewById(R.id.tv_hitchhike_ticket_info_title);
                                                    if (textView7 != null) {
                                                        // The root cast comes only after all twelve lookups
                                                        // succeed; a root of another type throws
                                                        // ClassCastException instead of the missing-view
                                                        // message.
                                                        NestedScrollView nestedScrollView = (NestedScrollView) view;
                                                        // The root is passed twice, once as rootView and
                                                        // once for the final parameter, which is discarded.
                                                        return new ViewHitchhikeClientTicketBinding(nestedScrollView, button, imageView, imageView2, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6, textView7, nestedScrollView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the phone label is missing, the chain passes ten checks, sets i to
        // R.id.tv_hitchhike_client_ticket_phone, finds null, falls out of every enclosing if and
        // reports that name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
