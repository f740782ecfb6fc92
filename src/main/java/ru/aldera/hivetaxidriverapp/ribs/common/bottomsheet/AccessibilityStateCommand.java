/*
 * Accessibility action tied to one CustomBottomSheetBehavior and one target state; performing it
 * calls setState with that state, ignoring the view and any arguments.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

class AccessibilityStateCommand implements AccessibilityViewCommand {
    final CustomBottomSheetBehavior behavior;
    final int state;

    AccessibilityStateCommand(CustomBottomSheetBehavior bottomSheetBehavior, int state) {
        this.behavior = bottomSheetBehavior;
        this.state = state;
    }

    @Override
    public boolean perform(@NonNull View view, @Nullable CommandArguments commandArguments) {
        this.behavior.setState(this.state);
        // Always reports the action as handled, whatever setState did.
        return true;
    }
}
