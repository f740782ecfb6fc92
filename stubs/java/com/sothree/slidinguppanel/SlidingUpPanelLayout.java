/*
 * Stand-in for com.sothree.slidinguppanel.SlidingUpPanelLayout (AndroidSlidingUpPanel). The served
 * com.sothree.slidinguppanel:library AAR is built on the pre-AndroidX support library, which no
 * registry serves, so its classes fail at run time.
 *
 * The first child is the main content, the second the panel: a strip of panelHeight shows at the
 * bottom, and the panel is dragged up to its full height (EXPANDED) or down (COLLAPSED). As it
 * rises, the main content is covered with the fade colour and a shadow is drawn above the panel.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that slides its second child over the first with a ViewDragHelper, reporting offsets
 * and state changes to its listeners. Unlike the library, which reads its own XML attributes, this
 * stub passes the AttributeSet only to ViewGroup, so panel height, shadow height and fade colour
 * stay at 68dp, 4dp and 0x99000000 unless set in code. It also has no setPanelState, so code
 * cannot open or close the panel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x55000000, 0x00000000});
    private int panelHeight;
    private int shadowHeight;
    private int coveredFadeColor = 0x99000000;
    private boolean touchEnabled = true;
    private PanelState state = PanelState.COLLAPSED;
    private float slideOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        panelHeight = (int) (68 * density + 0.5f);
        shadowHeight = (int) (4 * density + 0.5f);
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public void setShadowHeight(int height) {
        shadowHeight = height;
        invalidate();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedTop() {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight;
    }

    private int slideRange() {
        View panel = panel();
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int wanted = child.getLayoutParams().height;
            int heightSpec;
            if (i == 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - panelHeight), MeasureSpec.EXACTLY);
            } else if (wanted == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(wanted == LayoutParams.MATCH_PARENT ? innerHeight : wanted, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? getPaddingTop() : collapsedTop() - (int) (slideOffset * slideRange());
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            dragHelper.abort();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        View panel = panel();
        if (child != panel && panel != null && slideOffset > 0 && coveredFadeColor != 0) {
            int alpha = (int) (((coveredFadeColor & 0xff000000) >>> 24) * slideOffset);
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), panel.getTop());
            canvas.drawColor(alpha << 24 | (coveredFadeColor & 0x00ffffff));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        View panel = panel();
        if (panel != null && shadowHeight > 0) {
            shadow.setBounds(panel.getLeft(), panel.getTop() - shadowHeight, panel.getRight(), panel.getTop());
            shadow.draw(canvas);
        }
    }

    private void setState(PanelState newState) {
        if (state == newState) return;
        PanelState previous = state;
        state = newState;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(panel(), previous, newState);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return touchEnabled && child == panel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(collapsedTop() - slideRange(), Math.min(top, collapsedTop()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            slideOffset = range == 0 ? 0 : (float) (collapsedTop() - top) / range;
            setState(PanelState.DRAGGING);
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            int top = expand ? collapsedTop() - slideRange() : collapsedTop();
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE) {
                // Any idle offset below 1 is reported as COLLAPSED, whereas the library gives
                // COLLAPSED only at 0, ANCHORED between 0 and 1 and HIDDEN below 0, so ANCHORED
                // and HIDDEN never reach listeners here.
                setState(slideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }
    }
}
