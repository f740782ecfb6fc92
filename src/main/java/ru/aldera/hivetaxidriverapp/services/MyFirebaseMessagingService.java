/*
 * Handles Firebase Cloud Messaging pushes for the driver app. Each data message is parsed from its
 * key/value map. Kind 1 plays its own sound and stores the message in the local database; kind 2
 * plays another sound, flags a pending reset and posts a news-update event. Every message then
 * raises a notification that opens ActivityStart. Token refreshes are saved to the identity store
 * and sent to the server through the socket registration request.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Both collaborators come from the application component when the service instance is
     * constructed, so that component must already exist by then.
     */
    private final GpsDbHelper messageStore = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();
    private final HiveBus bus = ((AppComponent2) App.instance.getAppComponent()).eventBus();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> map = message.getData();
        String text = map.get("text");
        String kindFCM = map.get("kind");
        String articleID = map.get("articleId");
        // A missing or non-numeric kind makes parseInt throw here, so nothing below runs. An
        // absent articleId instead falls back to 0 for storage.
        int kind = Integer.parseInt(kindFCM);
        long articleIDLong;
        if (articleID != null) {
            articleIDLong = Long.parseLong(articleID);
        } else {
            articleIDLong = 0;
        }

        SoundPlayer soundPlayer = ((AppComponent2) App.instance.getAppComponent()).soundPlayer();

        switch (kind) {
            case 1:
                soundPlayer.playSound(8, false);
                // Locking on the helper object serializes this insert with any other code that
                // synchronizes on the same instance.
                synchronized (this.messageStore) {
                    this.messageStore.insertMessage(articleIDLong, text, System.currentTimeMillis(), kind);
                }
                break;

            case 2:
                soundPlayer.playSound(9, false);
                App.instance.pendingReset = true;
                bus.post(new BusUpdateNews());
        }

        // Kinds other than 1 and 2 skip the switch, but they still reach this point and get a
        // notification.
        Intent intent = new Intent(this, ActivityStart.class)
                .putExtra("kindIntent", kind);
        if (articleID != null) {
            intent.putExtra("articleId", Long.parseLong(articleID));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Notification id 0 and request code 0 are fixed, so each push replaces the previous
        // notification. FLAG_UPDATE_CURRENT overwrites the earlier PendingIntent's extras with
        // this message's kind and articleId.
        Notification mNotification = new NotificationCompat.Builder(this, "HiveDriverChanel")
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(getString(org.osmdroid.library.R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE)).build();

        NotificationManagerCompat.from(this).notify(0, mNotification);
    }

    @Override
    public void onNewToken(@NonNull String str) {
        super.onNewToken(str);
        ((AppComponent2) App.instance.getAppComponent()).getIdentityStore().setThisToken(str);
        WSAppRegisterFcm.request(str);
    }
}
