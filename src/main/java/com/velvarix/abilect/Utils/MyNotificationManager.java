/*
 * Posts notifications that open HomeActivity when tapped, through one shared instance. getInstance
 * creates that instance on first use and keeps the context passed then; later calls return it and
 * ignore their argument. displayNotification builds the notification on channel "my_channel_01",
 * which must already exist on Android O and later.
 */
package com.velvarix.abilect.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.R;

public class MyNotificationManager {

    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, "my_channel_01")
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(title)
                .setContentText(body);
        Intent resultIntent = new Intent(mCtx, HomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras each time.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(mCtx, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr != null) {
            // The fixed ID 1 means each new notification replaces the one shown before instead of
            // stacking.
            mNotifyMgr.notify(1, mBuilder.build());
        }
    }
}
