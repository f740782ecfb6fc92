package ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The sheets' behaviour: the material one, made hideable with no collapsed stop, so a sheet is
 * either expanded (state 3) or hidden (state 5), and a drag down hides it.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Shape drawable animated by BottomSheetAnimatorListener; the material behaviour keeps its own,
     * so this one stays unset unless a sheet supplies it.
     */
    @Nullable
    MaterialShapeDrawable shapeDrawable;

    public CustomBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHideable(true);
        setSkipCollapsed(true);
    }

    /**
     * Moves the sheet to the state as a user settle would; SettleRunnable posts it.
     */
    void settleToState(@NonNull View view, int state) {
        setState(state);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> CustomBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof CustomBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with CustomBottomSheetBehavior");
        }
        return (CustomBottomSheetBehavior<V>) behavior;
    }

    /**
     * Sheet callbacks; onSlide gets an offset from -1 (hidden) to 1 (expanded).
     */
    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
