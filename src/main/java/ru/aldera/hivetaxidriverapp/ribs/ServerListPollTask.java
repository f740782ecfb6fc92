package ru.aldera.hivetaxidriverapp.ribs;

import java.util.TimerTask;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

/**
 * Runs on a Timer. Once the server has signed the driver in (Session.auth stores the driver's
 * id, -1 until then), it opens MainActivity with the start intent.
 */
class ServerListPollTask extends TimerTask {

    final ActivityStart activity;

    ServerListPollTask(ActivityStart activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (((AppComponent2) App.instance.getAppComponent()).getDriverState().chatId != -1L) {
            MainActivity.start(this.activity.getApplicationContext(), this.activity.getIntent());
            // Cancelling stops later runs, so MainActivity is started only once.
            cancel();
            this.activity.finish();
        }
    }
}
