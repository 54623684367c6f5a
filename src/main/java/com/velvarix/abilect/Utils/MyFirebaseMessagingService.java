/*
 * Receives Firebase Cloud Messaging pushes and turns the body of each notification payload into a
 * local notification. onMessageReceived passes the body to showNotification. On Android O and
 * later that method first registers the "my_channel_01" channel, then hands off to the
 * MyNotificationManager singleton. The channel ID must match the one the builder uses there, or
 * nothing is shown on those versions.
 */
package com.velvarix.abilect.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages carrying only a data payload have no notification part and are skipped without
        // any display.
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            showNotification(body);

            Log.d("Message REcieved", "" + body);
        }
    }

    public void showNotification(String messageBody) {

        // Channels exist only from API 26; creating one whose ID is already registered does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel
                    ("my_channel_01", "Simplified Coding Notification", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("www.simplifiedcoding.net");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The first value is the delay before vibrating, then off and on durations alternate,
            // in milliseconds.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);
        }


        // Concatenating with "" turns a null body into the text "null".
        MyNotificationManager.getInstance(this).displayNotification("App", "" + messageBody);
    }
}
