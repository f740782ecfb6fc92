/*
 * Builds the bar in code as a FrameLayout, with the navigation button pinned at the start, the
 * title after it and the action button at the end, all centred vertically. Each button is a square
 * whose side is the theme's action-bar height. The title keeps that same margin on both sides, so
 * it does not run under a button. A click reaches only the listener set at that moment, and
 * release clears both.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * The screens' title bar: a navigation button at the start (a back arrow unless another icon is
 * set), the title, and an optional action button at the end.
 */
public class Toolbar extends FrameLayout {

    /**
     * Click on the navigation (start) button.
     */
    public interface ToolbarActionListener {
        void onAction();
    }

    /**
     * Click on the action (end) button.
     */
    public interface ToolbarActionListener2 {
        void onAction();
    }

    private final ImageView navigationView;
    private final TextView titleView;
    private final ImageView actionView;

    @Nullable
    private ToolbarActionListener navigationListener;
    @Nullable
    private ToolbarActionListener2 actionListener;

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue value = new TypedValue();
        // Falls back to 56 dp when the theme defines no action-bar size; at density 2.0, for
        // example, the side is 112 px.
        int height = dp(56);
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        setMinimumHeight(height);

        navigationView = button(context);
        navigationView.setImageResource(R.drawable.ic_arrow_back);
        // The listener is read at click time, so setting it later, or clearing it with release,
        // needs no new click listener.
        navigationView.setOnClickListener(v -> {
            if (navigationListener != null) navigationListener.onAction();
        });
        addView(navigationView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        TextViewCompat.setTextAppearance(titleView, androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        // Both margins equal a button's width, so the title stays clear of the action button's
        // place even while that button is gone.
        titleParams.setMarginStart(height);
        titleParams.setMarginEnd(height);
        addView(titleView, titleParams);

        actionView = button(context);
        // The action button stays hidden until setActionIcon is called, and nothing here hides it
        // again.
        actionView.setVisibility(View.GONE);
        actionView.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onAction();
        });
        addView(actionView, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private ImageView button(Context context) {
        ImageView button = new ImageView(context);
        // A 12 dp padding on each side leaves the icon 24 dp smaller than the button; at the
        // default 56 dp side the icon gets 32 dp.
        int padding = dp(12);
        button.setPadding(padding, padding, padding, padding);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TypedValue value = new TypedValue();
        // Without the borderless ripple attribute in the theme, the button keeps no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            button.setBackgroundResource(value.resourceId);
        }
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 12 dp at density 1.5 is 18 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setNavigationIcon(@DrawableRes int icon) {
        navigationView.setImageResource(icon);
    }

    /**
     * Shows the action button with this icon.
     */
    public void setActionIcon(@DrawableRes int icon) {
        actionView.setImageResource(icon);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * The two overloads are told apart only by listener type: ToolbarActionListener sets the start
     * button and ToolbarActionListener2 the end one. A bare null literal matches both overloads,
     * so it must be cast to one of the types.
     */
    public void setActionListener(@Nullable ToolbarActionListener listener) {
        navigationListener = listener;
    }

    public void setActionListener(@Nullable ToolbarActionListener2 listener) {
        actionListener = listener;
    }

    /**
     * Drops both listeners, so the bar keeps no reference to the screen that set them.
     */
    public void release() {
        navigationListener = null;
        actionListener = null;
    }
}
