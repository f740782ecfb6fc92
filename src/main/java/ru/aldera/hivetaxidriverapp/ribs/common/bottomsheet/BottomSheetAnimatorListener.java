/*
 * Animator update listener that feeds each animated value from a ValueAnimator into the behavior's
 * shape drawable interpolation.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomBottomSheetBehavior behavior;

    BottomSheetAnimatorListener(CustomBottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast.
        float animatedValue = (Float) valueAnimator.getAnimatedValue();
        // The drawable may be absent, in which case updates are skipped.
        if (this.behavior.shapeDrawable != null) {
            this.behavior.shapeDrawable.setInterpolation(animatedValue);
        }
    }
}
