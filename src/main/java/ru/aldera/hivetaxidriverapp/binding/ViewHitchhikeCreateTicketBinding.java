/*
 * Binds a ticket creation form: a LinearLayout root with rows for origin, destination, date, time,
 * car, cost and comment, plus a driver button area. bind walks twenty-four required child IDs in a
 * fixed order (five badge icons, eight rows, then eleven text views) and throws naming the first
 * one that is absent. One divider view is looked up without a null check and passed on as
 * nullable. When every required view is present, the holder stores the root and all twenty-four
 * children as fields.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * Built only through bind because the constructor is private; the fields are final and set once,
 * so a holder always refers to the views of the single hierarchy it was bound to.
 */
public final class ViewHitchhikeCreateTicketBinding implements ViewBinding {

    /**
     * The view passed to bind itself, not a child; bind's cast requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Fields are declared in the same order that bind checks and passes them, grouped by type and
     * alphabetical by ID within each group.
     */
    @NonNull
    public final ImageView ivHitchhikeCreateTicketBadgeComment;

    @NonNull
    public final ImageView ivHitchhikeCreateTicketBadgeCost;

    /**
     * Date and time have separate badge icons, separate rows and separate value texts, each under
     * its own required ID.
     */
    @NonNull
    public final ImageView ivHitchhikeCreateTicketBadgeDate;

    @NonNull
    public final ImageView ivHitchhikeCreateTicketBadgeTime;

    /**
     * Bound to the ID iv_hitchhike_create_ticket_bage_car exactly; a layout that gives this icon
     * any other ID makes bind throw.
     */
    @NonNull
    public final ImageView ivHitchhikeCreateTicketBageCar;

    /**
     * Eight LinearLayout rows start here. They are exposed separately from the text views, so
     * visibility or listeners can be set on a whole row.
     */
    @NonNull
    public final LinearLayout llHitchhikeCreateTicketButton;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketCar;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketComment;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketCost;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketDate;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketDestination;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketOrigin;

    @NonNull
    public final LinearLayout llHitchhikeCreateTicketTime;

    /**
     * Badge text views for the route ends, separate from the value text views
     * tvHitchhikeCreateTicketOrigin and tvHitchhikeCreateTicketDestination further down.
     */
    @NonNull
    public final TextView tvHitchhikeCreateTicketBadgeDestination;

    @NonNull
    public final TextView tvHitchhikeCreateTicketBadgeOrigin;

    /**
     * Value text for the car row; its badge is the ImageView ivHitchhikeCreateTicketBageCar, not a
     * TextView like the origin and destination badges.
     */
    @NonNull
    public final TextView tvHitchhikeCreateTicketCar;

    @NonNull
    public final TextView tvHitchhikeCreateTicketComment;

    @NonNull
    public final TextView tvHitchhikeCreateTicketCost;

    @NonNull
    public final TextView tvHitchhikeCreateTicketDate;

    @NonNull
    public final TextView tvHitchhikeCreateTicketDestination;

    @NonNull
    public final TextView tvHitchhikeCreateTicketDriverButtonText;

    /**
     * A separate view from tvHitchhikeCreateTicketCost with its own ID; bind requires both to be
     * present.
     */
    @NonNull
    public final TextView tvHitchhikeCreateTicketDriverCost;

    @NonNull
    public final TextView tvHitchhikeCreateTicketOrigin;

    @NonNull
    public final TextView tvHitchhikeCreateTicketTime;

    /**
     * Receives twenty-seven arguments: the root, the twenty-four required children, the nullable
     * divider and a second copy of the root. The last two are accepted but not kept after
     * construction.
     */
    private ViewHitchhikeCreateTicketBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHitchhikeCreateTicketBadgeComment, @NonNull ImageView ivHitchhikeCreateTicketBadgeCost, @NonNull ImageView ivHitchhikeCreateTicketBadgeDate, @NonNull ImageView ivHitchhikeCreateTicketBadgeTime, @NonNull ImageView ivHitchhikeCreateTicketBageCar, @NonNull LinearLayout llHitchhikeCreateTicketButton, @NonNull LinearLayout llHitchhikeCreateTicketCar, @NonNull LinearLayout llHitchhikeCreateTicketComment, @NonNull LinearLayout llHitchhikeCreateTicketCost, @NonNull LinearLayout llHitchhikeCreateTicketDate, @NonNull LinearLayout llHitchhikeCreateTicketDestination, @NonNull LinearLayout llHitchhikeCreateTicketOrigin, @NonNull LinearLayout llHitchhikeCreateTicketTime, @NonNull TextView tvHitchhikeCreateTicketBadgeDestination, @NonNull TextView tvHitchhikeCreateTicketBadgeOrigin, @NonNull TextView tvHitchhikeCreateTicketCar, @NonNull TextView tvHitchhikeCreateTicketComment, @NonNull TextView tvHitchhikeCreateTicketCost, @NonNull TextView tvHitchhikeCreateTicketDate, @NonNull TextView tvHitchhikeCreateTicketDestination, @NonNull TextView tvHitchhikeCreateTicketDriverButtonText, @NonNull TextView tvHitchhikeCreateTicketDriverCost, @NonNull TextView tvHitchhikeCreateTicketOrigin, @NonNull TextView tvHitchhikeCreateTicketTime, @Nullable View vHitchhikeCreateTicketVerticalDivider, @NonNull LinearLayout llLayout) {
        // Assignments copy references only; the views stay part of the inflated hierarchy under
        // rootView.
        this.rootView = rootView;
        this.ivHitchhikeCreateTicketBadgeComment = ivHitchhikeCreateTicketBadgeComment;
        this.ivHitchhikeCreateTicketBadgeCost = ivHitchhikeCreateTicketBadgeCost;
        this.ivHitchhikeCreateTicketBadgeDate = ivHitchhikeCreateTicketBadgeDate;
        this.ivHitchhikeCreateTicketBadgeTime = ivHitchhikeCreateTicketBadgeTime;
        this.ivHitchhikeCreateTicketBageCar = ivHitchhikeCreateTicketBageCar;
        this.llHitchhikeCreateTicketButton = llHitchhikeCreateTicketButton;
        this.llHitchhikeCreateTicketCar = llHitchhikeCreateTicketCar;
        this.llHitchhikeCreateTicketComment = llHitchhikeCreateTicketComment;
        this.llHitchhikeCreateTicketCost = llHitchhikeCreateTicketCost;
        this.llHitchhikeCreateTicketDate = llHitchhikeCreateTicketDate;
        this.llHitchhikeCreateTicketDestination = llHitchhikeCreateTicketDestination;
        this.llHitchhikeCreateTicketOrigin = llHitchhikeCreateTicketOrigin;
        this.llHitchhikeCreateTicketTime = llHitchhikeCreateTicketTime;
        this.tvHitchhikeCreateTicketBadgeDestination = tvHitchhikeCreateTicketBadgeDestination;
        this.tvHitchhikeCreateTicketBadgeOrigin = tvHitchhikeCreateTicketBadgeOrigin;
        this.tvHitchhikeCreateTicketCar = tvHitchhikeCreateTicketCar;
        this.tvHitchhikeCreateTicketComment = tvHitchhikeCreateTicketComment;
        this.tvHitchhikeCreateTicketCost = tvHitchhikeCreateTicketCost;
        this.tvHitchhikeCreateTicketDate = tvHitchhikeCreateTicketDate;
        this.tvHitchhikeCreateTicketDestination = tvHitchhikeCreateTicketDestination;
        this.tvHitchhikeCreateTicketDriverButtonText = tvHitchhikeCreateTicketDriverButtonText;
        this.tvHitchhikeCreateTicketDriverCost = tvHitchhikeCreateTicketDriverCost;
        this.tvHitchhikeCreateTicketOrigin = tvHitchhikeCreateTicketOrigin;
        this.tvHitchhikeCreateTicketTime = tvHitchhikeCreateTicketTime;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        // Returns the LinearLayout given to bind, which is also the object passed as llLayout.
        return this.rootView;
    }

    /**
     * Performs up to twenty-five findViewById calls on the given root, each searching the root and
     * its descendants, so calling bind once per inflated view and reusing the holder avoids
     * repeating them.
     */
    @NonNull
    public static ViewHitchhikeCreateTicketBinding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress, and the thrown message uses it, so only
        // the first missing view is ever reported.
        int i = R.id.iv_hitchhike_create_ticket_badge_comment;
        // A view with this ID but a type other than ImageView makes the cast throw
        // ClassCastException, which is not caught and escapes bind as is.
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_hitchhike_create_ticket_badge_comment);
        // Each found view nests the next check inside its if block; a null skips every deeper
        // block and falls through to the throw after the outermost block closes.
        if (imageView != null) {
            i = R.id.iv_hitchhike_create_ticket_badge_cost;
            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_hitchhike_create_ticket_badge_cost);
            if (imageView2 != null) {
                i = R.id.iv_hitchhike_create_ticket_badge_date;
                ImageView imageView3 = (ImageView) view.findViewById(R.id.iv_hitchhike_create_ticket_badge_date);
                if (imageView3 != null) {
                    i = R.id.iv_hitchhike_create_ticket_badge_time;
                    ImageView imageView4 = (ImageView) view.findViewById(R.id.iv_hitchhike_create_ticket_badge_time);
                    if (imageView4 != null) {
                        // Fifth and last icon; the icon order comment, cost, date, time, car
                        // matches the alphabetical order of the IDs, since badge_ sorts before
                        // bage_.
                        i = R.id.iv_hitchhike_create_ticket_bage_car;
                        ImageView imageView5 = (ImageView) view.findViewById(R.id.iv_hitchhike_create_ticket_bage_car);
                        if (imageView5 != null) {
                            // The eight rows are checked in alphabetical order of their IDs,
                            // starting with the button row.
                            i = R.id.ll_hitchhike_create_ticket_button;
                            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_button);
                            if (linearLayout != null) {
                                i = R.id.ll_hitchhike_create_ticket_car;
                                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_car);
                                if (linearLayout2 != null) {
                                    i = R.id.ll_hitchhike_create_ticket_comment;
                                    LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_comment);
                                    if (linearLayout3 != null) {
                                        i = R.id.ll_hitchhike_create_ticket_cost;
                                        LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_cost);
                                        if (linearLayout4 != null) {
                                            // Example: a layout missing only this date row passes
                                            // the nine earlier checks, sets i to
                                            // R.id.ll_hitchhike_create_ticket_date, gets null and
                                            // jumps to the throw, leaving the remaining fourteen
                                            // IDs unchecked.
                                            i = R.id.ll_hitchhike_create_ticket_date;
                                            LinearLayout linearLayout5 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_date);
                                            if (linearLayout5 != null) {
                                                i = R.id.ll_hitchhike_create_ticket_destination;
                                                LinearLayout linearLayout6 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_destination);
                                                if (linearLayout6 != null) {
                                                    i = R.id.ll_hitchhike_create_ticket_origin;
                                                    LinearLayout linearLayout7 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_origin);
                                                    if (linearLayout7 != null) {
                                                        i = R.id.ll_hitchhike_create_ticket_time;
                                                        LinearLayout linearLayout8 = (LinearLayout) view.findViewById(R.id.ll_hitchhike_create_ticket_time);
                                                        if (linearLayout8 != null) {
                                                            // Text views start here, also in alphabetical ID
                                                            // order, so the two badge texts are checked before
                                                            // the car text.
                                                            i = R.id.tv_hitchhike_create_ticket_badge_destination;
                                                            TextView textView = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_badge_destination);
                                                            if (textView != null) {
                                                                i = R.id.tv_hitchhike_create_ticket_badge_origin;
                                                                TextView textView2 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_badge_origin);
                                                                if (textView2 != null) {
                                                                    i = R.id.tv_hitchhike_create_ticket_car;
                                                                    TextView textView3 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_car);
                                                                    if (textView3 != null) {
                                                                        i = R.id.tv_hitchhike_create_ticket_comment;
                                                                        TextView textView4 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_comment);
                                                                        if (textView4 != null) {
                                                                            i = R.id.tv_hitchhike_create_ticket_cost;
                                                                            TextView textView5 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_cost);
                                                                            if (textView5 != null) {
                                                                                i = R.id.tv_hitchhike_create_ticket_date;
                                                                                TextView textView6 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_date);
                                                                                if (textView6 != null) {
                                                                                    i = R.id.tv_hitchhike_create_ticket_destination;
                                                                                    // Example: if only this destination value text is
                                                                                    // missing, nineteen checks pass (five icons, eight
                                                                                    // rows, six text views) and the message names
                                                                                    // tv_hitchhike_create_ticket_destination.
                                                                                    TextView textView7 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_destination);
                                                                                    if (textView7 != null) {
                                                                                        i = R.id.tv_hitchhike_create_ticket_driver_button_text;
                                                                                        TextView textView8 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_driver_button_text);
                                                                                        if (textView8 != null) {
                                                                                            i = R.id.tv_hitchhike_create_ticket_driver_cost;
                                                                                            TextView textView9 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_driver_cost);
                                                                                            if (textView9 != null) {
                                                                                                i = R.id.tv_hitchhike_create_ticket_origin;
                                                                                                TextView textView10 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_origin);
                                                                                                if (textView10 != null) {
                                                                                                    // Last required lookup; once it passes, no path in
                                                                                                    // bind can reach the missing-view throw.
                                                                                                    i = R.id.tv_hitchhike_create_ticket_time;
                                                                                                    TextView textView11 = (TextView) view.findViewById(R.id.tv_hitchhike_create_ticket_time);
                                                                                                    // All eleven text views are found at this point;
                                                                                                    // only the divider lookup remains before
                                                                                                    // construction.
                                                                                                    if (textView11 != null) {
                                                                                                        // The divider is optional in this layout.
                                                                                                        View findViewById = view.findViewById(R.id.v_hitchhike_create_ticket_vertical_divider);
                                                                                                        // The root is cast only after every required child
                                                                                                        // is found, so a root that is not a LinearLayout
                                                                                                        // throws ClassCastException instead of the
                                                                                                        // missing-view message.
                                                                                                        LinearLayout linearLayout9 = (LinearLayout) view;
                                                                                                        // findViewById may be null here and goes to the
                                                                                                        // @Nullable parameter; the root is passed both first
                                                                                                        // and last.
                                                                                                        return new ViewHitchhikeCreateTicketBinding(linearLayout9, imageView, imageView2, imageView3, imageView4, imageView5, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, findViewById, linearLayout9);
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
        // i holds the R.id constant of the failed lookup; the divider lookup never changes i, so
        // the divider's absence can never lead to this line.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
