/*
 * Lets the driver drag the floating window and opens ActivityWindowBox on a tap. On touch down the
 * listener records the window's x and y and the raw pointer position. Each move shifts the window
 * by the pointer's travel, saves the position and lays the window out again. On touch up it starts
 * the box, passing the order id and current app, but only if moved is still set. It works directly
 * on TaximeterWindow's package-private fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class WindowTouchListener implements View.OnTouchListener {
    final TaximeterWindow owner;

    private int startX;
    private int startY;

    private float startRawX;
    private float startRawY;

    WindowTouchListener(TaximeterWindow taximeterWindow) {
        this.owner = taximeterWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // performClick runs for every event, before the action is checked.
        view.performClick();
        int action = event.getAction();
        switch (action) {
            // ACTION_DOWN also sets moved to true, so a tap with no movement still opens the box
            // on release.
            case 0: {

                owner.moved = true;
                startX = owner.layoutParams.x;
                startY = owner.layoutParams.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();

                return true;
            }
            // ACTION_UP opens the box only when moved is still set, meaning there was no move or
            // the last move stayed under 3 px horizontally and vertically.
            case 1: {
                if (owner.moved) {
                    owner.moved = false;

                    // The extras use the keys that ActivityWindowBox.onNewIntent reads.
                    owner.context.startActivity(new Intent(owner.context, ActivityWindowBox.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("orderId_box", owner.orderId).putExtra("appIdParent", owner.currentApp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    return true;
                }

                return false;
            }
            case 2: {
                try {
                    // Raw screen coordinates are used so that the moving window does not distort
                    // the delta; for example, a start x of 40 with the pointer moving from 100 to
                    // 160 gives x = 100.
                    owner.layoutParams.x = startX + ((int)(event.getRawX() - startRawX));
                    owner.layoutParams.y = startY + ((int)(event.getRawY() - startRawY));
                    owner.savePosition();
                    owner.windowManager.updateViewLayout(owner.rootLayout, owner.layoutParams);
                    // Both horizontal and vertical drift are checked. For example, 2 px right and
                    // 50 px down counts as a drag.
                    owner.moved = (Math.abs((int)(event.getRawX() - startRawX)) < 3)
                            && (Math.abs((int)(event.getRawY() - startRawY)) < 3);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }
}
