/*
 * View binding for a client ticket card in the hitchhike list. bind requires eight children under
 * a CardView root (two image views, two LinearLayouts and four text views), but the binding keeps
 * only the root card and the four text views. A missing child leads to a NullPointerException that
 * names the first id not found.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ItemHitchhikeClientTicketBinding implements ViewBinding {
    @NonNull
    private final CardView rootCard;
    @NonNull
    public final TextView cost;
    @NonNull
    public final TextView dateTime;
    @NonNull
    public final TextView destination;
    @NonNull
    public final TextView origin;

    /**
     * Receives all eight looked-up views in bind's order and stores the four text views under
     * shorter names: cost, dateTime, destination and origin.
     */
    private ItemHitchhikeClientTicketBinding(@NonNull CardView rootCard, @NonNull ImageView ivItemHitchhikeClientTicketDestination, @NonNull ImageView ivItemHitchhikeClientTicketOrigin, @NonNull LinearLayout llItemHitchhikeClientTicketDestination, @NonNull LinearLayout llItemHitchhikeClientTicketOrigin, @NonNull TextView tvItemHitchhikeClientTicketCost, @NonNull TextView tvItemHitchhikeClientTicketDateTime, @NonNull TextView tvItemHitchhikeClientTicketDestination, @NonNull TextView tvItemHitchhikeClientTicketOrigin) {
        this.rootCard = rootCard;
        this.cost = tvItemHitchhikeClientTicketCost;
        this.dateTime = tvItemHitchhikeClientTicketDateTime;
        this.destination = tvItemHitchhikeClientTicketDestination;
        this.origin = tvItemHitchhikeClientTicketOrigin;
    }

    /**
     * The image views and LinearLayouts that are not stored must still exist in the layout;
     * removing one makes bind throw. For example, without ll_item_hitchhike_client_ticket_origin,
     * the fourth lookup breaks out and the message ends in
     * id/ll_item_hitchhike_client_ticket_origin.
     */
    @NonNull
    public static ItemHitchhikeClientTicketBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.iv_item_hitchhike_client_ticket_destination;
        ImageView ivItemHitchhikeClientTicketDestination = rootView.findViewById(id);
        if (ivItemHitchhikeClientTicketDestination == null) {
            break missingId;
        }

        id = R.id.iv_item_hitchhike_client_ticket_origin;
        ImageView ivItemHitchhikeClientTicketOrigin = rootView.findViewById(id);
        if (ivItemHitchhikeClientTicketOrigin == null) {
            break missingId;
        }

        id = R.id.ll_item_hitchhike_client_ticket_destination;
        LinearLayout llItemHitchhikeClientTicketDestination = rootView.findViewById(id);
        if (llItemHitchhikeClientTicketDestination == null) {
            break missingId;
        }

        id = R.id.ll_item_hitchhike_client_ticket_origin;
        LinearLayout llItemHitchhikeClientTicketOrigin = rootView.findViewById(id);
        if (llItemHitchhikeClientTicketOrigin == null) {
            break missingId;
        }

        id = R.id.tv_item_hitchhike_client_ticket_cost;
        TextView tvItemHitchhikeClientTicketCost = rootView.findViewById(id);
        if (tvItemHitchhikeClientTicketCost == null) {
            break missingId;
        }

        id = R.id.tv_item_hitchhike_client_ticket_date_time;
        TextView tvItemHitchhikeClientTicketDateTime = rootView.findViewById(id);
        if (tvItemHitchhikeClientTicketDateTime == null) {
            break missingId;
        }

        id = R.id.tv_item_hitchhike_client_ticket_destination;
        TextView tvItemHitchhikeClientTicketDestination = rootView.findViewById(id);
        if (tvItemHitchhikeClientTicketDestination == null) {
            break missingId;
        }

        id = R.id.tv_item_hitchhike_client_ticket_origin;
        TextView tvItemHitchhikeClientTicketOrigin = rootView.findViewById(id);
        if (tvItemHitchhikeClientTicketOrigin == null) {
            break missingId;
        }

        // The root is cast to CardView without a check; any other root type fails with
        // ClassCastException.
        return new ItemHitchhikeClientTicketBinding((CardView) rootView, ivItemHitchhikeClientTicketDestination,
                ivItemHitchhikeClientTicketOrigin, llItemHitchhikeClientTicketDestination,
                llItemHitchhikeClientTicketOrigin, tvItemHitchhikeClientTicketCost,
                tvItemHitchhikeClientTicketDateTime, tvItemHitchhikeClientTicketDestination,
                tvItemHitchhikeClientTicketOrigin);
    }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot, typed as CardView so callers can use card methods
     * without a cast.
     */
    @NonNull
    public CardView getRootCard() {
        return rootCard;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootCard;
    }
}
