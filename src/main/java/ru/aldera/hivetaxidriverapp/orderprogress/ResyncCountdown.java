package ru.aldera.hivetaxidriverapp.orderprogress;

import android.os.CountDownTimer;

import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

class ResyncCountdown extends CountDownTimer {
    final OrderTracker tracker;

    ResyncCountdown(OrderTracker tracker, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tracker = tracker;
    }

    @Override
    public void onFinish() {
        // lastSyncTime holds the TimeUtils clock as read at the last finish; if the clock has not
        // moved since then, the timer is taken as stalled and started again.
        if (this.tracker.lastSyncTime == TimeUtils.instance.getCurrentMillis()) {
            if (tracker.timer != null) {
                tracker.timer.cancel();
            }
            tracker.timer = null;
            tracker.startTimer();
        }

        // The timestamp is refreshed and the countdown re-armed, so this check runs again in a
        // loop.
        tracker.lastSyncTime = TimeUtils.instance.getCurrentMillis();

        OrderTracker.restartCountdown(tracker);
    }


    @Override
    public void onTick(long millisUntilFinished) {
    }
}
