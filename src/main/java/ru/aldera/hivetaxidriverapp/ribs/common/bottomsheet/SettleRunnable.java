/*
 * Runnable that captures a behavior, a view and a target state so the call to settleToState can be
 * queued and made later with those values.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet;

import android.view.View;

class SettleRunnable implements Runnable {
    final CustomBottomSheetBehavior behavior;
    final View view;
    final int state;

    SettleRunnable(CustomBottomSheetBehavior bottomSheetBehavior, View view, int targetState) {
        this.behavior = bottomSheetBehavior;
        this.view = view;
        this.state = targetState;
    }

    @Override
    public void run() {
        this.behavior.settleToState(this.view, this.state);
    }
}
